package dalbezo.videocompressor.model.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import dalbezo.videocompressor.model.pojo.ConvertPojo;
import dalbezo.videocompressor.model.pojo.KingPojo;

/**
 * The app's Room database: the ConvertPojo job table and the KingPojo premium table. Room finds
 * the generated VideoConverterDatabase_Impl by name. Callers query on the main thread too.
 */
@Database(entities = {ConvertPojo.class, KingPojo.class}, version = 6)
public abstract class VideoConverterDatabase extends RoomDatabase {
    private static volatile VideoConverterDatabase instance;

    public static VideoConverterDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoConverterDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            VideoConverterDatabase.class, "video_converter.db").allowMainThreadQueries().build();
                }
            }
        }
        return instance;
    }

    public abstract ConvertPojoDao getConvertPojoDao();

    public abstract KingPojoDao getKingPojoDao();

    // The callers reach the same two DAOs under these names.
    public ConvertPojoDao convertPojoDao() { return getConvertPojoDao(); }

    public ConvertPojoDao convertDao() { return getConvertPojoDao(); }

    public ConvertPojoDao getConvertDao() { return getConvertPojoDao(); }

    public ConvertPojoDao videoTaskDao() { return getConvertPojoDao(); }

    public ConvertPojoDao taskDao() { return getConvertPojoDao(); }

    public KingPojoDao kingDao() { return getKingPojoDao(); }
}
