/*
 * Implements VideoConverterDatabase on Room for two tables, ConvertPojo and KingPojo, at schema
 * version 6. createOpenHelper builds a RoomOpenHelper delegate that creates, drops, opens and
 * validates the tables, and hands it to the configured SQLite open helper factory. When the
 * database opens, it is recorded in mDatabase and the invalidation tracker is started for both
 * tables before any registered callbacks run. Each DAO is created lazily on first request and then
 * cached, one per database object. clearAllTables empties both tables in a single transaction,
 * then checkpoints the write-ahead log and vacuums the file.
 */
package dalbezo.videocompressor.model.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class VideoConverterDatabase_Impl extends VideoConverterDatabase {
  /**
   * volatile lets a DAO assigned inside the synchronized block be seen by threads that read it on
   * the unlocked fast path in the getters.
   */
  private volatile ConvertPojoDao _convertPojoDao;

  private volatile KingPojoDao _kingPojoDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only the tables named here can be observed for changes; a new table must be added to this
    // list as well as to the create, drop and validate code.
    return new InvalidationTracker(this, "ConvertPojo","KingPojo");
  }

  @Override
  public void clearAllTables() {
    // No table has foreign keys, so no PRAGMA foreign_keys handling surrounds the deletes.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so if either throws, setTransactionSuccessful is
      // skipped and neither table is emptied.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ConvertPojo`");
      _db.execSQL("DELETE FROM `KingPojo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends so the committed deletes are copied from the write-ahead
      // log into the main file; the returned cursor is closed at once because its result is not
      // needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        // VACUUM cannot run inside an open transaction, so it is skipped when an outer transaction
        // on this connection is still open after endTransaction.
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 6 passed to the delegate is the schema version that RoomOpenHelper compares with the
    // version stored in the file when deciding whether to create, migrate or just open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // CREATE TABLE IF NOT EXISTS leaves an existing table untouched, whatever columns it
        // already has. The NOT NULL columns here are the ones marked true in validateMigration(...).
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ConvertPojo` (`dataid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `sourceFilePath` TEXT, `destinationFilePath` TEXT, `duration` TEXT, `renamefileName` TEXT, `formate` TEXT, `codec` TEXT, `bitrate` TEXT, `tagTitle` TEXT, `tagArtist` TEXT, `tagalbum` TEXT, `taggenre` TEXT, `advancefrequency` TEXT, `advancechannel` TEXT, `advancevolume` REAL NOT NULL, `key_id` TEXT, `timeStamp` INTEGER NOT NULL, `commandString` TEXT, `notificationId` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `timeleft` TEXT, `totalDuration` INTEGER NOT NULL, `compeletedDuration` INTEGER NOT NULL, `title` TEXT, `status` INTEGER NOT NULL, `addcover` INTEGER NOT NULL, `coverImage` TEXT, `outputUri` TEXT, `mediaInformation` TEXT, `addcoverdestinationFilePath` TEXT, `videoaudioType` INTEGER NOT NULL, `selectedcompress_type` INTEGER NOT NULL, `selectedrotation_type` INTEGER NOT NULL, `selectedSlowmotion_type` INTEGER NOT NULL, `executionid` INTEGER NOT NULL)");
        // AUTOINCREMENT on dataid is what lets KingPojoDaoImpl insert a count of 0, which nullif
        // turns into NULL, and receive a fresh key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `KingPojo` (`dataid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isKing` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps a single row that each create overwrites;
        // the string stored here is the same one passed to RoomOpenHelper after the delegate.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a22f88c40898de6aee306121a1046c5c\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `ConvertPojo`");
        _db.execSQL("DROP TABLE IF EXISTS `KingPojo`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // When mCallbacks is null this does nothing. Otherwise each entry receives the database in
        // list order, with the size read once before the loop.
        if (VideoConverterDatabase_Impl.this.mCallbacks != null) {
          int _size = VideoConverterDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            VideoConverterDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before internalInitInvalidationTracker and any mCallbacks entry run.
        VideoConverterDatabase_Impl.this.mDatabase = _db;
        // Starts change tracking for the tables listed in createInvalidationTracker on this
        // connection, so observers are set up before any callback can write.
        VideoConverterDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (VideoConverterDatabase_Impl.this.mCallbacks != null) {
          int _size = VideoConverterDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            VideoConverterDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Checks that the tables on disk match the expected schema after a migration.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The capacity of 36 matches the 36 columns below; in each Column the third argument is
        // the NOT NULL flag and the fourth is the primary-key position, 1 for dataid and 0 for
        // every other column.
        final HashMap<String, TableInfo.Column> _columnsConvertPojo = new HashMap<String, TableInfo.Column>(36);
        _columnsConvertPojo.put("dataid", new TableInfo.Column("dataid", "INTEGER", true, 1));
        _columnsConvertPojo.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsConvertPojo.put("sourceFilePath", new TableInfo.Column("sourceFilePath", "TEXT", false, 0));
        _columnsConvertPojo.put("destinationFilePath", new TableInfo.Column("destinationFilePath", "TEXT", false, 0));
        _columnsConvertPojo.put("duration", new TableInfo.Column("duration", "TEXT", false, 0));
        _columnsConvertPojo.put("renamefileName", new TableInfo.Column("renamefileName", "TEXT", false, 0));
        _columnsConvertPojo.put("formate", new TableInfo.Column("formate", "TEXT", false, 0));
        _columnsConvertPojo.put("codec", new TableInfo.Column("codec", "TEXT", false, 0));
        _columnsConvertPojo.put("bitrate", new TableInfo.Column("bitrate", "TEXT", false, 0));
        _columnsConvertPojo.put("tagTitle", new TableInfo.Column("tagTitle", "TEXT", false, 0));
        _columnsConvertPojo.put("tagArtist", new TableInfo.Column("tagArtist", "TEXT", false, 0));
        _columnsConvertPojo.put("tagalbum", new TableInfo.Column("tagalbum", "TEXT", false, 0));
        _columnsConvertPojo.put("taggenre", new TableInfo.Column("taggenre", "TEXT", false, 0));
        _columnsConvertPojo.put("advancefrequency", new TableInfo.Column("advancefrequency", "TEXT", false, 0));
        _columnsConvertPojo.put("advancechannel", new TableInfo.Column("advancechannel", "TEXT", false, 0));
        _columnsConvertPojo.put("advancevolume", new TableInfo.Column("advancevolume", "REAL", true, 0));
        _columnsConvertPojo.put("key_id", new TableInfo.Column("key_id", "TEXT", false, 0));
        _columnsConvertPojo.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0));
        _columnsConvertPojo.put("commandString", new TableInfo.Column("commandString", "TEXT", false, 0));
        _columnsConvertPojo.put("notificationId", new TableInfo.Column("notificationId", "INTEGER", true, 0));
        _columnsConvertPojo.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0));
        _columnsConvertPojo.put("timeleft", new TableInfo.Column("timeleft", "TEXT", false, 0));
        _columnsConvertPojo.put("totalDuration", new TableInfo.Column("totalDuration", "INTEGER", true, 0));
        _columnsConvertPojo.put("compeletedDuration", new TableInfo.Column("compeletedDuration", "INTEGER", true, 0));
        _columnsConvertPojo.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsConvertPojo.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsConvertPojo.put("addcover", new TableInfo.Column("addcover", "INTEGER", true, 0));
        _columnsConvertPojo.put("coverImage", new TableInfo.Column("coverImage", "TEXT", false, 0));
        _columnsConvertPojo.put("outputUri", new TableInfo.Column("outputUri", "TEXT", false, 0));
        _columnsConvertPojo.put("mediaInformation", new TableInfo.Column("mediaInformation", "TEXT", false, 0));
        _columnsConvertPojo.put("addcoverdestinationFilePath", new TableInfo.Column("addcoverdestinationFilePath", "TEXT", false, 0));
        _columnsConvertPojo.put("videoaudioType", new TableInfo.Column("videoaudioType", "INTEGER", true, 0));
        _columnsConvertPojo.put("selectedcompress_type", new TableInfo.Column("selectedcompress_type", "INTEGER", true, 0));
        _columnsConvertPojo.put("selectedrotation_type", new TableInfo.Column("selectedrotation_type", "INTEGER", true, 0));
        _columnsConvertPojo.put("selectedSlowmotion_type", new TableInfo.Column("selectedSlowmotion_type", "INTEGER", true, 0));
        _columnsConvertPojo.put("executionid", new TableInfo.Column("executionid", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConvertPojo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConvertPojo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConvertPojo = new TableInfo("ConvertPojo", _columnsConvertPojo, _foreignKeysConvertPojo, _indicesConvertPojo);
        final TableInfo _existingConvertPojo = TableInfo.read(_db, "ConvertPojo");
        // TableInfo.equals compares the expected columns, foreign keys and indices with those read
        // from disk, so a migration that leaves a table in any other shape stops the open with
        // both descriptions in the message instead of running against it.
        if (! _infoConvertPojo.equals(_existingConvertPojo)) {
          throw new IllegalStateException("Migration didn't properly handle ConvertPojo(dalbezo.videocompressor.model.pojo.ConvertPojo).\n"
                  + " Expected:\n" + _infoConvertPojo + "\n"
                  + " Found:\n" + _existingConvertPojo);
        }
        // This KingPojo check only runs once the ConvertPojo check has passed.
        final HashMap<String, TableInfo.Column> _columnsKingPojo = new HashMap<String, TableInfo.Column>(2);
        _columnsKingPojo.put("dataid", new TableInfo.Column("dataid", "INTEGER", true, 1));
        _columnsKingPojo.put("isKing", new TableInfo.Column("isKing", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKingPojo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKingPojo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoKingPojo = new TableInfo("KingPojo", _columnsKingPojo, _foreignKeysKingPojo, _indicesKingPojo);
        final TableInfo _existingKingPojo = TableInfo.read(_db, "KingPojo");
        if (! _infoKingPojo.equals(_existingKingPojo)) {
          throw new IllegalStateException("Migration didn't properly handle KingPojo(dalbezo.videocompressor.model.pojo.KingPojo).\n"
                  + " Expected:\n" + _infoKingPojo + "\n"
                  + " Found:\n" + _existingKingPojo);
        }
      }
    }, "a22f88c40898de6aee306121a1046c5c", "7226a6fdfe4d5d8cec9a51f05b8eb388");
    // The builder carries the app context, the file name and the RoomOpenHelper callback; the
    // factory taken from the configuration decides which SQLite open helper implementation is
    // created.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public KingPojoDao getKingPojoDao() {
    // Double-checked locking: the unlocked read serves every call after the first, and the second
    // null check inside the lock ensures that two racing threads still share a single
    // KingPojoDaoImpl.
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
    if (_convertPojoDao != null) {
      return _convertPojoDao;
    } else {
      // Both getters lock on this database object, so creating one DAO briefly blocks a first call
      // to the other.
      synchronized(this) {
        if(_convertPojoDao == null) {
          _convertPojoDao = new ConvertPojoDaoImpl(this);
        }
        return _convertPojoDao;
      }
    }
  }
}
