package dalbezo.videocompressor.model.database;

import a.r.f_2;
import a.r.i;
import a.r.j;

import android.database.Cursor;

import dalbezo.videocompressor.model.pojo.KingPojo;

/**
 * Every write runs between db.b() and db.f(). db.q() is reached only when the statement completes
 * without throwing.
 */
public final class KingPojoDaoImpl implements KingPojoDao {
  private final f_2 db;

  private final a.r.c_2 insertionAdapter;

  private final j deleteAllStatement;

  public KingPojoDaoImpl(f_2 database) {
    this.db = database;
    this.insertionAdapter = new a.r.c_2<KingPojo>(database) {
      @Override
      public String d() {
        // nullif turns a dataid of 0 into NULL, so SQLite assigns the next AUTOINCREMENT id. Any
        // other value is used as given, and a clash with an existing row aborts the insert with a
        // constraint error.
        return "INSERT OR ABORT INTO `KingPojo`(`dataid`,`isKing`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void g(a.s.a.f_2 statement, KingPojo entity) {
        statement.bindLong(1, entity.getCount());
        final int _tmp;
        // The flag is stored as 1 for true and 0 for false.
        _tmp = entity.getActive() ? 1 : 0;
        statement.bindLong(2, _tmp);
      }
    };
    new a.r.b_2<KingPojo>(database) {
      @Override
      public String d() {
        return "DELETE FROM `KingPojo` WHERE `dataid` = ?";
      }

      @Override
      public void g(a.s.a.f_2 statement, KingPojo entity) {
        statement.bindLong(1, entity.getCount());
      }
    };
    new a.r.b_2<KingPojo>(database) {
      @Override
      public String d() {
        return "UPDATE OR ABORT `KingPojo` SET `dataid` = ?,`isKing` = ? WHERE `dataid` = ?";
      }

      @Override
      public void g(a.s.a.f_2 statement, KingPojo entity) {
        statement.bindLong(1, entity.getCount());
        final int _tmp;
        _tmp = entity.getActive() ? 1 : 0;
        statement.bindLong(2, _tmp);
        statement.bindLong(3, entity.getCount());
      }
    };
    this.deleteAllStatement = new j(database) {
      @Override
      public String d() {
        final String _query = "DELETE FROM KingPojo";
        return _query;
      }
    };
  }

  @Override
  public void deleteAll() {
    // The statement is handed back through f(_stmt) in the finally block, even when the delete
    // throws.
    final a.s.a.f_2 _stmt = deleteAllStatement.a();
    db.b();
    try {
      _stmt.executeUpdateDelete();
      db.q();
    } finally {
      db.f();
      deleteAllStatement.f(_stmt);
    }
  }

  @Override
  public void insert(KingPojo pojo) {
    db.b();
    try {
      // If the insert throws, db.q() is skipped and db.f() still runs.
      insertionAdapter.i(pojo);
      db.q();
    } finally {
      db.f();
    }
  }

  // Returns the first row whose isKing flag matches, or null when there is none.
  @Override
  public KingPojo getKing(boolean isKing) {
    final String _sql = "SELECT * FROM KingPojo WHERE isKing =?";
    // One argument slot, bound below to 1 or 0 to match how the flag is stored.
    final i _statement = i.m(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = isKing ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    final Cursor _cursor = db.o(_statement);
    try {
      final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("dataid");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("isKing");
      final KingPojo _result;
      // Only the first matching row is read. Further rows with the same flag are ignored.
      if(_cursor.moveToFirst()) {
        _result = new KingPojo();
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        _result.setCount(_tmpCount);
        final boolean _tmpActive;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
        // Any nonzero stored value reads back as true.
        _tmpActive = _tmp_1 != 0;
        _result.setActive(_tmpActive);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the statement are both released even if reading throws, for example when a
      // column is missing.
      _cursor.close();
      _statement.y();
    }
  }
}
