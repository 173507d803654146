/*
 * Keeps the running Application in a static field set in onCreate; getInstance returns null before
 * that runs.
 */
package world.tech.info.nmc.util;

import android.app.Application;

public class MyApplication extends Application {
    private static MyApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }
}
