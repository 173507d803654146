/*
 * Shows the splash layout, then after a 3000 ms delay posts a mode "0" request for the home data
 * if the device is online. On status 200 it starts MainActivity with type "login" and the "data"
 * object serialized as a string, then closes itself. While the activity is in the foreground, a
 * local broadcast receiver handles "registrationComplete" by subscribing to the "global" messaging
 * topic, and "pushNotification" by toasting the message extra.
 */
package world.tech.info.nmc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONException;
import org.json.JSONObject;

import world.tech.info.nmc.R;
import world.tech.info.nmc.util.ConnectionDetector;
import world.tech.info.nmc.util.SessionManager;
import world.tech.info.nmc.util.Utility;

public class SplashActivity extends AppCompatActivity {
    Context ctx;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    String regId = "";
    /**
     * The Handler is created on the UI thread during field setup, so the delayed runnable in
     * checkLogin runs on the UI thread, where it can show dialogs.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ctx = this;
        checkLogin();
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action string decides the branch. Only these two actions are registered in
                // onResume, so no other action reaches this receiver.
                if (intent.getAction().equals("registrationComplete")) {
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                    displayFirebaseRegId();
                } else if (intent.getAction().equals("pushNotification")) {
                    String message = intent.getStringExtra("message");
                    Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // One receiver handles both actions. It is registered here and removed in onPause, so
        // broadcasts are handled only while the activity is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("pushNotification"));
    }

    @Override
    protected void onPause() {
        // A single unregisterReceiver call removes the receiver from both filters it was
        // registered with.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending runnable, so the delayed home request cannot start
        // after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Returns the registration id stored in the "ah_firebase" preferences, or null if none has
     * been saved yet.
     */
    private String displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        return pref.getString("regId", null);
    }

    private void checkLogin() {
        new SessionManager(ctx);
        // Load the home data after the splash delay
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ConnectionDetector.isConnected()) {
                    displayFirebaseRegId();
                    JSONObject object = new JSONObject();
                    try {
                        object.put("mode", "0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    getHomeData(object);
                } else {
                    // When offline, no request is made and the activity stays on the splash screen
                    // behind the dialog.
                    Utility.showDialog(ctx, ctx.getString(R.string.no_internet));
                }
            }
        }, 3000);
    }

    private void getHomeData(final JSONObject object) {
        Utility.showLoader(ctx);
        AndroidNetworking.post("https://shop.example/api/get_home_details")
                .addJSONObjectBody(object)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Utility.hideLoader();
                        setHomeResponse(response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        Utility.hideLoader();

                        Utility.toastView(ctx, anError.toString());
                    }
                });
    }

    private void setHomeResponse(JSONObject object) {
        try {
            JSONObject info = object.getJSONObject("info");
            int status = info.getInt("status");
            String message = info.getString("message");
            if (status == 200) {
                JSONObject jsonData = object.getJSONObject("data");
                // A JSONObject cannot go into an Intent directly, so the data is passed as its
                // string form and must be parsed again by the receiver of the "data" extra.
                startActivity(new Intent(ctx, MainActivity.class).putExtra("type", "login").putExtra("data", jsonData.toString()));
                // finish() follows startActivity so that pressing back in MainActivity does not
                // return to the splash screen.
                finish();
            } else {
                Utility.showDialog(ctx, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
