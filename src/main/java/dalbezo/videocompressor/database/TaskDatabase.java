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
    private String createTableSql = "CREATE TABLE AVdata(Notification_Key_ID INTEGER,Key_ID TEXT,command TEXT,progress INTEGER,title TEXT,duration TEXT,VideoSourcePath TEXT,VideoDestinationPath TEXT,type TEXT,status INTEGER,totalduration INTEGER)";
    /**
     * The first helper created through getInstance is kept for the life of the process. The
     * constructor stays public, so separate instances can still be made.
     */
    private static TaskDatabase instance ;

    public TaskDatabase(Context context) {
        super(context, "AVcompress", null, 1);
    }

    public static TaskDatabase getInstance(Context context){
        if(instance == null){
            instance = new TaskDatabase(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. Existing files keep their old table,
        // because the version stays 1 and onUpgrade changes nothing.
        db.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }



    /*Search Data from SQLite*/
    // The status argument is not used; only tasks with status 1 are read.
    public synchronized ArrayList<TaskModel> getActiveTasks(int status){


        // Stays empty when no row has status 1. If any read throws, the rows read before it are
        // returned.
        ArrayList<TaskModel> taskModels = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();
        String query = "SELECT * FROM AVdata WHERE status =1";
        Cursor taskCurson = null;
        try{
            taskCurson = db.rawQuery(query,null );
            if (taskCurson != null && taskCurson.moveToFirst())
            {
                do{
                    TaskModel modal = new TaskModel();

                    modal.notificationKeyId = taskCurson.getInt(taskCurson.getColumnIndex("Notification_Key_ID"));
                    modal.keyId = taskCurson.getString(taskCurson.getColumnIndex("Key_ID"));
                    modal.command = taskCurson.getString(taskCurson.getColumnIndex("command"));
                    modal.progress = taskCurson.getInt(taskCurson.getColumnIndex("progress"));
                    modal.title = taskCurson.getString(taskCurson.getColumnIndex("title"));
                    modal.duration =   taskCurson.getString(taskCurson.getColumnIndex("duration"));

                    modal.videoSourcePath =   taskCurson.getString(taskCurson.getColumnIndex("VideoSourcePath"));
                    modal.videoDestinationPath =   taskCurson.getString(taskCurson.getColumnIndex("VideoDestinationPath"));

                    modal.type =   taskCurson.getString(taskCurson.getColumnIndex("type"));

                    modal.status = taskCurson.getInt(taskCurson.getColumnIndex("status"));
                    modal.totalDuration= taskCurson.getInt(taskCurson.getColumnIndex("totalduration"));
                    // Ffmpeg_Service reads these under the names below.
                    modal.id = modal.notificationKeyId;
                    modal.outputPath = modal.videoDestinationPath;
                    modal.mediaType = modal.type;

                    taskModels.add(modal);

                }while(taskCurson.moveToNext());
            }

        }catch(Exception e){

        }
        if (taskCurson != null) taskCurson.close();
        return  taskModels;
    }

    /*Insert Task into Database*/
    public synchronized void insertTask(TaskModel taskModel){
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
        // Inserting the same keyId twice gives two rows. getTaskByKeyId then reads only the first,
        // and updateTask changes all of them.
        db.insert("AVdata", null, values);
        // The write methods close the database after each call, and the next get*Database call
        // reopens it.
        db.close();
    }

    /*search Task by KEY ID */
    // Returns the given task unchanged when no row matches.
    public synchronized TaskModel getTaskByKeyId(TaskModel taskModel) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM AVdata WHERE Key_ID = ?";
        Cursor taskCurson = null;
        TaskModel modal = taskModel;
        try {
            // String.valueOf turns a null keyId into the text "null", which matches only a row
            // whose Key_ID is literally "null".
            taskCurson = db.rawQuery(query, new String[]{String.valueOf(taskModel.keyId)});
            if (taskCurson != null && taskCurson.moveToFirst()){
                modal = new TaskModel();
                modal.notificationKeyId = taskCurson.getInt(taskCurson.getColumnIndex("Notification_Key_ID"));
                modal.keyId = taskCurson.getString(taskCurson.getColumnIndex("Key_ID"));
                modal.command = taskCurson.getString(taskCurson.getColumnIndex("command"));
                modal.progress = taskCurson.getInt(taskCurson.getColumnIndex("progress"));
                modal.title = taskCurson.getString(taskCurson.getColumnIndex("title"));
                modal.duration =   taskCurson.getString(taskCurson.getColumnIndex("duration"));

                modal.videoSourcePath =   taskCurson.getString(taskCurson.getColumnIndex("VideoSourcePath"));
                modal.videoDestinationPath =   taskCurson.getString(taskCurson.getColumnIndex("VideoDestinationPath"));

                modal.type =   taskCurson.getString(taskCurson.getColumnIndex("type"));

                modal.status = taskCurson.getInt(taskCurson.getColumnIndex("status"));
                modal.totalDuration= taskCurson.getInt(taskCurson.getColumnIndex("totalduration"));

                Log.e("in Curson","curson");
                    Log.e("message.progress",""+modal.progress );
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        if (taskCurson != null) taskCurson.close();
        db.close();
        return modal;
    }

    // Updating Task
    public synchronized   int updateTask(TaskModel taskModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("progress", taskModel.progress);
        values.put("status", taskModel.status);
        values.put("duration",taskModel.duration);

        int updatedRows = db.update("AVdata", values, "Key_ID = ?", new String[]{String.valueOf(taskModel.keyId)});
        db.close();
        return updatedRows;
    }












}
