/*
 * Stores and reads KingPojo rows in a two-column table, mapping the pojo's count to dataid and its
 * active flag to isKing. The constructor builds the insertion adapter and the shared delete-all
 * statement once, and every later call reuses them against the same RoomDatabase. Inserts and
 * full-table deletes each commit in their own transaction, while getKing binds the flag as 1 or 0
 * and turns at most one matching row back into a KingPojo.
 */
package dalbezo.videocompressor.model.database;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import dalbezo.videocompressor.model.pojo.KingPojo;

/**
 * Every write runs between beginTransaction() and endTransaction(). setTransactionSuccessful() is
 * reached only when the statement completes
 * without throwing.
 */
public final class KingPojoDaoImpl implements KingPojoDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<KingPojo> insertionAdapter;

  private final SharedSQLiteStatement deleteAllStatement;

  public KingPojoDaoImpl(RoomDatabase database) {
    this.db = database;
    this.insertionAdapter = new EntityInsertionAdapter<KingPojo>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a count of 0 into NULL, so SQLite assigns the next AUTOINCREMENT
        // dataid; any other count is used as the key itself, and INSERT OR ABORT makes the
        // statement throw if that dataid already exists (count 5 with a row 5 present fails, count
        // 0 always gets a new id).
        return "INSERT OR ABORT INTO `KingPojo`(`dataid`,`isKing`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, KingPojo entity) {
        statement.bindLong(1, entity.getCount());
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0; getKing binds its
        // argument with the same encoding so the WHERE clause can match.
        _tmp = entity.getActive() ? 1 : 0;
        statement.bindLong(2, _tmp);
      }
    };
    new EntityDeletionOrUpdateAdapter<KingPojo>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `KingPojo` WHERE `dataid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, KingPojo entity) {
        statement.bindLong(1, entity.getCount());
      }
    };
    new EntityDeletionOrUpdateAdapter<KingPojo>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `KingPojo` SET `dataid` = ?,`isKing` = ? WHERE `dataid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, KingPojo entity) {
        statement.bindLong(1, entity.getCount());
        final int _tmp;
        _tmp = entity.getActive() ? 1 : 0;
        statement.bindLong(2, _tmp);
        statement.bindLong(3, entity.getCount());
      }
    };
    // The SQL is compiled once and handed out through acquire(); each acquire must be paired with
    // a release so the statement can be reused.
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM KingPojo";
        return _query;
      }
    };
  }

  @Override
  public void deleteAll() {
    // The statement is handed back through release(_stmt) in the finally block, even when the delete
    // throws.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public void insert(KingPojo pojo) {
    db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful() is skipped and endTransaction() still runs.
      insertionAdapter.insert(pojo);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  // Returns the first row whose isKing flag matches, or null when there is none.
  @Override
  public KingPojo getKing(boolean isKing) {
    final String _sql = "SELECT * FROM KingPojo WHERE isKing =?";
    // Takes a pooled query object sized for one bound argument; release() in the finally block
    // returns it to the pool after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = isKing ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    final Cursor _cursor = db.query(_statement);
    try {
      // getColumnIndexOrThrow throws if the table on disk lacks the column, rather than reading
      // from a wrong index.
      final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("dataid");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("isKing");
      final KingPojo _result;
      // The query has no ORDER BY, so when several rows match, which one comes first is left to
      // SQLite's scan order.
      if(_cursor.moveToFirst()) {
        _result = new KingPojo();
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        _result.setCount(_tmpCount);
        final boolean _tmpActive;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
        // Any nonzero stored value reads as true, not only 1.
        _tmpActive = _tmp_1 != 0;
        _result.setActive(_tmpActive);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
