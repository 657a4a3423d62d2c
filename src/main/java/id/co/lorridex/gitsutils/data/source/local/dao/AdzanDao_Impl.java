/*
 * Stores AdzanModel objects in the adzan_db table through Room and reads them back. On the way in,
 * each model's fifteen properties become bound statement parameters; on the way out, they are read
 * back as constructor arguments. The writes (bulk insert-or-replace, update by id for one or many,
 * delete-all) run on the caller's thread, each inside its own transaction, so a failure part-way
 * leaves the table as it was. The reads by id, by exact date and by date range are wrapped in
 * RxJava Singles that run the query only when subscribed, and one more read runs at once and
 * returns a plain list. Every method uses the one RoomDatabase given to the constructor, and the
 * column order in each statement must match the bind positions and the constructor argument order
 * used below.
 */
package id.co.lorridex.gitsutils.data.source.local.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import id.co.lorridex.gitsutils.data.source.local.model.AdzanModel;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements AdzanDao against a single table and holds no row data of its own, only reusable
 * statement helpers tied to one database.
 */
@SuppressWarnings("unchecked")
public final class AdzanDao_Impl implements AdzanDao {
  /**
   * Database that every statement and transaction here runs against; the adapters and the shared
   * statement are built on it, so they belong to this database only.
   */
  private final RoomDatabase __db;

  /**
   * Reusable INSERT OR REPLACE helper, set once in the constructor and used only by
   * insertAllAdzan.
   */
  private final EntityInsertionAdapter<AdzanModel> __insertionAdapterOfAdzanModel;

  /**
   * Reusable update-by-id helper shared by updateAdzan and updateAllAdzan.
   */
  private final EntityDeletionOrUpdateAdapter<AdzanModel> __updateAdapterOfAdzanModel;

