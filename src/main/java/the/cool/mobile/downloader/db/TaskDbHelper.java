/*
 * Persists download tasks in the download_tasks table of the DownloadTaskDb SQLite database, one
 * row per task with an autoincrement _id, url, file_name, state and progress. Every instance
 * method works through the database field, which stays null until open() is called, so open must
 * come before any insert, update, delete or read. insertTask writes the new row id back into the
 * task, and later updates and deletes match rows by that id. getAllTasks rebuilds
 * DefaultDownloadTask objects from the rows.
 */
package the.cool.mobile.downloader.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import the.cool.mobile.logging.Log2;
import the.cool.mobile.downloader.DownloadTask;

public class TaskDbHelper extends SQLiteOpenHelper {
	private static final int VERSION=1;
	/**
	 * The column order here fixes the indexes 0 to 4 that getAllTasks reads from SELECT *.
	 */
	private static final String createTableSql=String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT NOT NULL, %s TEXT NOT NULL, %s INTEGER, %s INTEGER);",
			 "download_tasks","_id","url","file_name","state","progress");
	
	private SQLiteDatabase database;

	private void createTable(SQLiteDatabase database) {
		database.execSQL(createTableSql);
	}
	private void dropTable(SQLiteDatabase database) {
		String sql = "DROP TABLE IF EXISTS "+"download_tasks";
		database.execSQL(sql);
	}
	
	public TaskDbHelper(Context context) {
		super(context, "DownloadTaskDb", null, VERSION);
	}

	public int deleteTask(long id) {
		int deleted=database.delete("download_tasks",
				String.format("%s = ?","_id" ),
				new String[] { Long.toString(id) });
		Log2.verbose("deleted: numRows="+deleted);
		return deleted;
	}
	public int deleteTasks(List deleteList){
		int deleted=0;
		if (deleteList!=null&&deleteList.size()>0){
			StringBuilder sb=new StringBuilder();
			for (Object object:deleteList){
				sb.append(String.format("%s,", ((DownloadTask)object).getId()));
			}
			// drop the trailing comma
			String ids=sb.toString().subSequence(0, sb.length()-1).toString();
			Log2.verbose(String.format("ids=[%s]",ids));
			deleted=database.delete("download_tasks",
					String.format("%s in (%s)","_id" ,ids),
					null);
			Log2.verbose("deleted: numRows="+deleted);
		}
		return deleted;
	}
	public int updateTask(DefaultDownloadTask task){
		ContentValues values = new ContentValues();
        values.put("url", task.getUrl());
        values.put("file_name", task.getFileName());
        values.put("state", task.getState());
        values.put("progress", task.getProgress());
        Log2.verbose("id="+task.getId());
        // Returns the number of rows matched by id, which is 0 when the task has no stored row.
        int updated=database.update("download_tasks", values, String.format("%s = ?","_id" ), new String[]{Long.toString(task.getId())});
        Log2.verbose("updated: numRows="+updated);
        return updated;
	}
	
	public long insertTask(DownloadTask task) {
		ContentValues values = new ContentValues();
        values.put("url", task.getUrl());
        values.put("file_name", task.getFileName());
        values.put("state", task.getState());
        values.put("progress", task.getProgress());

        // SQLiteDatabase.insert returns -1 on failure, and in that case the task's id is left
        // unchanged.
        long rowID = database.insert("download_tasks", null, values);
        if (rowID == -1){
        	Log2.error("Error in inserting: "+task.toString());
        }else{
        	task.setId(rowID);
        }
		return rowID;
	}
	public List getAllTasks(){
		List tasks=new ArrayList();
		String selectQuery = String.format("SELECT * FROM %s","download_tasks");

        Cursor cursor = database.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                // Setters on a fresh task notify no one because no listeners are registered yet;
                // an empty table yields an empty list.
                DefaultDownloadTask task = new DefaultDownloadTask();
                task.setId(Integer.parseInt(cursor.getString(0)));
                task.setUrl(cursor.getString(1));
                task.setFileName(cursor.getString(2));
                task.setState(cursor.getInt(3));
                task.setProgress(cursor.getInt(4));

                tasks.add(task);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return tasks;
	}

	
	public void open(){
		// Only the first call fetches a writable database, and the helper keeps that handle
		// afterwards.
		if (database==null){
			database=this.getWritableDatabase();
		}else{
			Log2.warn("DB is not null or already open.");
		}
	}
	
	public void closeDatabase(){
		if (database!=null&&database.isOpen()){
			database.close();
		}else{
			Log2.warn("DB is null or already closed.");
		}
	}


	/**
	 * SQLiteOpenHelper calls this when the database file is first created; if createTable throws
	 * SQLException, the transaction is never marked successful, so it rolls back and the error
	 * shows only in the log.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
		Log2.verbose(String.format("table[%s] is created.", "download_tasks"));
		database.beginTransaction();
		try{
			createTable(database);
			database.setTransactionSuccessful();
		}catch(SQLException e){
			Log2.error(e.getMessage());
		}finally{
			database.endTransaction();
		}
	}

	
	/**
	 * Runs only when VERSION is raised above the stored version, and it drops all rows instead of
	 * migrating them.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		Log2.warn(String.format("Upgrading database from version %s to %s, which will destroy all old data",
				oldVersion, newVersion));
		database.beginTransaction();
		try{
			dropTable(database);
			createTable(database);
			database.setTransactionSuccessful();
		}catch(SQLException e){
			Log2.error(e.getMessage());
		}finally{
			database.endTransaction();
		}
	}
	

}
