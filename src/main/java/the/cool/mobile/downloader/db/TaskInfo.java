/*
 * Plain holder of a url and a file name, with getters and setters and no other behaviour.
 */
package the.cool.mobile.downloader.db;

public class TaskInfo {
	private String url;
	private String fileName;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

}
