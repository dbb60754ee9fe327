/*
 * Implements each LocationDao method on one RoomDatabase. Writes go through entity adapters and
 * shared statements that the constructor builds once. Reads bind the id or date into a pooled
 * RoomSQLiteQuery, run it through DBUtil and copy each cursor row into new objects. Each write
 * runs in its own transaction, which commits only once setTransactionSuccessful is reached. Every
 * method hands back its cursor or statement in a finally block. Flags are stored as 1 or 0 and
 * read back as nonzero-is-true, so no type converters are involved.
 */
package com.app.rtt.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocationDao_Impl implements LocationDao {
    // All adapters and statements are bound to this database, and every method runs its guard,
    // queries and transactions on it.
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<LocationHistory> __insertionAdapterOfLocationHistory;
    private final EntityDeletionOrUpdateAdapter<LocationHistory> __deletionAdapterOfLocationHistory;
    private final EntityDeletionOrUpdateAdapter<LocationHistory> __updateAdapterOfLocationHistory;
    // Each shared statement holds one compiled statement for reuse, so every acquire must be
    // matched by a release, which the finally blocks below ensure.
    private final SharedSQLiteStatement __preparedStmtOfDeleteDateBefore;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    // Only builds adapter objects; no SQL runs in the constructor.
    public LocationDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLocationHistory = new EntityInsertionAdapter<LocationHistory>(__db) {
            @Override
            public String createQuery() {
                // nullif turns a bound id of 0 into NULL, so an object still holding the default
                // id is written without an explicit key rather than as id 0. Any nonzero id is
                // written as given and, with OR REPLACE, overwrites the row that holds it.
                return "INSERT OR REPLACE INTO `lochistory` (`id`,`lat`,`lon`,`alt`,`azimuth`,`speed`,`date`,`start`,`valid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LocationHistory value) {
                // Bind indexes start at 1 and must follow the column order of createQuery; a swap
                // between two columns of the same type would go unnoticed.
                stmt.bindLong(1, value.id);
                stmt.bindDouble(2, value.latitude);
                stmt.bindDouble(3, value.longitude);
                stmt.bindDouble(4, value.altitude);
                stmt.bindDouble(5, value.azimuth);
                stmt.bindDouble(6, value.speed);
                stmt.bindLong(7, value.date);
                final int _tmp;
                // SQLite has no boolean type, so each flag is written as 1 or 0; the readers below
                // take any nonzero value as true.
                _tmp = value.isStart ? 1 : 0;
                stmt.bindLong(8, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isValid ? 1 : 0;
                stmt.bindLong(9, _tmp_1);
            }
        };
        this.__deletionAdapterOfLocationHistory = new EntityDeletionOrUpdateAdapter<LocationHistory>(__db) {
            @Override
            public String createQuery() {
                // Only the id is matched, so the other fields of the passed object do not affect
                // which row is removed.
                return "DELETE FROM `lochistory` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LocationHistory value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.__updateAdapterOfLocationHistory = new EntityDeletionOrUpdateAdapter<LocationHistory>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation fail the statement. An id that matches no
                // row changes nothing and raises no error.
                return "UPDATE OR ABORT `lochistory` SET `id` = ?,`lat` = ?,`lon` = ?,`alt` = ?,`azimuth` = ?,`speed` = ?,`date` = ?,`start` = ?,`valid` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LocationHistory value) {
                stmt.bindLong(1, value.id);
                stmt.bindDouble(2, value.latitude);
                stmt.bindDouble(3, value.longitude);
                stmt.bindDouble(4, value.altitude);
                stmt.bindDouble(5, value.azimuth);
                stmt.bindDouble(6, value.speed);
                stmt.bindLong(7, value.date);
                final int _tmp;
                _tmp = value.isStart ? 1 : 0;
                stmt.bindLong(8, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isValid ? 1 : 0;
                stmt.bindLong(9, _tmp_1);
                // The id is bound twice: parameter 1 rewrites it in SET and parameter 10 selects
                // the row in WHERE. Because both carry the same value, update never changes a
                // row's key.
                stmt.bindLong(10, value.id);
            }
        };
        this.__preparedStmtOfDeleteDateBefore = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM lochistory WHERE date < ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM lochistory";
                return _query;
            }
        };
    }

    @Override
    public void insert(final LocationHistory locationHistory) {
        // Room's check that this blocking call is not made inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfLocationHistory.insert(locationHistory);
            // Reached only if the insert did not throw; without this call endTransaction rolls the
            // insert back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final LocationHistory locationHistory) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds the entity's id into the delete statement and runs it once.
            __deletionAdapterOfLocationHistory.handle(locationHistory);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final LocationHistory locationHistory) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfLocationHistory.handle(locationHistory);
            // As in insert, a throw before this line leaves the transaction unmarked, so the
            // update is rolled back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteDateBefore(final long date) {
        __db.assertNotSuspendingTransaction();
        // The object is shared between callers, so the cutoff is bound again on every call. The
        // argument is bound before the transaction starts.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDateBefore.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, date);
        __db.beginTransaction();
        try {
            // Removes all matching rows with one statement; a cutoff that matches nothing is not
            // an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after endTransaction, so the shared statement is free for the next caller
            // even when the delete threw.
            __preparedStmtOfDeleteDateBefore.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Empties the table with one statement; the rows come back only if the transaction
            // rolls back.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<LocationHistory> getAll() {
        final String _sql = "SELECT * FROM lochistory";
        // The second argument is the number of bind parameters, none here. acquire may return a
        // pooled object, which release in finally gives back.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory first; null means no cancellation
        // signal is passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are found by name, so the column order of SELECT * does not matter, but a
            // missing column throws here before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
            final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "alt");
            final int _cursorIndexOfAzimuth = CursorUtil.getColumnIndexOrThrow(_cursor, "azimuth");
            final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfIsStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start");
            final int _cursorIndexOfIsValid = CursorUtil.getColumnIndexOrThrow(_cursor, "valid");
            // The capacity equals the row count, so the list does not grow while it fills. An
            // empty table gives an empty list, not null.
            final List<LocationHistory> _result = new ArrayList<LocationHistory>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final LocationHistory _item;
                _item = new LocationHistory();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _item.altitude = _cursor.getDouble(_cursorIndexOfAltitude);
                _item.azimuth = _cursor.getDouble(_cursorIndexOfAzimuth);
                _item.speed = _cursor.getDouble(_cursorIndexOfSpeed);
                _item.date = _cursor.getLong(_cursorIndexOfDate);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsStart);
                _item.isStart = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsValid);
                _item.isValid = _tmp_1 != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before its query object goes back to the pool, whether the read
            // succeeded or threw.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LocationHistory getById(final long id) {
        final String _sql = "SELECT * FROM lochistory WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
            final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "alt");
            final int _cursorIndexOfAzimuth = CursorUtil.getColumnIndexOrThrow(_cursor, "azimuth");
            final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfIsStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start");
            final int _cursorIndexOfIsValid = CursorUtil.getColumnIndexOrThrow(_cursor, "valid");
            final LocationHistory _result;
            // Only the first row is read. An unknown id yields null rather than an exception, so
            // callers must check for it.
            if (_cursor.moveToFirst()) {
                _result = new LocationHistory();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _result.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _result.altitude = _cursor.getDouble(_cursorIndexOfAltitude);
                _result.azimuth = _cursor.getDouble(_cursorIndexOfAzimuth);
                _result.speed = _cursor.getDouble(_cursorIndexOfSpeed);
                _result.date = _cursor.getLong(_cursorIndexOfDate);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsStart);
                _result.isStart = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsValid);
                _result.isValid = _tmp_1 != 0;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LocationHistory getLastLocation() {
        // Sorting by id and keeping one row makes this the highest-id row, whatever its date.
        final String _sql = "SELECT * FROM lochistory ORDER BY id DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
            final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "alt");
            final int _cursorIndexOfAzimuth = CursorUtil.getColumnIndexOrThrow(_cursor, "azimuth");
            final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfIsStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start");
            final int _cursorIndexOfIsValid = CursorUtil.getColumnIndexOrThrow(_cursor, "valid");
            final LocationHistory _result;
            if (_cursor.moveToFirst()) {
                _result = new LocationHistory();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _result.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _result.altitude = _cursor.getDouble(_cursorIndexOfAltitude);
                _result.azimuth = _cursor.getDouble(_cursorIndexOfAzimuth);
                _result.speed = _cursor.getDouble(_cursorIndexOfSpeed);
                _result.date = _cursor.getLong(_cursorIndexOfDate);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsStart);
                _result.isStart = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsValid);
                _result.isValid = _tmp_1 != 0;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<LocationFull> getAllAfterDate(final long date) {
        // max_speed and max_alt come from subqueries unrelated to the outer row, so they are
        // identical on every row and ignore both the date bound and the listed row's own valid
        // flag.
        final String _sql = "SELECT id, lat, lon, alt, azimuth, speed, date, (SELECT max(speed) FROM lochistory WHERE valid = 1) as max_speed, (SELECT max(alt) FROM lochistory WHERE valid = 1) as max_alt, start, valid FROM lochistory WHERE date >= ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, date);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
            final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "alt");
            final int _cursorIndexOfAzimuth = CursorUtil.getColumnIndexOrThrow(_cursor, "azimuth");
            final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfMaxSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "max_speed");
            final int _cursorIndexOfMaxAlt = CursorUtil.getColumnIndexOrThrow(_cursor, "max_alt");
            final int _cursorIndexOfIsStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start");
            final int _cursorIndexOfIsValid = CursorUtil.getColumnIndexOrThrow(_cursor, "valid");
            // Invalid rows are listed too; they arrive with isValid false.
            final List<LocationFull> _result = new ArrayList<LocationFull>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final LocationFull _item;
                _item = new LocationFull();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _item.altitude = _cursor.getDouble(_cursorIndexOfAltitude);
                _item.azimuth = _cursor.getDouble(_cursorIndexOfAzimuth);
                _item.speed = _cursor.getDouble(_cursorIndexOfSpeed);
                _item.date = _cursor.getLong(_cursorIndexOfDate);
                // If the table has no valid row, the subquery is NULL, and the Cursor contract
                // leaves the result of getDouble on NULL to the implementation.
                _item.maxSpeed = _cursor.getDouble(_cursorIndexOfMaxSpeed);
                _item.maxAlt = _cursor.getDouble(_cursorIndexOfMaxAlt);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsStart);
                _item.isStart = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsValid);
                _item.isValid = _tmp_1 != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<LocationFull> getValidAfterDate(final long date) {
        // Invalid rows are dropped from the list and count toward neither max_speed nor max_alt.
        final String _sql = "SELECT id, lat, lon, alt, azimuth, speed, date, (SELECT max(speed) FROM lochistory WHERE valid = 1) as max_speed, (SELECT max(alt) FROM lochistory WHERE valid = 1) as max_alt, start, valid FROM lochistory WHERE date >= ? AND valid = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, date);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
            final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "alt");
            final int _cursorIndexOfAzimuth = CursorUtil.getColumnIndexOrThrow(_cursor, "azimuth");
            final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfMaxSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "max_speed");
            final int _cursorIndexOfMaxAlt = CursorUtil.getColumnIndexOrThrow(_cursor, "max_alt");
            final int _cursorIndexOfIsStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start");
            final int _cursorIndexOfIsValid = CursorUtil.getColumnIndexOrThrow(_cursor, "valid");
            // Each row read here has isValid true, because the WHERE clause keeps only valid rows.
            final List<LocationFull> _result = new ArrayList<LocationFull>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final LocationFull _item;
                _item = new LocationFull();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _item.altitude = _cursor.getDouble(_cursorIndexOfAltitude);
                _item.azimuth = _cursor.getDouble(_cursorIndexOfAzimuth);
                _item.speed = _cursor.getDouble(_cursorIndexOfSpeed);
                _item.date = _cursor.getLong(_cursorIndexOfDate);
                _item.maxSpeed = _cursor.getDouble(_cursorIndexOfMaxSpeed);
                _item.maxAlt = _cursor.getDouble(_cursorIndexOfMaxAlt);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsStart);
                _item.isStart = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsValid);
                _item.isValid = _tmp_1 != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public double getMaxAltitude(final long date) {
        // An aggregate with no GROUP BY returns exactly one row even when no row matches, so an
        // empty date range does not reach the 0.0 branch.
        final String _sql = "SELECT max(alt) FROM lochistory as max_alt WHERE date >= ? AND valid = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, date);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final double _result;
            if (_cursor.moveToFirst()) {
                // With no valid row at or after date, this column holds NULL, and what getDouble
                // returns for it depends on the Cursor implementation, not on this method.
                _result = _cursor.getDouble(0);
            } else {
                _result = 0.0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public double getMinAltitude(final long date) {
        // This has the same one-row shape as getMaxAltitude. Only valid rows count, so an invalid
        // reading cannot pull the minimum down.
        final String _sql = "SELECT min(alt) FROM lochistory as min_alt WHERE date >= ? AND valid = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, date);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final double _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getDouble(0);
            } else {
                _result = 0.0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public double getAvgAltitude(final long date) {
        // avg yields a floating result even from whole numbers; altitudes 100, 110 and 130 give
        // 113.33.
        final String _sql = "SELECT avg(alt) FROM lochistory as avg_alt WHERE date >= ? AND valid = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, date);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final double _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getDouble(0);
            } else {
                _result = 0.0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public double getMaxSpeed(final long date) {
        // Speeds on invalid rows are ignored, so a reading flagged invalid cannot set the maximum.
        final String _sql = "SELECT max(speed) FROM lochistory as max_speed WHERE date >= ? AND valid = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, date);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final double _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getDouble(0);
            } else {
                _result = 0.0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public double getAvgSpeed(final long date) {
        // This is the plain mean of the stored samples, not weighted by the time between them:
        // speeds 0, 10 and 20 give 10 whatever the gaps between their dates.
        final String _sql = "SELECT avg(speed) FROM lochistory as avg_speed WHERE date >= ? AND valid = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, date);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final double _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getDouble(0);
            } else {
                _result = 0.0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public MaxMinValues getMaxValues(final long date) {
        // One scan yields all five values that the single-value getters compute in five queries,
        // over the same valid rows from date onward.
        final String _sql = "SELECT max(speed) as max_speed, max(alt) as max_alt, avg(speed) as avg_speed, avg(alt) as avg_alt, min(alt) as min_alt FROM lochistory WHERE date >= ? AND valid = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, date);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // These names must match the aliases in the SQL and the ColumnInfo names of
            // MaxMinValues; if any of them diverge, getColumnIndexOrThrow throws.
            final int _cursorIndexOfMaxSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "max_speed");
            final int _cursorIndexOfMaxAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "max_alt");
            final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_speed");
            final int _cursorIndexOfAvgAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_alt");
            final int _cursorIndexOfMinAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "min_alt");
            final MaxMinValues _result;
            if (_cursor.moveToFirst()) {
                _result = new MaxMinValues();
                _result.maxSpeed = _cursor.getDouble(_cursorIndexOfMaxSpeed);
                _result.maxAltitude = _cursor.getDouble(_cursorIndexOfMaxAltitude);
                _result.avgSpeed = _cursor.getDouble(_cursorIndexOfAvgSpeed);
                _result.avgAltitude = _cursor.getDouble(_cursorIndexOfAvgAltitude);
                _result.minAltitude = _cursor.getDouble(_cursorIndexOfMinAltitude);
            } else {
                // This aggregate query always returns one row, so null comes back only if the
                // cursor has none. With no matching rows, the fields are instead filled from
                // getDouble on NULL columns.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Empty because every column maps to a primitive, and the flags are converted inline, so this
    // DAO needs no TypeConverter.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
