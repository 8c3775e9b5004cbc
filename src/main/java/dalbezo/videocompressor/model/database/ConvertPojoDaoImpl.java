/*
 * Stores and loads ConvertPojo entities in the `ConvertPojo` table of a Room database. The
 * constructor builds one insertion adapter, one deletion adapter, one update adapter and two
 * reusable delete statements. Later calls share all of these through the single RoomDatabase held
 * in `__db`. Each write runs inside a transaction that commits only when the statement returns
 * normally. Each read binds its argument, walks a cursor and copies every column into ConvertPojo
 * setters through a fixed mapping between column names and entity properties. That mapping must
 * stay identical in the bind methods and the readers, or values land in the wrong properties.
 */
package dalbezo.videocompressor.model.database;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import dalbezo.videocompressor.model.pojo.ConvertPojo;

/**
 * Every method here works on the same thirty-six columns. Only the selection differs: the value of
 * `dataid`, `key_id`, `status` or `videoaudioType`.
 */
public final class ConvertPojoDaoImpl implements ConvertPojoDao {
  /**
   * This database owns every adapter and statement built in the constructor. Each write method
   * brackets its work with the database's begin and end transaction calls, and each read method
   * sends its query through it.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole entity as a new row with INSERT OR ABORT. It is shared by `insert` for single
   * entities and by `updateAll` for lists.
   */
  private final EntityInsertionAdapter<ConvertPojo> __insertionAdapterOfConvertPojo;

  /**
   * Matches a row only by `dataid`, so the entity passed in needs no other property set for the
   * delete to find its row.
   */
  private final EntityDeletionOrUpdateAdapter<ConvertPojo> __deletionAdapterOfConvertPojo;

  /**
   * Rewrites all thirty-six columns of the row whose `dataid` equals the entity's source id.
   */
  private final EntityDeletionOrUpdateAdapter<ConvertPojo> __updateAdapterOfConvertPojo;

