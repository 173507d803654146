/*
 * Implements the wishlist interface on top of one RoomDatabase. The constructor builds one
 * prepared-statement adapter each for insert, delete and update, and each binds a WishlistDB field
 * by field. insert, delete and update each run their adapter inside a database transaction that
 * commits only if the statement returns without throwing. getAll runs a plain SELECT through a
 * pooled query object and copies each cursor row into a new WishlistDB. It closes the cursor and
 * releases the query on every exit.
 */
package world.tech.info.nmc.roomdatabase;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import world.tech.info.nmc.roomdatabase.cart.WishlistDB;

public class WishlistDeo_Impl implements WishlistDeo {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfWishlistDB;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfWishlistDB;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfWishlistDB;

  public WishlistDeo_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWishlistDB = new EntityInsertionAdapter<WishlistDB>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT key. A
        // nonzero id is inserted as given: an id of 7 that already exists makes OR ABORT fail the
        // statement with a constraint error.
        return "INSERT OR ABORT INTO `WishlistDB`(`id`,`product_id`,`name`,`desc`,`image`,`qty`,`price`,`offerprice`,`size`,`color`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WishlistDB value) {
        stmt.bindLong(1, value.getId());
        if (value.getProduct_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProduct_id());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getDesc() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDesc());
        }
        if (value.getImage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImage());
        }
        stmt.bindLong(6, value.getQty());
        if (value.getPrice() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPrice());
        }
        if (value.getOfferprice() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getOfferprice());
        }
        if (value.getSize() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSize());
        }
        if (value.getColor() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getColor());
        }
      }
    };
    this.__deletionAdapterOfWishlistDB = new EntityDeletionOrUpdateAdapter<WishlistDB>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on id alone and other fields are ignored. An object with id 5 deletes
        // row 5 whatever its name holds, and an id with no row deletes nothing.
        return "DELETE FROM `WishlistDB` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WishlistDB value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfWishlistDB = new EntityDeletionOrUpdateAdapter<WishlistDB>(__db) {
      @Override
      public String createQuery() {
        // Writes every column, including id, onto the row whose id matches. An object whose id
        // matches no row changes nothing.
        return "UPDATE OR ABORT `WishlistDB` SET `id` = ?,`product_id` = ?,`name` = ?,`desc` = ?,`image` = ?,`qty` = ?,`price` = ?,`offerprice` = ?,`size` = ?,`color` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WishlistDB value) {
        stmt.bindLong(1, value.getId());
        if (value.getProduct_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProduct_id());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getDesc() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDesc());
        }
        if (value.getImage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImage());
        }
        stmt.bindLong(6, value.getQty());
        if (value.getPrice() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPrice());
        }
        if (value.getOfferprice() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getOfferprice());
        }
        if (value.getSize() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSize());
        }
        if (value.getColor() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getColor());
        }
        // Must stay parameter 11 to fill WHERE `id` = ?. Binding the same id in slot 1 and slot 11
        // keeps the row's key unchanged.
        stmt.bindLong(11, value.getId());
      }
    };
  }

  @Override
  public void insert(WishlistDB wishlistDB) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfWishlistDB.insert(wishlistDB);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(WishlistDB wishlistDB) {
    __db.beginTransaction();
    try {
      // handle binds the object's id and executes the DELETE built above, inside the open
      // transaction.
      __deletionAdapterOfWishlistDB.handle(wishlistDB);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(WishlistDB wishlistDB) {
    __db.beginTransaction();
    try {
      __updateAdapterOfWishlistDB.handle(wishlistDB);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<WishlistDB> getAll() {
    final String _sql = "SELECT * FROM WishlistDB";
    // The query takes 0 bind arguments. The pooled object must go back through release in the
    // finally block on every exit path.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if the table lacks a column rather than reading a wrong index.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("product_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfQty = _cursor.getColumnIndexOrThrow("qty");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfOfferprice = _cursor.getColumnIndexOrThrow("offerprice");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      // Presized to the row count. With no rows the loop body never runs and an empty list is
      // returned, not null.
      final List<WishlistDB> _result = new ArrayList<WishlistDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WishlistDB _item;
        _item = new WishlistDB();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpProduct_id;
        // getString yields null for a NULL column, so nullable text fields come back as null.
        _tmpProduct_id = _cursor.getString(_cursorIndexOfProductId);
        _item.setProduct_id(_tmpProduct_id);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpDesc;
        _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        _item.setDesc(_tmpDesc);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item.setImage(_tmpImage);
        final int _tmpQty;
        _tmpQty = _cursor.getInt(_cursorIndexOfQty);
        _item.setQty(_tmpQty);
        final String _tmpPrice;
        _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final String _tmpOfferprice;
        _tmpOfferprice = _cursor.getString(_cursorIndexOfOfferprice);
        _item.setOfferprice(_tmpOfferprice);
        final String _tmpSize;
        _tmpSize = _cursor.getString(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        _item.setColor(_tmpColor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
