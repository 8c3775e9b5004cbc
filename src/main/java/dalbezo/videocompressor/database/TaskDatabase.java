/*
 * Stores compression tasks so their progress outlives the service that runs them. insertTask
 * writes all eleven columns of a task, updateTask later changes only progress, status and duration
 * for its Key_ID, getActiveTasks reads back the tasks with status 1, and getTaskByKeyId reloads a
 * single task. getInstance hands out one shared helper.
 */
package dalbezo.videocompressor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

import dalbezo.videocompressor.model.TaskModel;

/**
 * Helper for the "AVcompress" database, schema version 1, with a single table AVdata holding one
 * row per task. The table has no primary key or unique constraint, so Key_ID is unique only if
 * callers keep it so. Its calls run one at a time: each opens the database and most close it, so
 * two at once, from the service's threads, would close each other's connection.
 */
public class TaskDatabase extends SQLiteOpenHelper {
    /**
     * duration is stored as TEXT while totalduration is an INTEGER, so the two can't be compared
     * in SQL without a cast.
     */
    private String createTableSql = "CREATE TABLE AVdata(Notification_Key_ID INTEGER,Key_ID TEXT,command TEXT,progress INTEGER,title TEXT,duration TEXT,VideoSourcePath TEXT,VideoDestinationPath TEXT,type TEXT,status INTEGER,totalduration INTEGER)";
    private static TaskDatabase instance ;

    public TaskDatabase(Context context) {
        super(context, "AVcompress", null, 1);
    }

    /**
     * Later calls return the first helper whatever context they pass.
     */
    public static TaskDatabase getInstance(Context context){
        if(instance == null){
            instance = new TaskDatabase(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created.
        db.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }



    /*Search Data from SQLite*/
    // The status argument is not used; only tasks with status 1 are read.
    public synchronized ArrayList<TaskModel> getActiveTasks(int status){


        // Stays empty when no row has status 1.
        ArrayList<TaskModel> taskModels = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();
        String query = "SELECT * FROM AVdata WHERE status =1";
        Cursor taskCursor = null;
        try{
            // Any exception is swallowed, so the method returns whatever rows were read before it.
            taskCursor = db.rawQuery(query,null );
            if (taskCursor != null && taskCursor.moveToFirst())
            {
                do{
                    TaskModel model = new TaskModel();

                    model.notificationKeyId = taskCursor.getInt(taskCursor.getColumnIndex("Notification_Key_ID"));
                    model.keyId = taskCursor.getString(taskCursor.getColumnIndex("Key_ID"));
                    model.command = taskCursor.getString(taskCursor.getColumnIndex("command"));
                    model.progress = taskCursor.getInt(taskCursor.getColumnIndex("progress"));
                    model.title = taskCursor.getString(taskCursor.getColumnIndex("title"));
                    model.duration =   taskCursor.getString(taskCursor.getColumnIndex("duration"));

                    model.videoSourcePath =   taskCursor.getString(taskCursor.getColumnIndex("VideoSourcePath"));
                    model.videoDestinationPath =   taskCursor.getString(taskCursor.getColumnIndex("VideoDestinationPath"));

                    model.type =   taskCursor.getString(taskCursor.getColumnIndex("type"));

                    model.status = taskCursor.getInt(taskCursor.getColumnIndex("status"));
                    model.totalDuration= taskCursor.getInt(taskCursor.getColumnIndex("totalduration"));
                    // Ffmpeg_Service reads these under the names below.
                    model.id = model.notificationKeyId;
                    model.outputPath = model.videoDestinationPath;
                    model.mediaType = model.type;

                    taskModels.add(model);

                }while(taskCursor.moveToNext());
            }

        }catch(Exception e){

        }
        // Only the cursor is closed here; the database stays open.
        if (taskCursor != null) taskCursor.close();
        return  taskModels;
    }

    /*Insert Task into Database*/
    public synchronized void insertTask(TaskModel taskModel){
        // No check for an existing Key_ID, so inserting the same task twice makes two rows.
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Notification_Key_ID", taskModel.notificationKeyId);
        values.put("Key_ID", taskModel.keyId );
        values.put("command", taskModel.command);
        values.put("progress", taskModel.progress);
        values.put("title", taskModel.title);
        values.put("duration",taskModel.duration);
        values.put("VideoSourcePath",taskModel.videoSourcePath);
        values.put("VideoDestinationPath",taskModel.videoDestinationPath);
        values.put("type",taskModel.type);
        values.put("status", taskModel.status);
        values.put("totalduration",taskModel.totalDuration);
        db.insert("AVdata", null, values);
        db.close();
    }

    /*search Task by KEY ID */
    // Returns the given task unchanged when no row matches.
    public synchronized TaskModel getTaskByKeyId(TaskModel taskModel) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM AVdata WHERE Key_ID = ?";
        Cursor taskCursor = null;
        TaskModel model = taskModel;
        try {
            // A null keyId becomes the string "null" through String.valueOf, so it matches only
            // rows storing that text.
            taskCursor = db.rawQuery(query, new String[]{String.valueOf(taskModel.keyId)});
            // With duplicate Key_IDs only the first row the cursor yields is read.
            if (taskCursor != null && taskCursor.moveToFirst()){
                // Unlike getActiveTasks, this does not copy into id, outputPath or mediaType.
                model = new TaskModel();
                model.notificationKeyId = taskCursor.getInt(taskCursor.getColumnIndex("Notification_Key_ID"));
                model.keyId = taskCursor.getString(taskCursor.getColumnIndex("Key_ID"));
                model.command = taskCursor.getString(taskCursor.getColumnIndex("command"));
                model.progress = taskCursor.getInt(taskCursor.getColumnIndex("progress"));
                model.title = taskCursor.getString(taskCursor.getColumnIndex("title"));
                model.duration =   taskCursor.getString(taskCursor.getColumnIndex("duration"));

                model.videoSourcePath =   taskCursor.getString(taskCursor.getColumnIndex("VideoSourcePath"));
                model.videoDestinationPath =   taskCursor.getString(taskCursor.getColumnIndex("VideoDestinationPath"));

                model.type =   taskCursor.getString(taskCursor.getColumnIndex("type"));

                model.status = taskCursor.getInt(taskCursor.getColumnIndex("status"));
                model.totalDuration= taskCursor.getInt(taskCursor.getColumnIndex("totalduration"));

                Log.e("in Curson","curson");
                    Log.e("message.progress",""+model.progress );
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        if (taskCursor != null) taskCursor.close();
        db.close();
        return model;
    }

    // Updating Task
    public synchronized   int updateTask(TaskModel taskModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The other columns keep the values insertTask wrote.
        ContentValues values = new ContentValues();
        values.put("progress", taskModel.progress);
        values.put("status", taskModel.status);
        values.put("duration",taskModel.duration);

        // Returns the count of changed rows: 0 when no row has this Key_ID, 2 when the task was
        // inserted twice.
        int updatedRows = db.update("AVdata", values, "Key_ID = ?", new String[]{String.valueOf(taskModel.keyId)});
        db.close();
        return updatedRows;
    }












}
