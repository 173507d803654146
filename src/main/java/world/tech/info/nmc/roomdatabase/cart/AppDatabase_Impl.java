/*
 * Implements the app database by supplying the SQLite open helper, schema setup and table access
 * objects that the Room base class calls into. createOpenHelper wires a RoomOpenHelper delegate
 * that creates both tables on first open and checks their shape after a migration. On every open
 * it records the database and starts invalidation tracking. The tracker watches both tables, and
 * clearAllTables empties them. wishDao and cartDao each lazily build one access object that all
 * callers share.
 */
package world.tech.info.nmc.roomdatabase.cart;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

import world.tech.info.nmc.roomdatabase.WishlistDeo;
import world.tech.info.nmc.roomdatabase.WishlistDeo_Impl;

public class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile so that the unsynchronized first check in wishDao sees a fully built instance
   * published by another thread.
   */
  private volatile WishlistDeo _wishlistDeo;

  private volatile CartDeo _cartDeo;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) must match version 1 declared on AppDatabase. RoomOpenHelper compares it with
    // the stored file version to decide whether migrations run.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Both tables share the same ten columns. id is the AUTOINCREMENT key and qty is the only
        // other NOT NULL column, which is why the access objects bind qty without a null check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ProductDB` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `product_id` TEXT, `name` TEXT, `desc` TEXT, `image` TEXT, `qty` INTEGER NOT NULL, `price` TEXT, `offerprice` TEXT, `size` TEXT, `color` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WishlistDB` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `product_id` TEXT, `name` TEXT, `desc` TEXT, `image` TEXT, `qty` INTEGER NOT NULL, `price` TEXT, `offerprice` TEXT, `size` TEXT, `color` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the schema identity hash, and INSERT OR REPLACE keeps it a single row when
        // tables are recreated. The value must equal the first hash string passed to
        // RoomOpenHelper below, or the identity check on open fails.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"0b75bce123455fa3b72b23b97a587fc2\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the two entity tables. room_master_table survives, and its row is overwritten
        // when createAllTables runs again.
        _db.execSQL("DROP TABLE IF EXISTS `ProductDB`");
        _db.execSQL("DROP TABLE IF EXISTS `WishlistDB`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered, so it is checked before looping.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set before user callbacks run, so a callback
        // that queries or observes tables finds them ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table and compares it with what SQLite reports after a
        // migration. Column arguments are name, type, NOT NULL flag and primary key position, so
        // id is INTEGER, not null, position 1. A migration that left qty nullable would read
        // notNull false, the TableInfo objects would differ, and the exception would print both.
        final HashMap<String, TableInfo.Column> _columnsProductDB = new HashMap<String, TableInfo.Column>(10);
        _columnsProductDB.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsProductDB.put("product_id", new TableInfo.Column("product_id", "TEXT", false, 0));
        _columnsProductDB.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsProductDB.put("desc", new TableInfo.Column("desc", "TEXT", false, 0));
        _columnsProductDB.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        _columnsProductDB.put("qty", new TableInfo.Column("qty", "INTEGER", true, 0));
        _columnsProductDB.put("price", new TableInfo.Column("price", "TEXT", false, 0));
        _columnsProductDB.put("offerprice", new TableInfo.Column("offerprice", "TEXT", false, 0));
        _columnsProductDB.put("size", new TableInfo.Column("size", "TEXT", false, 0));
        _columnsProductDB.put("color", new TableInfo.Column("color", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductDB = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProductDB = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProductDB = new TableInfo("ProductDB", _columnsProductDB, _foreignKeysProductDB, _indicesProductDB);
        final TableInfo _existingProductDB = TableInfo.read(_db, "ProductDB");
        if (! _infoProductDB.equals(_existingProductDB)) {
          throw new IllegalStateException("Migration didn't properly handle ProductDB(world.tech.info.nmc.roomdatabase.cart.ProductDB).\n"
                  + " Expected:\n" + _infoProductDB + "\n"
                  + " Found:\n" + _existingProductDB);
        }
        // WishlistDB gets its own separate map, so a column change to that entity must be mirrored
        // here as well as in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsWishlistDB = new HashMap<String, TableInfo.Column>(10);
        _columnsWishlistDB.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsWishlistDB.put("product_id", new TableInfo.Column("product_id", "TEXT", false, 0));
        _columnsWishlistDB.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsWishlistDB.put("desc", new TableInfo.Column("desc", "TEXT", false, 0));
        _columnsWishlistDB.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        _columnsWishlistDB.put("qty", new TableInfo.Column("qty", "INTEGER", true, 0));
        _columnsWishlistDB.put("price", new TableInfo.Column("price", "TEXT", false, 0));
        _columnsWishlistDB.put("offerprice", new TableInfo.Column("offerprice", "TEXT", false, 0));
        _columnsWishlistDB.put("size", new TableInfo.Column("size", "TEXT", false, 0));
        _columnsWishlistDB.put("color", new TableInfo.Column("color", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWishlistDB = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWishlistDB = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWishlistDB = new TableInfo("WishlistDB", _columnsWishlistDB, _foreignKeysWishlistDB, _indicesWishlistDB);
        final TableInfo _existingWishlistDB = TableInfo.read(_db, "WishlistDB");
        if (! _infoWishlistDB.equals(_existingWishlistDB)) {
          throw new IllegalStateException("Migration didn't properly handle WishlistDB(world.tech.info.nmc.roomdatabase.cart.WishlistDB).\n"
                  + " Expected:\n" + _infoWishlistDB + "\n"
                  + " Found:\n" + _existingWishlistDB);
        }
      }
    }, "0b75bce123455fa3b72b23b97a587fc2", "87c535f423a07c252bd24db086849956");
    // The helper receives the configured file name and the callback above. The configured
    // sqliteOpenHelperFactory chooses the concrete SQLite implementation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Naming both tables lets writes to either one notify tracker observers. A new entity table
    // must be added here too.
    return new InvalidationTracker(this, "ProductDB","WishlistDB");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the deletes, checkpoint and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ProductDB`");
      _db.execSQL("DELETE FROM `WishlistDB`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // These run after endTransaction, so they see the deletes. VACUUM is skipped while an outer
      // transaction is still open, because SQLite rejects VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public WishlistDeo wishDao() {
    // Fast path returns the cached instance without locking. The second null check inside
    // synchronized stops two racing threads from each building one.
    if (_wishlistDeo != null) {
      return _wishlistDeo;
    } else {
      synchronized(this) {
        if(_wishlistDeo == null) {
          _wishlistDeo = new WishlistDeo_Impl(this);
        }
        return _wishlistDeo;
      }
    }
  }

  @Override
  public CartDeo cartDao() {
    // Same lazy single-instance pattern for the cart access object, guarded by the same lock on
    // this.
    if (_cartDeo != null) {
      return _cartDeo;
    } else {
      synchronized(this) {
        if(_cartDeo == null) {
          _cartDeo = new CartDeo_Impl(this);
        }
        return _cartDeo;
      }
    }
  }
}
