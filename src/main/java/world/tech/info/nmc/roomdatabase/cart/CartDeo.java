/*
 * Declares cart operations on the ProductDB table: single-row insert, delete and update, reading
 * every row, and clearCart, which deletes all rows in one statement but keeps the table.
 */
package world.tech.info.nmc.roomdatabase.cart;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface CartDeo {

    @Insert
    void insert(ProductDB p);

    @Delete
    void delete(ProductDB p);

    @Update
    void update(ProductDB p);

    @Query("SELECT * FROM ProductDB")
    List<ProductDB> getAll();

    @Query("DELETE FROM ProductDB")
    void clearCart();
}
