/*
 * Keeps the logged-in user's id, email, phone and name in a private SharedPreferences file, with a
 * boolean flag marking the session; one editor is reused and every write commits synchronously.
 */
package world.tech.info.nmc.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import world.tech.info.nmc.activity.SplashActivity;

public class SessionManager {
    private static final String PREF_NAME = "nmc_session";
    private static final String IS_LOGIN = "isLoggedIn";

    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public SessionManager(Context ctx) {
        pref = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    /**
     * The mobile argument is stored under the key "phone", so getData("phone") reads it back, not
     * getData("mobile").
     */
    public void createLoginSession(String userid, String email, String mobile, String name) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString("userid", userid);
        editor.putString("email", email);
        editor.putString("phone", mobile);
        editor.putString("name", name);
        editor.commit();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    public String getData(String key) {
        // A missing key gives an empty string, never null, so an unset key looks the same as a
        // stored empty one.
        return pref.getString(key, "");
    }

    public void setData(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Clears every key, not only the login ones, then starts SplashActivity in a fresh task with
     * the old task cleared, so Back cannot return to logged-in screens.
     */
    public void logoutUser(Activity activity) {
        editor.clear();
        editor.commit();
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
