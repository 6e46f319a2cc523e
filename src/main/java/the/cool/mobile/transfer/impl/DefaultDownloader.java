package the.cool.mobile.transfer.impl;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import the.cool.mobile.transfer.DownloadException;
import the.cool.mobile.transfer.Downloader;
import the.cool.mobile.transfer.ProgressListener;

/**
 * Downloads an HTTP or HTTPS address to a local file, reporting the bytes written so far and the
 * total, which is -1 when the server does not give the size.
 */
public class DefaultDownloader implements Downloader {
	private ProgressListener listener;

	@Override
	public void setProgressListener(ProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public void download(String url, String localPath) throws DownloadException {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				int status = connection.getResponseCode();
				if (status / 100 != 2) {
					throw new DownloadException(String.format("HTTP %s: %s", status, url));
				}
				long total = connection.getContentLength();
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(localPath);
				try {
					byte[] buffer = new byte[8192];
					long done = 0;
					int read;
					while ((read = in.read(buffer)) != -1) {
						out.write(buffer, 0, read);
						done += read;
						if (listener != null) {
							listener.onProgress(done, total);
						}
					}
				} finally {
					out.close();
					in.close();
				}
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			throw new DownloadException(e);
		} catch (RuntimeException e) {
			// e.g. a URL that is not HTTP, whose connection is no HttpURLConnection
			throw new DownloadException(e);
		}
	}
}
