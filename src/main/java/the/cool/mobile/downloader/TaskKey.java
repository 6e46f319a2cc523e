/*
 * Map key wrapping a task id, so the model's active-task map finds tasks by id alone.
 */
package the.cool.mobile.downloader;

public class TaskKey {
	private long id;

	public TaskKey(long id){
		this.id=id;
	}

	/**
	 * @return the taskId
	 */
	public long getId() {
		return id;
	}
	@Override
	public boolean equals(Object o) {
		boolean flag=false;
		if (o instanceof TaskKey){
			flag=((TaskKey)o).getId()==getId();
		}else
			flag=super.equals(o);
		return flag;
	}
	
	@Override
	public int hashCode() {
		// Equal ids always give equal hashes, as equals requires.
		return (int) id;
	}
}
