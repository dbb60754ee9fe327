/*
 * Builds the SQLite open helper behind LocationDatabase and the pieces Room needs around it. On
 * first creation it makes the lochistory table and records the schema hash; on each open it hands
 * the database to the change tracker and to any registered callbacks; before use it checks that
 * the stored table matches the nine columns LocationHistory declares. clearAllTables deletes every
 * row in a transaction, then checkpoints the log and compacts the file. The DAO is built lazily,
 * once, and shared by all callers.
 */
package com.app.rtt.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * What Room's annotation processor generates for LocationDatabase (schema version 1, the one
 * entity LocationHistory). Room.databaseBuilder loads it by the name LocationDatabase_Impl. The
 * identity hash is stored in room_master_table on create and checked on every open.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LocationDatabase_Impl extends LocationDatabase {
    // Spliced into createAllTables as a quoted SQL text literal, so it must contain no quote
    // characters.
    private static final String IDENTITY_HASH = "916a3fa190a49d405bff49c2e3d62a6f";

    // volatile because locationDao reads it without a lock first; a thread that sees it non-null
    // also sees a fully built LocationDao_Impl.
    private volatile LocationDao _locationDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 passed to the delegate is the schema version. RoomOpenHelper calls createAllTables
        // for a new file, onValidateSchema when an existing one is opened, and the migrate hooks
        // around version changes.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The column names, types and NOT NULL flags here must match the nine columns in
                // onValidateSchema, or the next open fails validation. The boolean fields start
                // and valid are stored as INTEGER.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `lochistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `alt` REAL NOT NULL, `azimuth` REAL NOT NULL, `speed` REAL NOT NULL, `date` INTEGER NOT NULL, `start` INTEGER NOT NULL, `valid` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id 42 with INSERT OR REPLACE keeps a single hash row, however often
                // tables are recreated.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only lochistory is dropped; room_master_table stays, and createAllTables
                // overwrites its one row.
                _db.execSQL("DROP TABLE IF EXISTS `lochistory`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks is null when no callback was added to the database builder.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The open database is stored on the RoomDatabase before change tracking starts
                // and before user callbacks run, so callbacks can already work through it.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes full-text-search sync triggers before a migration runs.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // No work is needed after a migration for this schema.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each Column takes a name, an SQL type, not-null, a primary-key position (1 for
                // id, 0 for every other column), a default value (none), and where the column came
                // from.
                final HashMap<String, TableInfo.Column> _columnsLochistory = new HashMap<String, TableInfo.Column>(9);
                _columnsLochistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLochistory.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLochistory.put("lon", new TableInfo.Column("lon", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLochistory.put("alt", new TableInfo.Column("alt", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLochistory.put("azimuth", new TableInfo.Column("azimuth", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLochistory.put("speed", new TableInfo.Column("speed", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLochistory.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLochistory.put("start", new TableInfo.Column("start", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLochistory.put("valid", new TableInfo.Column("valid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLochistory = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLochistory = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLochistory = new TableInfo("lochistory", _columnsLochistory, _foreignKeysLochistory, _indicesLochistory);
                // Reads the live table's columns, keys and indices. Any difference from the
                // expected layout, such as a missing column or a changed type, makes the check
                // fail with both descriptions in the message.
                final TableInfo _existingLochistory = TableInfo.read(_db, "lochistory");
                if (!_infoLochistory.equals(_existingLochistory)) {
                    return new RoomOpenHelper.ValidationResult(false, "lochistory(com.app.rtt.dao.LocationHistory).\n"
                            + " Expected:\n" + _infoLochistory + "\n"
                            + " Found:\n" + _existingLochistory);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH);
        // The file name comes from the configuration, which is DATABASE_NAME when the database is
        // built through Room.databaseBuilder.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no full-text shadow tables and no views, so lochistory is the only table
        // watched for changes.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "lochistory");
    }

    @Override
    public void clearAllTables() {
        // Room rejects this call on the main thread, because the delete and the vacuum block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Going through Room's own transaction lets the change tracker learn that lochistory
            // changed.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `lochistory`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint runs after the transaction ends and copies the write-ahead log into
            // the main file. VACUUM cannot run inside a transaction, so if the caller still holds
            // an outer one, the compaction is skipped.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public LocationDao locationDao() {
        // Fast path without a lock once the DAO exists.
        if (_locationDao != null) {
            return _locationDao;
        } else {
            synchronized (this) {
                // Checked again under the lock, so two threads that both saw null do not each
                // build a DAO.
                if (_locationDao == null) {
                    _locationDao = new LocationDao_Impl(this);
                }
                return _locationDao;
            }
        }
    }
}