  /**
   * Kept as a SharedSQLiteStatement so repeated deletes by `key_id` reuse one compiled statement.
   * Each use must pair `acquire` with `release`.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByKeyId;

  /**
   * Reusable statement that empties the whole table. It takes no bind arguments.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds each adapter and statement once with its SQL text and binding logic, so the same
   * objects serve every later call on this instance.
   */
  public ConvertPojoDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConvertPojo = new EntityInsertionAdapter<ConvertPojo>(__db) {
      @Override
      public String createQuery() {
        // The thirty-six placeholders follow the column list in order, and `bind` fills them by
        // position. `nullif(?, 0)` turns a source id of 0 into NULL, leaving the value of `dataid`
        // to the column's own definition. Any other id is stored as given. On a constraint
        // conflict, OR ABORT stops the statement and raises an exception instead of replacing the
        // existing row.
        return "INSERT OR ABORT INTO `ConvertPojo`(`dataid`,`type`,`sourceFilePath`,`destinationFilePath`,`duration`,`renamefileName`,`formate`,`codec`,`bitrate`,`tagTitle`,`tagArtist`,`tagalbum`,`taggenre`,`advancefrequency`,`advancechannel`,`advancevolume`,`key_id`,`timeStamp`,`commandString`,`notificationId`,`progress`,`timeleft`,`totalDuration`,`compeletedDuration`,`title`,`status`,`addcover`,`coverImage`,`outputUri`,`mediaInformation`,`addcoverdestinationFilePath`,`videoaudioType`,`selectedcompress_type`,`selectedrotation_type`,`selectedSlowmotion_type`,`executionid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final ConvertPojo value) {
        // Bound as a plain long and wrapped by `nullif` in the SQL, so a source id of 0 becomes
        // NULL in the stored row while, say, 12 is stored as 12.
        stmt.bindLong(1, value.getSourceId());
        stmt.bindLong(2, value.getQuality());
        // Nullable string properties bind an explicit NULL, because `bindString` is not given a
        // null. Every string property below follows this same two-way branch.
        if (value.getSourcePath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSourcePath());
        }
        if (value.getOutputPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOutputPath());
        }
        // The title goes into the `duration` column. The readers read `duration` back into
        // `setTitle`, so an entity keeps its title across a save and a load.
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getOutputName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getOutputName());
        }
        if (value.getAudioCodec() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAudioCodec());
        }
        if (value.getVideoCodec() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVideoCodec());
        }
        if (value.getResolution() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getResolution());
        }
        if (value.getBitrate() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getBitrate());
        }
        if (value.getPreset() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPreset());
        }
        if (value.getProfile() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getProfile());
        }
        if (value.getFilter() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFilter());
        }
        if (value.getRotation() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getRotation());
        }
        if (value.getScale() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getScale());
        }
        // The speed is bound as a double into `advancevolume`. The readers fetch it back with
        // `getFloat`.
        stmt.bindDouble(16, value.getSpeed());
        // The audio filter is stored in `key_id`, the column that `deleteByKeyId` and `getByKeyId`
        // match against. Whatever string this property holds is therefore the lookup key for those
        // two methods.
        if (value.getAudioFilter() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getAudioFilter());
        }
        // The start time in milliseconds is stored as a long in `timeStamp` and read back with
        // `getLong`.
        stmt.bindLong(18, value.getStartMillis());
        if (value.getMetadata() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getMetadata());
        }
        // The width is stored in `notificationId` and the height in `progress`. Both are read back
        // with `getInt`, so they round-trip as ints.
        stmt.bindLong(20, value.getWidth());
        stmt.bindLong(21, value.getHeight());
        if (value.getTimeRange() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getTimeRange());
        }
        // The duration and size are stored in `totalDuration` and `compeletedDuration` as longs.
        stmt.bindLong(23, value.getDurationMs());
        stmt.bindLong(24, value.getSizeBytes());
        if (value.getTag() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getTag());
        }
        // The attempts count occupies the `status` column. `getByStatus`, `getByType` and
        // `getByCompressType` all filter on it.
        stmt.bindLong(26, value.getAttempts());
        // The boolean becomes 1 for true and 0 for false in `addcover`. The readers treat any
        // nonzero value as true.
        final int _tmp = value.getEnabled() ? 1 : 0;
        stmt.bindLong(27, _tmp);
        if (value.getNote() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getNote());
        }
        if (value.getErrorMessage() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getErrorMessage());
        }
        if (value.getLogPath() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getLogPath());
        }
        if (value.getThumbnailPath() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getThumbnailPath());
        }
        // The priority is stored in `videoaudioType`, the column that `getByCompressType` matches
        // against its argument.
        stmt.bindLong(32, value.getPriority());
        stmt.bindLong(33, value.getThreads());
        stmt.bindLong(34, value.getRetries());
        // The progress is stored in `selectedSlowmotion_type`, and the timestamp as a long in
        // `executionid`.
        stmt.bindLong(35, value.getProgress());
        stmt.bindLong(36, value.getTimestamp());
      }
    };
    // Removes the row whose dataid equals the entity's source id.
    this.__deletionAdapterOfConvertPojo = new EntityDeletionOrUpdateAdapter<ConvertPojo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ConvertPojo` WHERE `dataid` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final ConvertPojo value) {
        stmt.bindLong(1, value.getSourceId());
      }
    };
    // This adapter mirrors the insertion adapter column for column. It adds a thirty-seventh
    // placeholder that picks the row to change.
    this.__updateAdapterOfConvertPojo = new EntityDeletionOrUpdateAdapter<ConvertPojo>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict raise an exception rather than overwrite another
        // row. If no row has the given `dataid`, nothing changes and no error occurs.
        return "UPDATE OR ABORT `ConvertPojo` SET `dataid` = ?,`type` = ?,`sourceFilePath` = ?,`destinationFilePath` = ?,`duration` = ?,`renamefileName` = ?,`formate` = ?,`codec` = ?,`bitrate` = ?,`tagTitle` = ?,`tagArtist` = ?,`tagalbum` = ?,`taggenre` = ?,`advancefrequency` = ?,`advancechannel` = ?,`advancevolume` = ?,`key_id` = ?,`timeStamp` = ?,`commandString` = ?,`notificationId` = ?,`progress` = ?,`timeleft` = ?,`totalDuration` = ?,`compeletedDuration` = ?,`title` = ?,`status` = ?,`addcover` = ?,`coverImage` = ?,`outputUri` = ?,`mediaInformation` = ?,`addcoverdestinationFilePath` = ?,`videoaudioType` = ?,`selectedcompress_type` = ?,`selectedrotation_type` = ?,`selectedSlowmotion_type` = ?,`executionid` = ? WHERE `dataid` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final ConvertPojo value) {
        // This uses the same positions as the insert bind. With no `nullif` in the UPDATE text, a
        // source id of 0 is written as 0 and matches only a row whose `dataid` is 0.
        stmt.bindLong(1, value.getSourceId());
        stmt.bindLong(2, value.getQuality());
        if (value.getSourcePath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSourcePath());
        }
        if (value.getOutputPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOutputPath());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getOutputName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getOutputName());
        }
        if (value.getAudioCodec() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAudioCodec());
        }
        if (value.getVideoCodec() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVideoCodec());
        }
        if (value.getResolution() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getResolution());
        }
        if (value.getBitrate() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getBitrate());
        }
        if (value.getPreset() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPreset());
        }
        if (value.getProfile() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getProfile());
        }
        if (value.getFilter() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFilter());
        }
        if (value.getRotation() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getRotation());
        }
        if (value.getScale() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getScale());
        }
        stmt.bindDouble(16, value.getSpeed());
        if (value.getAudioFilter() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getAudioFilter());
        }
        stmt.bindLong(18, value.getStartMillis());
        if (value.getMetadata() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getMetadata());
        }
        stmt.bindLong(20, value.getWidth());
        stmt.bindLong(21, value.getHeight());
        if (value.getTimeRange() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getTimeRange());
        }
        stmt.bindLong(23, value.getDurationMs());
        stmt.bindLong(24, value.getSizeBytes());
        if (value.getTag() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getTag());
        }
        stmt.bindLong(26, value.getAttempts());
        // The boolean is encoded the same way as on insert, 1 or 0, so the readers decode both
        // paths alike.
        final int _tmp = value.getEnabled() ? 1 : 0;
        stmt.bindLong(27, _tmp);
        if (value.getNote() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getNote());
        }
        if (value.getErrorMessage() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getErrorMessage());
        }
        if (value.getLogPath() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getLogPath());
        }
        if (value.getThumbnailPath() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getThumbnailPath());
        }
        stmt.bindLong(32, value.getPriority());
        stmt.bindLong(33, value.getThreads());
        stmt.bindLong(34, value.getRetries());
        stmt.bindLong(35, value.getProgress());
        stmt.bindLong(36, value.getTimestamp());
        // Fills the WHERE placeholder. Because index 1 also writes the source id into `dataid`,
        // the matched row keeps its key. Entity id 7, for example, updates the row with `dataid` 7
        // and leaves that value at 7.
        stmt.bindLong(37, value.getSourceId());
      }
    };
    // The `key_id` value is bound at each call in `deleteByKeyId`, after the statement is
    // acquired.
    this.__preparedStmtOfDeleteByKeyId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ConvertPojo WHERE key_id = ?";
        return _query;
      }
    };
    // Has no WHERE clause, so running it removes every row.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ConvertPojo";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ConvertPojo pojo) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfConvertPojo.insert(pojo);
      __db.setTransactionSuccessful();
    } finally {
      // This runs in `finally` on both success and failure. It commits only when the success flag
      // was set just before.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ConvertPojo pojo) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfConvertPojo.handle(pojo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTask(final ConvertPojo pojo) {
    __db.beginTransaction();
    try {
      __updateAdapterOfConvertPojo.handle(pojo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<ConvertPojo> pojo) {
    __db.beginTransaction();
    try {
      // Elements are inserted one by one in list order. If any element hits a conflict, the
      // exception skips the success flag, and `endTransaction` rolls back the rows inserted
      // earlier in the same call. An empty list commits an empty transaction.
      __insertionAdapterOfConvertPojo.insert(pojo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByKeyId(final String key_id) {
    // The statement is acquired before the transaction opens. It is released only in `finally`
    // after the transaction ends, so it is returned even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByKeyId.acquire();
    __db.beginTransaction();
    try {
      // A null key binds NULL. In SQL, `key_id = NULL` is never true, so a null argument deletes
      // no rows, not even rows whose `key_id` is NULL.
      if (key_id == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, key_id);
      }
      // The returned count of deleted rows is ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByKeyId.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public ConvertPojo getByKeyId(final String key_id) {
    final String _sql = "SELECT * FROM ConvertPojo WHERE key_id =?";
    // Takes a pooled query object sized for one bind argument. It must be released after the
    // cursor closes, which the `finally` block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key binds NULL. The comparison then matches nothing, and the method returns null.
    if (key_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key_id);
    }
    // The query runs outside any transaction, so it sees whatever has been committed when it
    // executes.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each column index is looked up by name, not by position in `SELECT *`. A renamed or
      // missing column throws here before any row is read.
      final int _cursorIndexOfSourceId = _cursor.getColumnIndexOrThrow("dataid");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfSourcePath = _cursor.getColumnIndexOrThrow("sourceFilePath");
      final int _cursorIndexOfOutputPath = _cursor.getColumnIndexOrThrow("destinationFilePath");
      // The `duration` column feeds the title property, mirroring the insert side.
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfOutputName = _cursor.getColumnIndexOrThrow("renamefileName");
      final int _cursorIndexOfAudioCodec = _cursor.getColumnIndexOrThrow("formate");
      final int _cursorIndexOfVideoCodec = _cursor.getColumnIndexOrThrow("codec");
      final int _cursorIndexOfResolution = _cursor.getColumnIndexOrThrow("bitrate");
      final int _cursorIndexOfBitrate = _cursor.getColumnIndexOrThrow("tagTitle");
      final int _cursorIndexOfPreset = _cursor.getColumnIndexOrThrow("tagArtist");
      final int _cursorIndexOfProfile = _cursor.getColumnIndexOrThrow("tagalbum");
      final int _cursorIndexOfFilter = _cursor.getColumnIndexOrThrow("taggenre");
      final int _cursorIndexOfRotation = _cursor.getColumnIndexOrThrow("advancefrequency");
      final int _cursorIndexOfScale = _cursor.getColumnIndexOrThrow("advancechannel");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("advancevolume");
      // The `key_id` column feeds the audio filter property, so the returned entity carries the
      // key it was found by.
      final int _cursorIndexOfAudioFilter = _cursor.getColumnIndexOrThrow("key_id");
      final int _cursorIndexOfStartMillis = _cursor.getColumnIndexOrThrow("timeStamp");
      final int _cursorIndexOfMetadata = _cursor.getColumnIndexOrThrow("commandString");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("notificationId");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("progress");
      final int _cursorIndexOfTimeRange = _cursor.getColumnIndexOrThrow("timeleft");
      final int _cursorIndexOfDurationMs = _cursor.getColumnIndexOrThrow("totalDuration");
      final int _cursorIndexOfSizeBytes = _cursor.getColumnIndexOrThrow("compeletedDuration");
      final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("title");
      // The `status` column feeds the attempts property.
      final int _cursorIndexOfAttempts = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfEnabled = _cursor.getColumnIndexOrThrow("addcover");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("coverImage");
      final int _cursorIndexOfErrorMessage = _cursor.getColumnIndexOrThrow("outputUri");
      final int _cursorIndexOfLogPath = _cursor.getColumnIndexOrThrow("mediaInformation");
      final int _cursorIndexOfThumbnailPath = _cursor.getColumnIndexOrThrow("addcoverdestinationFilePath");
      final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("videoaudioType");
      final int _cursorIndexOfThreads = _cursor.getColumnIndexOrThrow("selectedcompress_type");
      final int _cursorIndexOfRetries = _cursor.getColumnIndexOrThrow("selectedrotation_type");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("selectedSlowmotion_type");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("executionid");
      final ConvertPojo _result;
      // Only the first matching row is read. If several rows share the key, the rest are ignored,
      // and which one comes first is left to SQLite, since the query has no ORDER BY.
      if (_cursor.moveToFirst()) {
        _result = new ConvertPojo();
        _result.setSourceId(_cursor.getInt(_cursorIndexOfSourceId));
        _result.setQuality(_cursor.getInt(_cursorIndexOfType));
        _result.setSourcePath(_cursor.getString(_cursorIndexOfSourcePath));
        _result.setOutputPath(_cursor.getString(_cursorIndexOfOutputPath));
        _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _result.setOutputName(_cursor.getString(_cursorIndexOfOutputName));
        _result.setAudioCodec(_cursor.getString(_cursorIndexOfAudioCodec));
        _result.setVideoCodec(_cursor.getString(_cursorIndexOfVideoCodec));
        _result.setResolution(_cursor.getString(_cursorIndexOfResolution));
        _result.setBitrate(_cursor.getString(_cursorIndexOfBitrate));
        _result.setPreset(_cursor.getString(_cursorIndexOfPreset));
        _result.setProfile(_cursor.getString(_cursorIndexOfProfile));
        _result.setFilter(_cursor.getString(_cursorIndexOfFilter));
        _result.setRotation(_cursor.getString(_cursorIndexOfRotation));
        _result.setScale(_cursor.getString(_cursorIndexOfScale));
        // `advancevolume` is read as a float for the speed property.
        _result.setSpeed(_cursor.getFloat(_cursorIndexOfSpeed));
        _result.setAudioFilter(_cursor.getString(_cursorIndexOfAudioFilter));
        _result.setStartMillis(_cursor.getLong(_cursorIndexOfStartMillis));
        _result.setMetadata(_cursor.getString(_cursorIndexOfMetadata));
        _result.setWidth(_cursor.getInt(_cursorIndexOfWidth));
        _result.setHeight(_cursor.getInt(_cursorIndexOfHeight));
        _result.setTimeRange(_cursor.getString(_cursorIndexOfTimeRange));
        _result.setDurationMs(_cursor.getLong(_cursorIndexOfDurationMs));
        _result.setSizeBytes(_cursor.getLong(_cursorIndexOfSizeBytes));
        _result.setTag(_cursor.getString(_cursorIndexOfTag));
        _result.setAttempts(_cursor.getInt(_cursorIndexOfAttempts));
        final int _tmp;
        // Reads `addcover` as an int. For example, 1 yields true and 0 yields false, and any other
        // nonzero value also yields true.
        _tmp = _cursor.getInt(_cursorIndexOfEnabled);
        _result.setEnabled(_tmp != 0);
        _result.setNote(_cursor.getString(_cursorIndexOfNote));
        _result.setErrorMessage(_cursor.getString(_cursorIndexOfErrorMessage));
        _result.setLogPath(_cursor.getString(_cursorIndexOfLogPath));
        _result.setThumbnailPath(_cursor.getString(_cursorIndexOfThumbnailPath));
        _result.setPriority(_cursor.getInt(_cursorIndexOfPriority));
        _result.setThreads(_cursor.getInt(_cursorIndexOfThreads));
        _result.setRetries(_cursor.getInt(_cursorIndexOfRetries));
        _result.setProgress(_cursor.getInt(_cursorIndexOfProgress));
        _result.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
      } else {
        // An empty cursor produces null rather than an empty entity, so callers must check for
        // null.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed first and the query object returned to the pool second. Both steps
      // run even if a setter or column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ConvertPojo> getByStatus(final int status) {
    // `<` makes the bound excluding. Rows whose `status` is NULL fail the comparison and are never
    // returned.
    final String _sql = "SELECT * FROM ConvertPojo WHERE status <?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, status);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSourceId = _cursor.getColumnIndexOrThrow("dataid");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfSourcePath = _cursor.getColumnIndexOrThrow("sourceFilePath");
      final int _cursorIndexOfOutputPath = _cursor.getColumnIndexOrThrow("destinationFilePath");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfOutputName = _cursor.getColumnIndexOrThrow("renamefileName");
      final int _cursorIndexOfAudioCodec = _cursor.getColumnIndexOrThrow("formate");
      final int _cursorIndexOfVideoCodec = _cursor.getColumnIndexOrThrow("codec");
      final int _cursorIndexOfResolution = _cursor.getColumnIndexOrThrow("bitrate");
      final int _cursorIndexOfBitrate = _cursor.getColumnIndexOrThrow("tagTitle");
      final int _cursorIndexOfPreset = _cursor.getColumnIndexOrThrow("tagArtist");
      final int _cursorIndexOfProfile = _cursor.getColumnIndexOrThrow("tagalbum");
      final int _cursorIndexOfFilter = _cursor.getColumnIndexOrThrow("taggenre");
      final int _cursorIndexOfRotation = _cursor.getColumnIndexOrThrow("advancefrequency");
      final int _cursorIndexOfScale = _cursor.getColumnIndexOrThrow("advancechannel");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("advancevolume");
      final int _cursorIndexOfAudioFilter = _cursor.getColumnIndexOrThrow("key_id");
      final int _cursorIndexOfStartMillis = _cursor.getColumnIndexOrThrow("timeStamp");
      final int _cursorIndexOfMetadata = _cursor.getColumnIndexOrThrow("commandString");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("notificationId");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("progress");
      final int _cursorIndexOfTimeRange = _cursor.getColumnIndexOrThrow("timeleft");
      final int _cursorIndexOfDurationMs = _cursor.getColumnIndexOrThrow("totalDuration");
      final int _cursorIndexOfSizeBytes = _cursor.getColumnIndexOrThrow("compeletedDuration");
      final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfAttempts = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfEnabled = _cursor.getColumnIndexOrThrow("addcover");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("coverImage");
      final int _cursorIndexOfErrorMessage = _cursor.getColumnIndexOrThrow("outputUri");
      final int _cursorIndexOfLogPath = _cursor.getColumnIndexOrThrow("mediaInformation");
      final int _cursorIndexOfThumbnailPath = _cursor.getColumnIndexOrThrow("addcoverdestinationFilePath");
      final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("videoaudioType");
      final int _cursorIndexOfThreads = _cursor.getColumnIndexOrThrow("selectedcompress_type");
      final int _cursorIndexOfRetries = _cursor.getColumnIndexOrThrow("selectedrotation_type");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("selectedSlowmotion_type");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("executionid");
      // The list is pre-sized to the cursor's row count so adding rows does not grow it.
      final List<ConvertPojo> _result = new ArrayList<ConvertPojo>(_cursor.getCount());
      // A new cursor sits before the first row, so `moveToNext` visits every row exactly once and
      // the loop skips when there are none.
      while (_cursor.moveToNext()) {
        final ConvertPojo _item;
        _item = new ConvertPojo();
        _item.setSourceId(_cursor.getInt(_cursorIndexOfSourceId));
        _item.setQuality(_cursor.getInt(_cursorIndexOfType));
        _item.setSourcePath(_cursor.getString(_cursorIndexOfSourcePath));
        _item.setOutputPath(_cursor.getString(_cursorIndexOfOutputPath));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setOutputName(_cursor.getString(_cursorIndexOfOutputName));
        _item.setAudioCodec(_cursor.getString(_cursorIndexOfAudioCodec));
        _item.setVideoCodec(_cursor.getString(_cursorIndexOfVideoCodec));
        _item.setResolution(_cursor.getString(_cursorIndexOfResolution));
        _item.setBitrate(_cursor.getString(_cursorIndexOfBitrate));
        _item.setPreset(_cursor.getString(_cursorIndexOfPreset));
        _item.setProfile(_cursor.getString(_cursorIndexOfProfile));
        _item.setFilter(_cursor.getString(_cursorIndexOfFilter));
        _item.setRotation(_cursor.getString(_cursorIndexOfRotation));
        _item.setScale(_cursor.getString(_cursorIndexOfScale));
        _item.setSpeed(_cursor.getFloat(_cursorIndexOfSpeed));
        _item.setAudioFilter(_cursor.getString(_cursorIndexOfAudioFilter));
        _item.setStartMillis(_cursor.getLong(_cursorIndexOfStartMillis));
        _item.setMetadata(_cursor.getString(_cursorIndexOfMetadata));
        _item.setWidth(_cursor.getInt(_cursorIndexOfWidth));
        _item.setHeight(_cursor.getInt(_cursorIndexOfHeight));
        _item.setTimeRange(_cursor.getString(_cursorIndexOfTimeRange));
        _item.setDurationMs(_cursor.getLong(_cursorIndexOfDurationMs));
        _item.setSizeBytes(_cursor.getLong(_cursorIndexOfSizeBytes));
        _item.setTag(_cursor.getString(_cursorIndexOfTag));
        _item.setAttempts(_cursor.getInt(_cursorIndexOfAttempts));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnabled);
        _item.setEnabled(_tmp != 0);
        _item.setNote(_cursor.getString(_cursorIndexOfNote));
        _item.setErrorMessage(_cursor.getString(_cursorIndexOfErrorMessage));
        _item.setLogPath(_cursor.getString(_cursorIndexOfLogPath));
        _item.setThumbnailPath(_cursor.getString(_cursorIndexOfThumbnailPath));
        _item.setPriority(_cursor.getInt(_cursorIndexOfPriority));
        _item.setThreads(_cursor.getInt(_cursorIndexOfThreads));
        _item.setRetries(_cursor.getInt(_cursorIndexOfRetries));
        _item.setProgress(_cursor.getInt(_cursorIndexOfProgress));
        _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _result.add(_item);
      }
      // When nothing matches, this returns an empty list, never null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ConvertPojo> getByType(final int status) {
    // `=` replaces the `<` of `getByStatus`. For example, an argument of 1 returns only rows whose
    // `status` is exactly 1.
    final String _sql = "SELECT * FROM ConvertPojo WHERE status =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, status);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSourceId = _cursor.getColumnIndexOrThrow("dataid");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfSourcePath = _cursor.getColumnIndexOrThrow("sourceFilePath");
      final int _cursorIndexOfOutputPath = _cursor.getColumnIndexOrThrow("destinationFilePath");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfOutputName = _cursor.getColumnIndexOrThrow("renamefileName");
      final int _cursorIndexOfAudioCodec = _cursor.getColumnIndexOrThrow("formate");
      final int _cursorIndexOfVideoCodec = _cursor.getColumnIndexOrThrow("codec");
      final int _cursorIndexOfResolution = _cursor.getColumnIndexOrThrow("bitrate");
      final int _cursorIndexOfBitrate = _cursor.getColumnIndexOrThrow("tagTitle");
      final int _cursorIndexOfPreset = _cursor.getColumnIndexOrThrow("tagArtist");
      final int _cursorIndexOfProfile = _cursor.getColumnIndexOrThrow("tagalbum");
      final int _cursorIndexOfFilter = _cursor.getColumnIndexOrThrow("taggenre");
      final int _cursorIndexOfRotation = _cursor.getColumnIndexOrThrow("advancefrequency");
      final int _cursorIndexOfScale = _cursor.getColumnIndexOrThrow("advancechannel");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("advancevolume");
      final int _cursorIndexOfAudioFilter = _cursor.getColumnIndexOrThrow("key_id");
      final int _cursorIndexOfStartMillis = _cursor.getColumnIndexOrThrow("timeStamp");
      final int _cursorIndexOfMetadata = _cursor.getColumnIndexOrThrow("commandString");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("notificationId");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("progress");
      final int _cursorIndexOfTimeRange = _cursor.getColumnIndexOrThrow("timeleft");
      final int _cursorIndexOfDurationMs = _cursor.getColumnIndexOrThrow("totalDuration");
      final int _cursorIndexOfSizeBytes = _cursor.getColumnIndexOrThrow("compeletedDuration");
      final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfAttempts = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfEnabled = _cursor.getColumnIndexOrThrow("addcover");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("coverImage");
      final int _cursorIndexOfErrorMessage = _cursor.getColumnIndexOrThrow("outputUri");
      final int _cursorIndexOfLogPath = _cursor.getColumnIndexOrThrow("mediaInformation");
      final int _cursorIndexOfThumbnailPath = _cursor.getColumnIndexOrThrow("addcoverdestinationFilePath");
      final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("videoaudioType");
      final int _cursorIndexOfThreads = _cursor.getColumnIndexOrThrow("selectedcompress_type");
      final int _cursorIndexOfRetries = _cursor.getColumnIndexOrThrow("selectedrotation_type");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("selectedSlowmotion_type");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("executionid");
      // The result is again empty, not null, when no row matches.
      final List<ConvertPojo> _result = new ArrayList<ConvertPojo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ConvertPojo _item;
        _item = new ConvertPojo();
        _item.setSourceId(_cursor.getInt(_cursorIndexOfSourceId));
        _item.setQuality(_cursor.getInt(_cursorIndexOfType));
        _item.setSourcePath(_cursor.getString(_cursorIndexOfSourcePath));
        _item.setOutputPath(_cursor.getString(_cursorIndexOfOutputPath));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setOutputName(_cursor.getString(_cursorIndexOfOutputName));
        _item.setAudioCodec(_cursor.getString(_cursorIndexOfAudioCodec));
        _item.setVideoCodec(_cursor.getString(_cursorIndexOfVideoCodec));
        _item.setResolution(_cursor.getString(_cursorIndexOfResolution));
        _item.setBitrate(_cursor.getString(_cursorIndexOfBitrate));
        _item.setPreset(_cursor.getString(_cursorIndexOfPreset));
        _item.setProfile(_cursor.getString(_cursorIndexOfProfile));
        _item.setFilter(_cursor.getString(_cursorIndexOfFilter));
        _item.setRotation(_cursor.getString(_cursorIndexOfRotation));
        _item.setScale(_cursor.getString(_cursorIndexOfScale));
        _item.setSpeed(_cursor.getFloat(_cursorIndexOfSpeed));
        _item.setAudioFilter(_cursor.getString(_cursorIndexOfAudioFilter));
        _item.setStartMillis(_cursor.getLong(_cursorIndexOfStartMillis));
        _item.setMetadata(_cursor.getString(_cursorIndexOfMetadata));
        _item.setWidth(_cursor.getInt(_cursorIndexOfWidth));
        _item.setHeight(_cursor.getInt(_cursorIndexOfHeight));
        _item.setTimeRange(_cursor.getString(_cursorIndexOfTimeRange));
        _item.setDurationMs(_cursor.getLong(_cursorIndexOfDurationMs));
        _item.setSizeBytes(_cursor.getLong(_cursorIndexOfSizeBytes));
        _item.setTag(_cursor.getString(_cursorIndexOfTag));
        _item.setAttempts(_cursor.getInt(_cursorIndexOfAttempts));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnabled);
        _item.setEnabled(_tmp != 0);
        _item.setNote(_cursor.getString(_cursorIndexOfNote));
        _item.setErrorMessage(_cursor.getString(_cursorIndexOfErrorMessage));
        _item.setLogPath(_cursor.getString(_cursorIndexOfLogPath));
        _item.setThumbnailPath(_cursor.getString(_cursorIndexOfThumbnailPath));
        _item.setPriority(_cursor.getInt(_cursorIndexOfPriority));
        _item.setThreads(_cursor.getInt(_cursorIndexOfThreads));
        _item.setRetries(_cursor.getInt(_cursorIndexOfRetries));
        _item.setProgress(_cursor.getInt(_cursorIndexOfProgress));
        _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ConvertPojo> getByCompressType(final int videoAudioType) {
    // The two string pieces join with a space between them, giving valid SQL. The limit 2 is a
    // literal, so changing it means editing this text rather than passing an argument.
    final String _sql = "SELECT * FROM ConvertPojo WHERE videoaudioType =? " +
            " AND status < 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single placeholder takes the type value. The status bound needs no binding.
    _statement.bindLong(_argIndex, videoAudioType);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSourceId = _cursor.getColumnIndexOrThrow("dataid");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfSourcePath = _cursor.getColumnIndexOrThrow("sourceFilePath");
      final int _cursorIndexOfOutputPath = _cursor.getColumnIndexOrThrow("destinationFilePath");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfOutputName = _cursor.getColumnIndexOrThrow("renamefileName");
      final int _cursorIndexOfAudioCodec = _cursor.getColumnIndexOrThrow("formate");
      final int _cursorIndexOfVideoCodec = _cursor.getColumnIndexOrThrow("codec");
      final int _cursorIndexOfResolution = _cursor.getColumnIndexOrThrow("bitrate");
      final int _cursorIndexOfBitrate = _cursor.getColumnIndexOrThrow("tagTitle");
      final int _cursorIndexOfPreset = _cursor.getColumnIndexOrThrow("tagArtist");
      final int _cursorIndexOfProfile = _cursor.getColumnIndexOrThrow("tagalbum");
      final int _cursorIndexOfFilter = _cursor.getColumnIndexOrThrow("taggenre");
      final int _cursorIndexOfRotation = _cursor.getColumnIndexOrThrow("advancefrequency");
      final int _cursorIndexOfScale = _cursor.getColumnIndexOrThrow("advancechannel");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("advancevolume");
      final int _cursorIndexOfAudioFilter = _cursor.getColumnIndexOrThrow("key_id");
      final int _cursorIndexOfStartMillis = _cursor.getColumnIndexOrThrow("timeStamp");
      final int _cursorIndexOfMetadata = _cursor.getColumnIndexOrThrow("commandString");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("notificationId");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("progress");
      final int _cursorIndexOfTimeRange = _cursor.getColumnIndexOrThrow("timeleft");
      final int _cursorIndexOfDurationMs = _cursor.getColumnIndexOrThrow("totalDuration");
      final int _cursorIndexOfSizeBytes = _cursor.getColumnIndexOrThrow("compeletedDuration");
      final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfAttempts = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfEnabled = _cursor.getColumnIndexOrThrow("addcover");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("coverImage");
      final int _cursorIndexOfErrorMessage = _cursor.getColumnIndexOrThrow("outputUri");
      final int _cursorIndexOfLogPath = _cursor.getColumnIndexOrThrow("mediaInformation");
      final int _cursorIndexOfThumbnailPath = _cursor.getColumnIndexOrThrow("addcoverdestinationFilePath");
      // The `videoaudioType` column, the one filtered on here, feeds the priority property of each
      // entity.
      final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("videoaudioType");
      final int _cursorIndexOfThreads = _cursor.getColumnIndexOrThrow("selectedcompress_type");
      final int _cursorIndexOfRetries = _cursor.getColumnIndexOrThrow("selectedrotation_type");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("selectedSlowmotion_type");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("executionid");
      // The list capacity follows the cursor's count of rows that passed both conditions.
      final List<ConvertPojo> _result = new ArrayList<ConvertPojo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ConvertPojo _item;
        _item = new ConvertPojo();
        _item.setSourceId(_cursor.getInt(_cursorIndexOfSourceId));
        _item.setQuality(_cursor.getInt(_cursorIndexOfType));
        _item.setSourcePath(_cursor.getString(_cursorIndexOfSourcePath));
        _item.setOutputPath(_cursor.getString(_cursorIndexOfOutputPath));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setOutputName(_cursor.getString(_cursorIndexOfOutputName));
        _item.setAudioCodec(_cursor.getString(_cursorIndexOfAudioCodec));
        _item.setVideoCodec(_cursor.getString(_cursorIndexOfVideoCodec));
        _item.setResolution(_cursor.getString(_cursorIndexOfResolution));
        _item.setBitrate(_cursor.getString(_cursorIndexOfBitrate));
        _item.setPreset(_cursor.getString(_cursorIndexOfPreset));
        _item.setProfile(_cursor.getString(_cursorIndexOfProfile));
        _item.setFilter(_cursor.getString(_cursorIndexOfFilter));
        _item.setRotation(_cursor.getString(_cursorIndexOfRotation));
        _item.setScale(_cursor.getString(_cursorIndexOfScale));
        _item.setSpeed(_cursor.getFloat(_cursorIndexOfSpeed));
        _item.setAudioFilter(_cursor.getString(_cursorIndexOfAudioFilter));
        _item.setStartMillis(_cursor.getLong(_cursorIndexOfStartMillis));
        _item.setMetadata(_cursor.getString(_cursorIndexOfMetadata));
        _item.setWidth(_cursor.getInt(_cursorIndexOfWidth));
        _item.setHeight(_cursor.getInt(_cursorIndexOfHeight));
        _item.setTimeRange(_cursor.getString(_cursorIndexOfTimeRange));
        _item.setDurationMs(_cursor.getLong(_cursorIndexOfDurationMs));
        _item.setSizeBytes(_cursor.getLong(_cursorIndexOfSizeBytes));
        _item.setTag(_cursor.getString(_cursorIndexOfTag));
        _item.setAttempts(_cursor.getInt(_cursorIndexOfAttempts));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnabled);
        _item.setEnabled(_tmp != 0);
        _item.setNote(_cursor.getString(_cursorIndexOfNote));
        _item.setErrorMessage(_cursor.getString(_cursorIndexOfErrorMessage));
        _item.setLogPath(_cursor.getString(_cursorIndexOfLogPath));
        _item.setThumbnailPath(_cursor.getString(_cursorIndexOfThumbnailPath));
        _item.setPriority(_cursor.getInt(_cursorIndexOfPriority));
        _item.setThreads(_cursor.getInt(_cursorIndexOfThreads));
        _item.setRetries(_cursor.getInt(_cursorIndexOfRetries));
        _item.setProgress(_cursor.getInt(_cursorIndexOfProgress));
        _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _result.add(_item);
      }
      // The list holds only rows that met both conditions, in the order SQLite returned them, with
      // no ORDER BY applied.
      return _result;
    } finally {
      // Closing the cursor and releasing the query object happen here on every path, matching the
      // other two list readers.
      _cursor.close();
      _statement.release();
    }
  }
}
