/*
 * Declares the Room database, schema version 1, holding the ProductDB and WishlistDB tables, with
 * one accessor per access interface.
 */
package world.tech.info.nmc.roomdatabase.cart;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import world.tech.info.nmc.roomdatabase.WishlistDeo;

@Database(entities = {ProductDB.class, WishlistDB.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {
    public abstract CartDeo cartDao();

    public abstract WishlistDeo wishDao();
}
