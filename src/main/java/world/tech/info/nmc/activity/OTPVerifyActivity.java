/*
 * Checks a mobile number by OTP against the user-login endpoint, with both actions reading the
 * "mobile" intent extra. Mode "1" resends the code; mode "2" submits the typed code along with the
 * stored Firebase token. callApi tags each request as "resend" or "Verify" so setResponse can
 * route the result. A successful verify stores the user in the session and opens MainActivity with
 * type "login" and the returned data, so MainActivity skips its own home fetch.
 */
package world.tech.info.nmc.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class OTPVerifyActivity extends AppCompatActivity implements View.OnClickListener {

    Button submit_bt;
    TextView resend_tv;
    EditText otp_et;
    Context ctx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verify);
        initXml();
    }

    private void initXml() {
        ctx = this;
        submit_bt = findViewById(R.id.bt_verify_submit);
        resend_tv = findViewById(R.id.tv_verify_resend);
        otp_et = findViewById(R.id.et_verify_otp);
        submit_bt.setOnClickListener(this);
        resend_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_verify_submit:
                submitData();
                break;
            // Resend calls the API directly, without isValid, so no connectivity or OTP-field
            // check runs first.
            case R.id.tv_verify_resend:
                callApi(getresendObjectData(),"resend");
                break;

        }
    }


    private void submitData() {

        // The verify request is sent only after every isValid check passes.
        if (isValid()) {
            callApi(getverifyObjectData(),"Verify");
        }

    }

    /**
     * Returns the saved token or null. With Android's JSONObject, putting null removes the key, so
     * "fire_base_id" is left out of the request when no token is stored.
     */
    private String displayFirebaseRegId() {

        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        return pref.getString("regId", null);
    }

    /**
     * Builds the verify request body: mode "2", the mobile number, the OTP as typed, and the
     * token.
     */
    private JSONObject getverifyObjectData() {

        String mobile = getIntent().getStringExtra("mobile");
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("mode", "2");
            jsonObject.put("mobile", mobile);
            jsonObject.put("otp", otp_et.getText().toString());
            jsonObject.put("fire_base_id",displayFirebaseRegId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

return jsonObject;
    }

    /**
     * Builds the resend request body: mode "1" and the mobile number, with no OTP.
     */
    private JSONObject getresendObjectData() {

        String mobile = getIntent().getStringExtra("mobile");
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("mode", "1");
            jsonObject.put("mobile", mobile);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * type is final so the anonymous listener can capture it and pass it to setResponse.
     */
    private void callApi(JSONObject obj, final String type) {
        Utility.showLoader(ctx);
        AndroidNetworking.post("https://shop-api.example/api/user_login")
                .addJSONObjectBody(obj)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Utility.hideLoader();
                        setResponse(response,type);
                    }

                    @Override
                    public void onError(ANError anError) {
                        Utility.hideLoader();
                        Utility.toastView(ctx, anError.toString());
                    }
                });
    }

    /**
     * A successful resend clears the field and shows the server message. A successful verify
     * creates the session. Any failure status also clears the field and shows the message.
     */
    private void setResponse(JSONObject response, String type) {
        String message;
        try {
            JSONObject info = response.getJSONObject("info");
            int status = info.getInt("status");
            message = info.getString("message");
            if (status == 200) {
                if(type.equals("resend")) {
                    otp_et.setText("");
                    Utility.showDialog(ctx, message);
                }else{
                    createSession(response.getJSONObject("data"));
                }

            }else{
                otp_et.setText("");
                Utility.showDialog(ctx, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs "name", "mobile", "email_id" and "user_id"; if any is missing, the exception is
     * printed, no session is created, and the screen stays open. finishAffinity runs before
     * MainActivity starts, so the screens below this one are finished and back cannot return to
     * them.
     */
    private void createSession(JSONObject jsonObject) {
        String username,mobile,email;
        SessionManager sessionManager = new SessionManager(ctx);
        try {
            username = jsonObject.getString("name");
            mobile = jsonObject.getString("mobile");
            email = jsonObject.getString("email_id");
            sessionManager.createLoginSession(jsonObject.getString("user_id"), email, mobile, username);

            finishAffinity();
            startActivity(new Intent(ctx, MainActivity.class).putExtra("type", "login").putExtra("data",jsonObject.toString()));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Checks run in order: connection, empty field, then a length of exactly 4. For example, "123"
     * and "12345" both fail only at the length check; the characters themselves are not checked.
     */
    private boolean isValid() {
        if (!ConnectionDetector.isConnected()) {
            Utility.showDialog(ctx, ctx.getString(R.string.no_internet));
            return false;
        } else if (otp_et.getText().toString().equals("")) {
            Utility.showDialog(ctx, "Please enter OTP");
            return false;
        }  else if (otp_et.getText().toString().length() != 4) {
            Utility.showDialog(ctx, "Please enter 4 Digit OTP");
            return false;
        } else
            return true;


    }
}
