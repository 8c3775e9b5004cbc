package dalbezo.videocompressor.model.database;

import a.r.h_2;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room database with two tables, ConvertPojo and KingPojo. Each DAO is created lazily, at most
 * once per database instance.
 */
public final class VideoConverterDatabase_Impl extends VideoConverterDatabase {
  private volatile ConvertPojoDao _convertPojoDao;

  private volatile KingPojoDao _kingPojoDao;

  @Override
  protected a.r.d_2 d() {
    // Lists the same two tables that the create and drop steps below handle. A table added to the
    // schema has to appear in all three places.
    return new a.r.d_2(this, "ConvertPojo","KingPojo");
  }

  @Override
  protected a.s.a.c_2 e(a.r.a_2 configuration) {
    final h_2 _openCallback = new h_2(configuration, new h_2.a_2(6) {
      @Override
      public void a(a.s.a.b_2 _db) {
        // CREATE TABLE IF NOT EXISTS leaves an existing table untouched, whatever columns it
        // already has. The NOT NULL columns here are the ones marked true in the checks in e(...).
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ConvertPojo` (`dataid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `sourceFilePath` TEXT, `destinationFilePath` TEXT, `duration` TEXT, `renamefileName` TEXT, `formate` TEXT, `codec` TEXT, `bitrate` TEXT, `tagTitle` TEXT, `tagArtist` TEXT, `tagalbum` TEXT, `taggenre` TEXT, `advancefrequency` TEXT, `advancechannel` TEXT, `advancevolume` REAL NOT NULL, `key_id` TEXT, `timeStamp` INTEGER NOT NULL, `commandString` TEXT, `notificationId` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `timeleft` TEXT, `totalDuration` INTEGER NOT NULL, `compeletedDuration` INTEGER NOT NULL, `title` TEXT, `status` INTEGER NOT NULL, `addcover` INTEGER NOT NULL, `coverImage` TEXT, `outputUri` TEXT, `mediaInformation` TEXT, `addcoverdestinationFilePath` TEXT, `videoaudioType` INTEGER NOT NULL, `selectedcompress_type` INTEGER NOT NULL, `selectedrotation_type` INTEGER NOT NULL, `selectedSlowmotion_type` INTEGER NOT NULL, `executionid` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `KingPojo` (`dataid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isKing` INTEGER NOT NULL)");
        // INSERT OR REPLACE keeps one row at id 42, so a repeated create overwrites it instead of
        // adding a second row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash literal written here is the same one passed as the first string after the
        // callback. Change both together.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a22f88c40898de6aee306121a1046c5c\")");
      }

      @Override
      public void b(a.s.a.b_2 _db) {
        // Drops both data tables and loses all their rows. room_master_table is not dropped.
        _db.execSQL("DROP TABLE IF EXISTS `ConvertPojo`");
        _db.execSQL("DROP TABLE IF EXISTS `KingPojo`");
      }

      @Override
      protected void c(a.s.a.b_2 _db) {
        // When g is null this step does nothing. Otherwise each entry receives the database in
        // list order, with the size read once before the loop.
        if (VideoConverterDatabase_Impl.this.g != null) {
          int _size = VideoConverterDatabase_Impl.this.g.size();
          for (int _i = 0; _i < _size; _i++) {
            VideoConverterDatabase_Impl.this.g.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(a.s.a.b_2 _db) {
        // a_5 holds _db before l(_db) runs and before any entry of g is called.
        VideoConverterDatabase_Impl.this.a_5 = _db;
        VideoConverterDatabase_Impl.this.l(_db);
        if (VideoConverterDatabase_Impl.this.g != null) {
          int _size = VideoConverterDatabase_Impl.this.g.size();
          for (int _i = 0; _i < _size; _i++) {
            VideoConverterDatabase_Impl.this.g.get(_i).b(_db);
          }
        }
      }

      // Checks that the tables on disk match the expected schema after a migration.
      @Override
      protected void e(a.s.a.b_2 _db) {
        // Capacity 36 matches the 36 columns of ConvertPojo. The third argument is true exactly
        // for the columns declared NOT NULL above. The fourth argument is 1 only for dataid, the
        // primary key.
        final HashMap<String, a.r.l.a_2.a_3> _columnsConvertPojo = new HashMap<String, a.r.l.a_2.a_3>(36);
        _columnsConvertPojo.put("dataid", new a.r.l.a_2.a_3("dataid", "INTEGER", true, 1));
        _columnsConvertPojo.put("type", new a.r.l.a_2.a_3("type", "INTEGER", true, 0));
        _columnsConvertPojo.put("sourceFilePath", new a.r.l.a_2.a_3("sourceFilePath", "TEXT", false, 0));
        _columnsConvertPojo.put("destinationFilePath", new a.r.l.a_2.a_3("destinationFilePath", "TEXT", false, 0));
        _columnsConvertPojo.put("duration", new a.r.l.a_2.a_3("duration", "TEXT", false, 0));
        _columnsConvertPojo.put("renamefileName", new a.r.l.a_2.a_3("renamefileName", "TEXT", false, 0));
        _columnsConvertPojo.put("formate", new a.r.l.a_2.a_3("formate", "TEXT", false, 0));
        _columnsConvertPojo.put("codec", new a.r.l.a_2.a_3("codec", "TEXT", false, 0));
        _columnsConvertPojo.put("bitrate", new a.r.l.a_2.a_3("bitrate", "TEXT", false, 0));
        _columnsConvertPojo.put("tagTitle", new a.r.l.a_2.a_3("tagTitle", "TEXT", false, 0));
        _columnsConvertPojo.put("tagArtist", new a.r.l.a_2.a_3("tagArtist", "TEXT", false, 0));
        _columnsConvertPojo.put("tagalbum", new a.r.l.a_2.a_3("tagalbum", "TEXT", false, 0));
        _columnsConvertPojo.put("taggenre", new a.r.l.a_2.a_3("taggenre", "TEXT", false, 0));
        _columnsConvertPojo.put("advancefrequency", new a.r.l.a_2.a_3("advancefrequency", "TEXT", false, 0));
        _columnsConvertPojo.put("advancechannel", new a.r.l.a_2.a_3("advancechannel", "TEXT", false, 0));
        _columnsConvertPojo.put("advancevolume", new a.r.l.a_2.a_3("advancevolume", "REAL", true, 0));
        _columnsConvertPojo.put("key_id", new a.r.l.a_2.a_3("key_id", "TEXT", false, 0));
        _columnsConvertPojo.put("timeStamp", new a.r.l.a_2.a_3("timeStamp", "INTEGER", true, 0));
        _columnsConvertPojo.put("commandString", new a.r.l.a_2.a_3("commandString", "TEXT", false, 0));
        _columnsConvertPojo.put("notificationId", new a.r.l.a_2.a_3("notificationId", "INTEGER", true, 0));
        _columnsConvertPojo.put("progress", new a.r.l.a_2.a_3("progress", "INTEGER", true, 0));
        _columnsConvertPojo.put("timeleft", new a.r.l.a_2.a_3("timeleft", "TEXT", false, 0));
        _columnsConvertPojo.put("totalDuration", new a.r.l.a_2.a_3("totalDuration", "INTEGER", true, 0));
        _columnsConvertPojo.put("compeletedDuration", new a.r.l.a_2.a_3("compeletedDuration", "INTEGER", true, 0));
        _columnsConvertPojo.put("title", new a.r.l.a_2.a_3("title", "TEXT", false, 0));
        _columnsConvertPojo.put("status", new a.r.l.a_2.a_3("status", "INTEGER", true, 0));
        _columnsConvertPojo.put("addcover", new a.r.l.a_2.a_3("addcover", "INTEGER", true, 0));
        _columnsConvertPojo.put("coverImage", new a.r.l.a_2.a_3("coverImage", "TEXT", false, 0));
        _columnsConvertPojo.put("outputUri", new a.r.l.a_2.a_3("outputUri", "TEXT", false, 0));
        _columnsConvertPojo.put("mediaInformation", new a.r.l.a_2.a_3("mediaInformation", "TEXT", false, 0));
        _columnsConvertPojo.put("addcoverdestinationFilePath", new a.r.l.a_2.a_3("addcoverdestinationFilePath", "TEXT", false, 0));
        _columnsConvertPojo.put("videoaudioType", new a.r.l.a_2.a_3("videoaudioType", "INTEGER", true, 0));
        _columnsConvertPojo.put("selectedcompress_type", new a.r.l.a_2.a_3("selectedcompress_type", "INTEGER", true, 0));
        _columnsConvertPojo.put("selectedrotation_type", new a.r.l.a_2.a_3("selectedrotation_type", "INTEGER", true, 0));
        _columnsConvertPojo.put("selectedSlowmotion_type", new a.r.l.a_2.a_3("selectedSlowmotion_type", "INTEGER", true, 0));
        _columnsConvertPojo.put("executionid", new a.r.l.a_2.a_3("executionid", "INTEGER", true, 0));
        // Empty sets mean the table on disk must have no foreign keys and no indices either.
        final HashSet<a.r.l.a_2.b_2> _foreignKeysConvertPojo = new HashSet<a.r.l.a_2.b_2>(0);
        final HashSet<a.r.l.a_2.d_2> _indicesConvertPojo = new HashSet<a.r.l.a_2.d_2>(0);
        final a.r.l.a_2 _infoConvertPojo = new a.r.l.a_2("ConvertPojo", _columnsConvertPojo, _foreignKeysConvertPojo, _indicesConvertPojo);
        final a.r.l.a_2 _existingConvertPojo = a.r.l.a_2.a(_db, "ConvertPojo");
        // Any difference in columns, types, nullability, key position, foreign keys or indices
        // aborts with an IllegalStateException. The message carries both the expected and the
        // found descriptions.
        if (! _infoConvertPojo.equals(_existingConvertPojo)) {
          throw new IllegalStateException("Migration didn't properly handle ConvertPojo(dalbezo.videocompressor.model.pojo.ConvertPojo).\n"
                  + " Expected:\n" + _infoConvertPojo + "\n"
                  + " Found:\n" + _existingConvertPojo);
        }
        // Capacity 2 matches the two columns of KingPojo.
        final HashMap<String, a.r.l.a_2.a_3> _columnsKingPojo = new HashMap<String, a.r.l.a_2.a_3>(2);
        _columnsKingPojo.put("dataid", new a.r.l.a_2.a_3("dataid", "INTEGER", true, 1));
        _columnsKingPojo.put("isKing", new a.r.l.a_2.a_3("isKing", "INTEGER", true, 0));
        final HashSet<a.r.l.a_2.b_2> _foreignKeysKingPojo = new HashSet<a.r.l.a_2.b_2>(0);
        final HashSet<a.r.l.a_2.d_2> _indicesKingPojo = new HashSet<a.r.l.a_2.d_2>(0);
        final a.r.l.a_2 _infoKingPojo = new a.r.l.a_2("KingPojo", _columnsKingPojo, _foreignKeysKingPojo, _indicesKingPojo);
        final a.r.l.a_2 _existingKingPojo = a.r.l.a_2.a(_db, "KingPojo");
        // The KingPojo check runs only after ConvertPojo has passed, so a mismatch in ConvertPojo
        // is reported first.
        if (! _infoKingPojo.equals(_existingKingPojo)) {
          throw new IllegalStateException("Migration didn't properly handle KingPojo(dalbezo.videocompressor.model.pojo.KingPojo).\n"
                  + " Expected:\n" + _infoKingPojo + "\n"
                  + " Found:\n" + _existingKingPojo);
        }
      }
    }, "a22f88c40898de6aee306121a1046c5c", "7226a6fdfe4d5d8cec9a51f05b8eb388");
    final a.s.a.c_2.b_2.a_2 _sqliteConfigBuilder = a.s.a.c_2.b_2.a(configuration.b);
    _sqliteConfigBuilder.c(configuration.c);
    _sqliteConfigBuilder.b(_openCallback);
    final a.s.a.c_2.b_2 _sqliteConfig = _sqliteConfigBuilder.a();
    final a.s.a.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public KingPojoDao getKingPojoDao() {
    // Double-checked creation. The volatile field lets the unsynchronized read see a fully built
    // DAO. The second null check stops two threads that both saw null from creating two instances.
    if (_kingPojoDao != null) {
      return _kingPojoDao;
    } else {
      synchronized(this) {
        if(_kingPojoDao == null) {
          _kingPojoDao = new KingPojoDaoImpl(this);
        }
        return _kingPojoDao;
      }
    }
  }

  @Override
  public ConvertPojoDao getConvertPojoDao() {
    // Same double-checked creation as for the KingPojo DAO, guarded by the same lock on this.
    if (_convertPojoDao != null) {
      return _convertPojoDao;
    } else {
      synchronized(this) {
        if(_convertPojoDao == null) {
          _convertPojoDao = new ConvertPojoDaoImpl(this);
        }
        return _convertPojoDao;
      }
    }
  }
}