  /**
   * Holds the parameterless delete-all statement so repeated calls can reuse one compiled
   * statement; every acquire must be paired with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllAdzan;

  /**
   * Builds the three statement helpers once for the given database; each helper's SQL is taken
   * from createQuery when the statement is first needed, not here.
   */
  public AdzanDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdzanModel = new EntityInsertionAdapter<AdzanModel>(__db) {
      @Override
      public String createQuery() {
        // Under OR REPLACE, a row that clashes with a stored row on a primary or unique key
        // replaces the stored row instead of failing. The column list fixes bind positions 1 to 15
        // used in bind below.
        return "INSERT OR REPLACE INTO `adzan_db` (`date`,`dateHijr`,`dec10Time`,`dec15Time`,`dec5Time`,`id`,`is10minute`,`is15minute`,`is5minute`,`isSound`,`isSilent`,`isVibrate`,`isOnTime`,`originalTime`,`title`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdzanModel value) {
        // Positions follow the column list above: date is 1, dateHijr 2, and so on up to title at
        // 15. Each text property is bound as SQL NULL when absent because bindString expects a
        // non-null value.
        if (value.getDate() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDate());
        }
        if (value.getDateHijr() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDateHijr());
        }
        if (value.getDec10Time() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDec10Time());
        }
        if (value.getDec15Time() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDec15Time());
        }
        if (value.getDec5Time() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDec5Time());
        }
        // The id is a boxed Integer, so it may be null and is then stored as NULL; otherwise it is
        // widened to a long for binding.
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getId());
        }
        // SQLite has no boolean type, so each flag is stored as an integer, with true as 1 and
        // false as 0. These getters return primitives, so no NULL branch is needed.
        final int _tmp;
        _tmp = value.is10minute() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.is15minute() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.is5minute() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isSound() ? 1 : 0;
        stmt.bindLong(10, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isSilent() ? 1 : 0;
        stmt.bindLong(11, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isVibrate() ? 1 : 0;
        stmt.bindLong(12, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isOnTime() ? 1 : 0;
        stmt.bindLong(13, _tmp_6);
        if (value.getOriginalTime() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getOriginalTime());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getTitle());
        }
      }
    };
    this.__updateAdapterOfAdzanModel = new EntityDeletionOrUpdateAdapter<AdzanModel>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT undoes only this statement on a constraint clash and throws. The
        // exception then skips setTransactionSuccessful in the caller, so the whole transaction
        // rolls back. The 16th parameter repeats the id and only selects the row; a model whose id
        // matches no row changes nothing and raises no error.
        return "UPDATE OR ABORT `adzan_db` SET `date` = ?,`dateHijr` = ?,`dec10Time` = ?,`dec15Time` = ?,`dec5Time` = ?,`id` = ?,`is10minute` = ?,`is15minute` = ?,`is5minute` = ?,`isSound` = ?,`isSilent` = ?,`isVibrate` = ?,`isOnTime` = ?,`originalTime` = ?,`title` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdzanModel value) {
        // Positions 1 to 15 repeat the insert bindings exactly, so the SET list rewrites every
        // column, including setting id to its own value.
        if (value.getDate() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDate());
        }
        if (value.getDateHijr() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDateHijr());
        }
        if (value.getDec10Time() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDec10Time());
        }
        if (value.getDec15Time() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDec15Time());
        }
        if (value.getDec5Time() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDec5Time());
        }
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getId());
        }
        // Same 1/0 encoding as the insert, so a row written by either statement reads back
        // identically.
        final int _tmp;
        _tmp = value.is10minute() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.is15minute() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.is5minute() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isSound() ? 1 : 0;
        stmt.bindLong(10, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isSilent() ? 1 : 0;
        stmt.bindLong(11, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isVibrate() ? 1 : 0;
        stmt.bindLong(12, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isOnTime() ? 1 : 0;
        stmt.bindLong(13, _tmp_6);
        if (value.getOriginalTime() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getOriginalTime());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getTitle());
        }
        // Binds the id again for the WHERE clause. With a null id the clause becomes id = NULL,
        // which SQL never treats as true, so no row is updated.
        if (value.getId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getId());
        }
      }
    };
    // The delete statement has no parameters, so one compiled copy can be reused across calls
    // without rebinding.
    this.__preparedStmtOfDeleteAllAdzan = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM adzan_db";
        return _query;
      }
    };
  }

  /**
   * Inserts every model in the list in one transaction: all rows are written, or, if any bind or
   * insert throws, endTransaction rolls all of them back. An empty list still opens and commits an
   * empty transaction. If two list items share a key, OR REPLACE lets the later one win.
   */
  @Override
  public void insertAllAdzan(final List<AdzanModel> adzanModel) {
    // Room's guard that throws when this blocking call runs inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes its one compiled statement once per list element.
      __insertionAdapterOfAdzanModel.insert(adzanModel);
      // Must be the last step inside try, because endTransaction commits only a transaction marked
      // successful; an exception before this line discards the inserts.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and failure alike; without it the transaction would stay open on this
      // connection.
      __db.endTransaction();
    }
  }

  /**
   * Overwrites all fifteen columns of the row whose id equals the model's id. Properties left null
   * in the model become NULL in the row rather than keeping their stored values.
   */
  @Override
  public void updateAdzan(final AdzanModel adzanModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, but that count is not passed on, so an id that
      // matches no row goes unnoticed by the caller.
      __updateAdapterOfAdzanModel.handle(adzanModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Applies the same by-id update to each model in list order inside one transaction. If one
   * update throws, for example on a constraint clash under OR ABORT, the earlier updates in the
   * list are rolled back too. If two items share an id, the later item's values end up stored.
   */
  @Override
  public void updateAllAdzan(final List<AdzanModel> adzanList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfAdzanModel.handleMultiple(adzanList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties the table in one statement; the deleted-row count returned by executeUpdateDelete is
   * not passed on.
   */
  @Override
  public void deleteAllAdzan() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it goes back to the holder whether the delete succeeds or throws. Without the release, the
    // statement stays locked and each later call compiles a fresh one.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllAdzan.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllAdzan.release(_stmt);
    }
  }

  /**
   * Returns a Single that emits the row with the given id, or fails with EmptyResultSetException
   * when there is none. The statement is bound now, but the query runs only on subscription and
   * again on each new subscription, so it sees the table as it is at that moment.
   */
  @Override
  public Single<AdzanModel> getAdzanById(final int id) {
    // The ? placeholder keeps the id a bound value rather than text spliced into the SQL.
    final String _sql = "SELECT * FROM adzan_db WHERE id = ?";
    // Borrows a pooled query object sized for one argument. It stays bound to this id for the
    // Single's whole life and returns to the pool only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is widened to long for binding; for example, id 7 is bound as 7L.
    _statement.bindLong(_argIndex, id);
    return RxRoom.createSingle(new Callable<AdzanModel>() {
      @Override
      public AdzanModel call() throws Exception {
        // Runs the SELECT on whatever thread subscribes; no cancellation signal is passed, so a
        // started query runs to completion.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name once per query, so the table's column order need not
          // match the read order below. A renamed or missing column throws here, before any row is
          // read.
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfDateHijr = CursorUtil.getColumnIndexOrThrow(_cursor, "dateHijr");
          final int _cursorIndexOfDec10Time = CursorUtil.getColumnIndexOrThrow(_cursor, "dec10Time");
          final int _cursorIndexOfDec15Time = CursorUtil.getColumnIndexOrThrow(_cursor, "dec15Time");
          final int _cursorIndexOfDec5Time = CursorUtil.getColumnIndexOrThrow(_cursor, "dec5Time");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIs10minute = CursorUtil.getColumnIndexOrThrow(_cursor, "is10minute");
          final int _cursorIndexOfIs15minute = CursorUtil.getColumnIndexOrThrow(_cursor, "is15minute");
          final int _cursorIndexOfIs5minute = CursorUtil.getColumnIndexOrThrow(_cursor, "is5minute");
          final int _cursorIndexOfIsSound = CursorUtil.getColumnIndexOrThrow(_cursor, "isSound");
          final int _cursorIndexOfIsSilent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSilent");
          final int _cursorIndexOfIsVibrate = CursorUtil.getColumnIndexOrThrow(_cursor, "isVibrate");
          final int _cursorIndexOfIsOnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnTime");
          final int _cursorIndexOfOriginalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "originalTime");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final AdzanModel _result;
          // Only the first row is used; any further rows with the same id are ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            final String _tmpDateHijr;
            _tmpDateHijr = _cursor.getString(_cursorIndexOfDateHijr);
            final String _tmpDec10Time;
            _tmpDec10Time = _cursor.getString(_cursorIndexOfDec10Time);
            final String _tmpDec15Time;
            _tmpDec15Time = _cursor.getString(_cursorIndexOfDec15Time);
            final String _tmpDec5Time;
            _tmpDec5Time = _cursor.getString(_cursorIndexOfDec5Time);
            // A NULL id is read as a null Integer rather than 0, which getInt alone would return.
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            // Any non-zero stored value reads as true, not just 1: a stored 2 gives true, while 0
            // or NULL gives false.
            final boolean _tmpIs10minute;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIs10minute);
            _tmpIs10minute = _tmp != 0;
            final boolean _tmpIs15minute;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIs15minute);
            _tmpIs15minute = _tmp_1 != 0;
            final boolean _tmpIs5minute;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIs5minute);
            _tmpIs5minute = _tmp_2 != 0;
            final boolean _tmpIsSound;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsSound);
            _tmpIsSound = _tmp_3 != 0;
            final boolean _tmpIsSilent;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsSilent);
            _tmpIsSilent = _tmp_4 != 0;
            final boolean _tmpIsVibrate;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsVibrate);
            _tmpIsVibrate = _tmp_5 != 0;
            final boolean _tmpIsOnTime;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsOnTime);
            _tmpIsOnTime = _tmp_6 != 0;
            final String _tmpOriginalTime;
            _tmpOriginalTime = _cursor.getString(_cursorIndexOfOriginalTime);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            // Argument order must match the AdzanModel constructor exactly. Several neighbouring
            // arguments share a type, so swapping dec10Time with dec15Time would still compile but
            // mix up the values.
            _result = new AdzanModel(_tmpDate,_tmpDateHijr,_tmpDec10Time,_tmpDec15Time,_tmpDec5Time,_tmpId,_tmpIs10minute,_tmpIs15minute,_tmpIs5minute,_tmpIsSound,_tmpIsSilent,_tmpIsVibrate,_tmpIsOnTime,_tmpOriginalTime,_tmpTitle);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so an empty result becomes an error that the subscriber
          // receives through onError instead of a value.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column lookup or the empty-result
          // check throws.
          _cursor.close();
        }
      }

      // The bound query is kept for resubscription and returns to the pool only when this Callable
      // is garbage-collected. Releasing it earlier would let another query take and rebind it
      // while this Single can still run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns a Single that emits every row in the table, in whatever order SQLite yields them since
   * there is no ORDER BY. An empty table gives an empty list, not an error.
   */
  @Override
  public Single<List<AdzanModel>> getAllAdzan() {
    final String _sql = "SELECT * FROM adzan_db";
    // With zero arguments there is nothing to bind, but the statement is still pooled and released
    // the same way as the parameterised queries.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<AdzanModel>>() {
      @Override
      public List<AdzanModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfDateHijr = CursorUtil.getColumnIndexOrThrow(_cursor, "dateHijr");
          final int _cursorIndexOfDec10Time = CursorUtil.getColumnIndexOrThrow(_cursor, "dec10Time");
          final int _cursorIndexOfDec15Time = CursorUtil.getColumnIndexOrThrow(_cursor, "dec15Time");
          final int _cursorIndexOfDec5Time = CursorUtil.getColumnIndexOrThrow(_cursor, "dec5Time");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIs10minute = CursorUtil.getColumnIndexOrThrow(_cursor, "is10minute");
          final int _cursorIndexOfIs15minute = CursorUtil.getColumnIndexOrThrow(_cursor, "is15minute");
          final int _cursorIndexOfIs5minute = CursorUtil.getColumnIndexOrThrow(_cursor, "is5minute");
          final int _cursorIndexOfIsSound = CursorUtil.getColumnIndexOrThrow(_cursor, "isSound");
          final int _cursorIndexOfIsSilent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSilent");
          final int _cursorIndexOfIsVibrate = CursorUtil.getColumnIndexOrThrow(_cursor, "isVibrate");
          final int _cursorIndexOfIsOnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnTime");
          final int _cursorIndexOfOriginalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "originalTime");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          // The list is presized to the cursor's row count to avoid regrowth; for example, 150
          // rows allocate room for exactly 150 items.
          final List<AdzanModel> _result = new ArrayList<AdzanModel>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row once and the
          // loop never runs for an empty result.
          while(_cursor.moveToNext()) {
            final AdzanModel _item;
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            final String _tmpDateHijr;
            _tmpDateHijr = _cursor.getString(_cursorIndexOfDateHijr);
            final String _tmpDec10Time;
            _tmpDec10Time = _cursor.getString(_cursorIndexOfDec10Time);
            final String _tmpDec15Time;
            _tmpDec15Time = _cursor.getString(_cursorIndexOfDec15Time);
            final String _tmpDec5Time;
            _tmpDec5Time = _cursor.getString(_cursorIndexOfDec5Time);
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final boolean _tmpIs10minute;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIs10minute);
            _tmpIs10minute = _tmp != 0;
            final boolean _tmpIs15minute;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIs15minute);
            _tmpIs15minute = _tmp_1 != 0;
            final boolean _tmpIs5minute;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIs5minute);
            _tmpIs5minute = _tmp_2 != 0;
            final boolean _tmpIsSound;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsSound);
            _tmpIsSound = _tmp_3 != 0;
            final boolean _tmpIsSilent;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsSilent);
            _tmpIsSilent = _tmp_4 != 0;
            final boolean _tmpIsVibrate;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsVibrate);
            _tmpIsVibrate = _tmp_5 != 0;
            final boolean _tmpIsOnTime;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsOnTime);
            _tmpIsOnTime = _tmp_6 != 0;
            final String _tmpOriginalTime;
            _tmpOriginalTime = _cursor.getString(_cursorIndexOfOriginalTime);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item = new AdzanModel(_tmpDate,_tmpDateHijr,_tmpDec10Time,_tmpDec15Time,_tmpDec5Time,_tmpId,_tmpIs10minute,_tmpIs15minute,_tmpIs5minute,_tmpIsSound,_tmpIsSilent,_tmpIsVibrate,_tmpIsOnTime,_tmpOriginalTime,_tmpTitle);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Same deferred release as in getAdzanById: the statement lives as long as this Callable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits all rows whose date text equals the argument exactly, so the argument must use the same
   * text format as the stored dates; a value that differs only by a leading zero will not match.
   * No match gives an empty list.
   */
  @Override
  public Single<List<AdzanModel>> getAllAdzanByToday(final String date) {
    final String _sql = "SELECT * FROM adzan_db WHERE date = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null date is bound as NULL, and date = NULL is never true in SQL, so the Single emits an
    // empty list rather than the rows whose date is null.
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    // The row mapping below repeats getAllAdzan's conversion, so any schema change must be
    // mirrored in every copy in this class.
    return RxRoom.createSingle(new Callable<List<AdzanModel>>() {
      @Override
      public List<AdzanModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfDateHijr = CursorUtil.getColumnIndexOrThrow(_cursor, "dateHijr");
          final int _cursorIndexOfDec10Time = CursorUtil.getColumnIndexOrThrow(_cursor, "dec10Time");
          final int _cursorIndexOfDec15Time = CursorUtil.getColumnIndexOrThrow(_cursor, "dec15Time");
          final int _cursorIndexOfDec5Time = CursorUtil.getColumnIndexOrThrow(_cursor, "dec5Time");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIs10minute = CursorUtil.getColumnIndexOrThrow(_cursor, "is10minute");
          final int _cursorIndexOfIs15minute = CursorUtil.getColumnIndexOrThrow(_cursor, "is15minute");
          final int _cursorIndexOfIs5minute = CursorUtil.getColumnIndexOrThrow(_cursor, "is5minute");
          final int _cursorIndexOfIsSound = CursorUtil.getColumnIndexOrThrow(_cursor, "isSound");
          final int _cursorIndexOfIsSilent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSilent");
          final int _cursorIndexOfIsVibrate = CursorUtil.getColumnIndexOrThrow(_cursor, "isVibrate");
          final int _cursorIndexOfIsOnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnTime");
          final int _cursorIndexOfOriginalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "originalTime");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final List<AdzanModel> _result = new ArrayList<AdzanModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AdzanModel _item;
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            final String _tmpDateHijr;
            _tmpDateHijr = _cursor.getString(_cursorIndexOfDateHijr);
            final String _tmpDec10Time;
            _tmpDec10Time = _cursor.getString(_cursorIndexOfDec10Time);
            final String _tmpDec15Time;
            _tmpDec15Time = _cursor.getString(_cursorIndexOfDec15Time);
            final String _tmpDec5Time;
            _tmpDec5Time = _cursor.getString(_cursorIndexOfDec5Time);
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final boolean _tmpIs10minute;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIs10minute);
            _tmpIs10minute = _tmp != 0;
            final boolean _tmpIs15minute;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIs15minute);
            _tmpIs15minute = _tmp_1 != 0;
            final boolean _tmpIs5minute;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIs5minute);
            _tmpIs5minute = _tmp_2 != 0;
            final boolean _tmpIsSound;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsSound);
            _tmpIsSound = _tmp_3 != 0;
            final boolean _tmpIsSilent;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsSilent);
            _tmpIsSilent = _tmp_4 != 0;
            final boolean _tmpIsVibrate;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsVibrate);
            _tmpIsVibrate = _tmp_5 != 0;
            final boolean _tmpIsOnTime;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsOnTime);
            _tmpIsOnTime = _tmp_6 != 0;
            final String _tmpOriginalTime;
            _tmpOriginalTime = _cursor.getString(_cursorIndexOfOriginalTime);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item = new AdzanModel(_tmpDate,_tmpDateHijr,_tmpDec10Time,_tmpDec15Time,_tmpDec5Time,_tmpId,_tmpIs10minute,_tmpIs15minute,_tmpIs5minute,_tmpIsSound,_tmpIsSilent,_tmpIsVibrate,_tmpIsOnTime,_tmpOriginalTime,_tmpTitle);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits rows whose date lies between startDate and endDate, with both ends included. The
   * comparison is on text, not on calendar values, so the range is only right when stored dates
   * sort as strings in date order; with a day-first format, for example, '10-02' sorts before
   * '09-01'.
   */
  @Override
  public Single<List<AdzanModel>> getAllAdzanPerMonth(final String startDate, final String endDate) {
    final String _sql = "SELECT * FROM adzan_db WHERE date >= ? AND date <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null bound makes its comparison never true, so a null startDate or endDate yields an empty
    // list.
    if (startDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startDate);
    }
    // Positions follow the order of the ? marks, so startDate is the lower bound and endDate the
    // upper. If startDate sorts after endDate, no row can match.
    _argIndex = 2;
    if (endDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endDate);
    }
    return RxRoom.createSingle(new Callable<List<AdzanModel>>() {
      @Override
      public List<AdzanModel> call() throws Exception {
        // Each subscription reruns the range query, so rows inserted after the Single was created
        // are included if it is subscribed later.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfDateHijr = CursorUtil.getColumnIndexOrThrow(_cursor, "dateHijr");
          final int _cursorIndexOfDec10Time = CursorUtil.getColumnIndexOrThrow(_cursor, "dec10Time");
          final int _cursorIndexOfDec15Time = CursorUtil.getColumnIndexOrThrow(_cursor, "dec15Time");
          final int _cursorIndexOfDec5Time = CursorUtil.getColumnIndexOrThrow(_cursor, "dec5Time");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIs10minute = CursorUtil.getColumnIndexOrThrow(_cursor, "is10minute");
          final int _cursorIndexOfIs15minute = CursorUtil.getColumnIndexOrThrow(_cursor, "is15minute");
          final int _cursorIndexOfIs5minute = CursorUtil.getColumnIndexOrThrow(_cursor, "is5minute");
          final int _cursorIndexOfIsSound = CursorUtil.getColumnIndexOrThrow(_cursor, "isSound");
          final int _cursorIndexOfIsSilent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSilent");
          final int _cursorIndexOfIsVibrate = CursorUtil.getColumnIndexOrThrow(_cursor, "isVibrate");
          final int _cursorIndexOfIsOnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnTime");
          final int _cursorIndexOfOriginalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "originalTime");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final List<AdzanModel> _result = new ArrayList<AdzanModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AdzanModel _item;
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            final String _tmpDateHijr;
            _tmpDateHijr = _cursor.getString(_cursorIndexOfDateHijr);
            final String _tmpDec10Time;
            _tmpDec10Time = _cursor.getString(_cursorIndexOfDec10Time);
            final String _tmpDec15Time;
            _tmpDec15Time = _cursor.getString(_cursorIndexOfDec15Time);
            final String _tmpDec5Time;
            _tmpDec5Time = _cursor.getString(_cursorIndexOfDec5Time);
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final boolean _tmpIs10minute;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIs10minute);
            _tmpIs10minute = _tmp != 0;
            final boolean _tmpIs15minute;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIs15minute);
            _tmpIs15minute = _tmp_1 != 0;
            final boolean _tmpIs5minute;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIs5minute);
            _tmpIs5minute = _tmp_2 != 0;
            final boolean _tmpIsSound;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsSound);
            _tmpIsSound = _tmp_3 != 0;
            final boolean _tmpIsSilent;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsSilent);
            _tmpIsSilent = _tmp_4 != 0;
            final boolean _tmpIsVibrate;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsVibrate);
            _tmpIsVibrate = _tmp_5 != 0;
            final boolean _tmpIsOnTime;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsOnTime);
            _tmpIsOnTime = _tmp_6 != 0;
            final String _tmpOriginalTime;
            _tmpOriginalTime = _cursor.getString(_cursorIndexOfOriginalTime);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item = new AdzanModel(_tmpDate,_tmpDateHijr,_tmpDec10Time,_tmpDec15Time,_tmpDec5Time,_tmpId,_tmpIs10minute,_tmpIs15minute,_tmpIs5minute,_tmpIsSound,_tmpIsSilent,_tmpIsVibrate,_tmpIsOnTime,_tmpOriginalTime,_tmpTitle);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Unlike the other reads, this one runs at once on the calling thread and returns the list of
   * all rows directly, with no Rx wrapper. Room rejects such blocking queries on the main thread
   * unless the database was built to allow them.
   */
  @Override
  public List<AdzanModel> getAllAdzanSize() {
    final String _sql = "SELECT * FROM adzan_db";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Checked before the query because this read blocks the caller; the Rx reads do not call this
    // guard.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDateHijr = CursorUtil.getColumnIndexOrThrow(_cursor, "dateHijr");
      final int _cursorIndexOfDec10Time = CursorUtil.getColumnIndexOrThrow(_cursor, "dec10Time");
      final int _cursorIndexOfDec15Time = CursorUtil.getColumnIndexOrThrow(_cursor, "dec15Time");
      final int _cursorIndexOfDec5Time = CursorUtil.getColumnIndexOrThrow(_cursor, "dec5Time");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIs10minute = CursorUtil.getColumnIndexOrThrow(_cursor, "is10minute");
      final int _cursorIndexOfIs15minute = CursorUtil.getColumnIndexOrThrow(_cursor, "is15minute");
      final int _cursorIndexOfIs5minute = CursorUtil.getColumnIndexOrThrow(_cursor, "is5minute");
      final int _cursorIndexOfIsSound = CursorUtil.getColumnIndexOrThrow(_cursor, "isSound");
      final int _cursorIndexOfIsSilent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSilent");
      final int _cursorIndexOfIsVibrate = CursorUtil.getColumnIndexOrThrow(_cursor, "isVibrate");
      final int _cursorIndexOfIsOnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnTime");
      final int _cursorIndexOfOriginalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "originalTime");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      // Presized to the row count as in the Rx reads; every row is still fully read and converted
      // into a model.
      final List<AdzanModel> _result = new ArrayList<AdzanModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AdzanModel _item;
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        final String _tmpDateHijr;
        _tmpDateHijr = _cursor.getString(_cursorIndexOfDateHijr);
        final String _tmpDec10Time;
        _tmpDec10Time = _cursor.getString(_cursorIndexOfDec10Time);
        final String _tmpDec15Time;
        _tmpDec15Time = _cursor.getString(_cursorIndexOfDec15Time);
        final String _tmpDec5Time;
        _tmpDec5Time = _cursor.getString(_cursorIndexOfDec5Time);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final boolean _tmpIs10minute;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIs10minute);
        _tmpIs10minute = _tmp != 0;
        final boolean _tmpIs15minute;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIs15minute);
        _tmpIs15minute = _tmp_1 != 0;
        final boolean _tmpIs5minute;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIs5minute);
        _tmpIs5minute = _tmp_2 != 0;
        final boolean _tmpIsSound;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsSound);
        _tmpIsSound = _tmp_3 != 0;
        final boolean _tmpIsSilent;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsSilent);
        _tmpIsSilent = _tmp_4 != 0;
        final boolean _tmpIsVibrate;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsVibrate);
        _tmpIsVibrate = _tmp_5 != 0;
        final boolean _tmpIsOnTime;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsOnTime);
        _tmpIsOnTime = _tmp_6 != 0;
        final String _tmpOriginalTime;
        _tmpOriginalTime = _cursor.getString(_cursorIndexOfOriginalTime);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item = new AdzanModel(_tmpDate,_tmpDateHijr,_tmpDec10Time,_tmpDec15Time,_tmpDec5Time,_tmpId,_tmpIs10minute,_tmpIs15minute,_tmpIs5minute,_tmpIsSound,_tmpIsSilent,_tmpIsVibrate,_tmpIsOnTime,_tmpOriginalTime,_tmpTitle);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released as soon as the cursor closes because nothing outlives this call, whereas the Rx
      // reads defer release to finalize.
      _statement.release();
    }
  }
}
