/*
 * Data access for the ProductDB cart table: statement adapters built in the constructor turn a
 * ProductDB into bound SQL for insert, delete and update, a shared statement empties the table,
 * and getAll maps each row back to a ProductDB. Each write runs in its own transaction on the one
 * RoomDatabase passed in and ends it in finally, so a thrown error rolls back. Column order in the
 * SQL, the bind indexes and the cursor lookups must agree.
 */
package world.tech.info.nmc.roomdatabase.cart;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class CartDeo_Impl implements CartDeo {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfProductDB;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfProductDB;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfProductDB;

  private final SharedSQLiteStatement __preparedStmtOfClearCart;

  public CartDeo_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProductDB = new EntityInsertionAdapter<ProductDB>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new row id, while an id of 5
        // is stored as 5; OR ABORT makes a duplicate id fail the statement.
        return "INSERT OR ABORT INTO `ProductDB`(`id`,`product_id`,`name`,`desc`,`image`,`qty`,`price`,`offerprice`,`size`,`color`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductDB value) {
        stmt.bindLong(1, value.getId());
        // Each String column binds SQL NULL when absent because bindString rejects null; id and
        // qty are primitives and are bound directly.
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
    this.__deletionAdapterOfProductDB = new EntityDeletionOrUpdateAdapter<ProductDB>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key is bound, so the other fields of the passed object play no part in
        // the delete.
        return "DELETE FROM `ProductDB` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductDB value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfProductDB = new EntityDeletionOrUpdateAdapter<ProductDB>(__db) {
      @Override
      public String createQuery() {
        // Every column, id included, is rewritten on the row found by id; OR ABORT fails the
        // statement on a constraint clash instead of replacing rows.
        return "UPDATE OR ABORT `ProductDB` SET `id` = ?,`product_id` = ?,`name` = ?,`desc` = ?,`image` = ?,`qty` = ?,`price` = ?,`offerprice` = ?,`size` = ?,`color` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductDB value) {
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
        // The WHERE id uses the same id as parameter 1, so update never changes a key, and an id
        // with no row updates nothing.
        stmt.bindLong(11, value.getId());
      }
    };
    this.__preparedStmtOfClearCart = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ProductDB";
        return _query;
      }
    };
  }

  @Override
  public void insert(ProductDB p) {
    // beginTransaction sits before try so endTransaction only runs once one exists;
    // setTransactionSuccessful is reached only if the insert did not throw, otherwise
    // endTransaction rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfProductDB.insert(p);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ProductDB p) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfProductDB.handle(p);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ProductDB p) {
    __db.beginTransaction();
    try {
      __updateAdapterOfProductDB.handle(p);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearCart() {
    // The shared statement is acquired here and released in finally after the transaction ends, so
    // later clearCart calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearCart.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearCart.release(_stmt);
    }
  }

  @Override
  public List<ProductDB> getAll() {
    final String _sql = "SELECT * FROM ProductDB";
    // The query has zero arguments; the pooled RoomSQLiteQuery is released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are looked up by name once before the loop; getColumnIndexOrThrow throws if a
      // column is missing.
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
      // An empty table returns an empty list, never null.
      final List<ProductDB> _result = new ArrayList<ProductDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProductDB _item;
        _item = new ProductDB();
        final int _tmpId;
        // A NULL text column reads back as null, while the integer columns read NULL as 0.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpProduct_id;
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
      // Cursor close and query release run even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
