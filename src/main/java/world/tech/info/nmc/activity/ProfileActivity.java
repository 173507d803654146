/*
 * Shows the signed-in user's saved profile and lets them either update it or change their
 * password. Fields are filled from the session store when the screen is created. Two header labels
 * show and hide the profile panel and the password panel. Either submit button posts a JSON body
 * with a different "mode" to the same endpoint. Each response is read from its "info" object. On
 * status 200 the activity closes, and for a profile update the values that were sent are first
 * written back to the session. Any other status shows the server message in a dialog.
 */
package world.tech.info.nmc.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import world.tech.info.nmc.R;
import world.tech.info.nmc.util.ConnectionDetector;
import world.tech.info.nmc.util.SessionManager;
import world.tech.info.nmc.util.Utility;

public class ProfileActivity extends AppCompatActivity implements View.OnClickListener{
    Context ctx;
    ImageView back_iv;
    EditText name_et, mobile_et, email_et, address_et, currpass_et, newpass_et, confpass_et;
    Button update_submit, change_submit;
    SessionManager sessionManager;
    /**
     * The two collapsible panels; their headers, profile_tv and pass_tv, switch them between
     * VISIBLE and GONE in onClick.
     */
    LinearLayout profile_ll, password_ll;
    TextView profile_tv, pass_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // initXml must run first: setData reads the EditText fields and ctx, which stay null until
        // initXml assigns them, so the reverse order would throw a NullPointerException.
        initXml();
        setData();
    }

    private void setData() {
        // The session keys read here are name, phone, email and address. The mobile field is
        // shown, but getProfileObject never sends it, so only name, email and address go back to
        // the server.
        SessionManager sessionManager = new SessionManager(ctx);
        name_et.setText(sessionManager.getData("name"));
        mobile_et.setText(sessionManager.getData("phone"));
        email_et.setText(sessionManager.getData("email"));
        address_et.setText(sessionManager.getData("address"));
    }

    private void initXml() {
        // ctx is assigned before anything else because the SessionManager on the next line is
        // built from it.
        ctx = this;
        sessionManager = new SessionManager(ctx);
        back_iv = findViewById(R.id.iv_profile_back);
        name_et = findViewById(R.id.et_profile_name);
        mobile_et = findViewById(R.id.et_profile_mobile);
        email_et = findViewById(R.id.et_profile_email);
        address_et = findViewById(R.id.et_profile_address);
        change_submit = findViewById(R.id.bt_profile_changepass);
        update_submit = findViewById(R.id.bt_profile_update);
        currpass_et = findViewById(R.id.et_profile_currpass);
        newpass_et = findViewById(R.id.et_profile_newpass);
        confpass_et = findViewById(R.id.et_profile_confpass);
        profile_ll = findViewById(R.id.ll_profile_profile);
        password_ll = findViewById(R.id.ll_profile_password);
        pass_tv = findViewById(R.id.tv_profile_pass);
        profile_tv = findViewById(R.id.tv_profile_profile);
        // All five clickable views share this activity as their listener, and onClick tells them
        // apart by view id.
        back_iv.setOnClickListener(this);
        pass_tv.setOnClickListener(this);
        profile_tv.setOnClickListener(this);
        update_submit.setOnClickListener(this);
        change_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_profile_changepass:
                // The && short-circuits, so when the device is offline isValid is never called and
                // none of its toasts appear.
                if (ConnectionDetector.isConnected() && isValid()) {
                    updatePassword(getPasswordObject());
                }
                break;
            case R.id.bt_profile_update:
                // There is no local check on the profile form, so empty fields are sent as empty
                // strings.
                if (ConnectionDetector.isConnected()) {
                    updateProfile(getProfileObject());
                }
                break;
            case R.id.iv_profile_back:
                finish();
                break;
            case R.id.tv_profile_pass:
                // Any state other than VISIBLE, such as INVISIBLE, counts as hidden and becomes
                // VISIBLE. GONE also removes the panel's layout space.
                if (password_ll.getVisibility() == View.VISIBLE) {
                    password_ll.setVisibility(View.GONE);
                } else {
                    password_ll.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_profile_profile:
                if (profile_ll.getVisibility() == View.VISIBLE) {
                    profile_ll.setVisibility(View.GONE);
                } else {
                    profile_ll.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * The checks run in order: any empty field first, then whether the new and confirm passwords
     * match. For example, new "abc" with confirm "abd" passes the first check and fails the
     * second. The current password is only checked for being non-empty; whether it is correct is
     * left to the server.
     */
    private boolean isValid() {
        if (currpass_et.getText().toString().equals("") || newpass_et.getText().toString().equals("")
                || confpass_et.getText().toString().equals("")) {
            Utility.toastView(ctx, "Enter all field");
            return false;
        } else if (!newpass_et.getText().toString().equals(confpass_et.getText().toString())) {
            Utility.toastView(ctx, "Confirm Password Not matched");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds the mode "4" request from user_id (session key "userid"), name, email_id and
     * p_address. If a put throws, the stack trace is printed and the partly built object is still
     * returned.
     */
    private JSONObject getProfileObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("mode", "4");
            object.put("user_id", sessionManager.getData("userid"));
            object.put("name", name_et.getText().toString());
            object.put("email_id", email_et.getText().toString());
            object.put("p_address", address_et.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * The object is final so the callback can hand the request that was sent to setResponse, which
     * saves those sent values rather than anything from the response.
     */
    private void updateProfile(final JSONObject object) {
        Utility.showLoader(ctx);
        AndroidNetworking.post("https://shop.example/api/user_login")
                .addJSONObjectBody(object)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The loader is hidden on both paths before the result is handled, so it
                        // never stays on screen after a reply.
                        Utility.hideLoader();
                        setResponse(response, object);
                    }

                    @Override
                    public void onError(ANError anError) {
                        Utility.hideLoader();
                        Utility.toastView(ctx, anError.toString());
                    }
                });
    }

    /**
     * The request keys are mapped onto different session keys: email_id is stored as "email" and
     * p_address as "address". If the response has no info, status or message, the JSONException is
     * only printed and the user sees nothing.
     */
    private void setResponse(JSONObject object, JSONObject sendData) {
        try {
            JSONObject info = object.getJSONObject("info");
            int status = info.getInt("status");
            String message = info.getString("message");
            if (status == 200) {
                sessionManager.setData("name", sendData.getString("name"));
                sessionManager.setData("email", sendData.getString("email_id"));
                sessionManager.setData("address", sendData.getString("p_address"));
                // finish() only schedules the close, so the toast call after it still runs.
                finish();
                Utility.toastView(ctx, message);
            } else {
                Utility.showDialog(ctx, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the mode "3" request. The confirm password is not sent, because isValid has already
     * compared it with the new one.
     */
    private JSONObject getPasswordObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("mode", "3");
            object.put("user_id", sessionManager.getData("userid"));
            object.put("old_password", currpass_et.getText().toString());
            object.put("new_password", newpass_et.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    private void updatePassword(JSONObject object) {
        Utility.showLoader(ctx);
        AndroidNetworking.post("https://shop.example/api/user_login")
                .addJSONObjectBody(object)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject object) {
                        Utility.hideLoader();
                        setPassResponse(object);
                    }

                    @Override
                    public void onError(ANError anError) {
                        Utility.hideLoader();
                        Utility.toastView(ctx, anError.toString());
                    }
                });
    }

    /**
     * Reads the same info/status/message shape as setResponse, but nothing is stored in the
     * session on success.
     */
    private void setPassResponse(JSONObject object) {
        try {
            JSONObject info = object.getJSONObject("info");
            int status = info.getInt("status");
            String message = info.getString("message");
            if (status == 200) {
                finish();
                Utility.toastView(ctx, message);
            } else {
                Utility.showDialog(ctx, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
