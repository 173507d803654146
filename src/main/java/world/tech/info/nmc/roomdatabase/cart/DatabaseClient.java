/*
 * Holds one process-wide AppDatabase named nmc_db, built on the first getInstance call and reused
 * after.
 */
package world.tech.info.nmc.roomdatabase.cart;

import android.arch.persistence.room.Room;
import android.content.Context;

public class DatabaseClient {
    private static DatabaseClient mInstance;
    private AppDatabase appDatabase;

    private DatabaseClient(Context ctx) {
        // Using the application context stops the database from holding the caller's activity.
        appDatabase = Room.databaseBuilder(ctx.getApplicationContext(), AppDatabase.class, "nmc_db").build();
    }

    /**
     * synchronized so concurrent first calls build only one instance.
     */
    public static synchronized DatabaseClient getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new DatabaseClient(ctx);
        }
        return mInstance;
    }

    public AppDatabase getAppDatabase() {
        return appDatabase;
    }
}
