/*
 * Declares the wishlist operations that Room maps to SQL: inserting, deleting or updating one
 * WishlistDB row matched by its key, and a query returning every stored row in no fixed order.
 */
package world.tech.info.nmc.roomdatabase;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

import world.tech.info.nmc.roomdatabase.cart.WishlistDB;

@Dao
public interface WishlistDeo {

    @Insert
    void insert(WishlistDB wishlistDB);

    @Delete
    void delete(WishlistDB wishlistDB);

    @Update
    void update(WishlistDB wishlistDB);

    @Query("SELECT * FROM WishlistDB")
    List<WishlistDB> getAll();


}
