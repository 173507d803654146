/*
 * Login form that posts the mobile number, password and a stored push registration id to the login
 * endpoint. onClick routes the back, login, forgot-password and new-user views. Login runs
 * isValid, getObjectData and callApi in that order. When the body's info status is 200,
 * OTPVerifyActivity opens with the mobile number. Otherwise both fields are cleared and the
 * server's message is shown.
 */
package world.tech.info.nmc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView back_iv;
    Context ctx;
    EditText mobile_et, pass_et;
    Button login_bt;
    TextView forgot_tv, newuser_tv;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initXml();
    }

    private void initXml() {
        ctx = LoginActivity.this;
        back_iv = (ImageView) findViewById(R.id.iv_login_back);
        login_bt = (Button) findViewById(R.id.bt_login_login);
        mobile_et = (EditText) findViewById(R.id.et_login_mobile);
        pass_et = (EditText) findViewById(R.id.et_login_password);
        forgot_tv = (TextView) findViewById(R.id.tv_login_forgot);
        newuser_tv = (TextView) findViewById(R.id.tv_login_newuser);

        back_iv.setOnClickListener(this);
        login_bt.setOnClickListener(this);
        forgot_tv.setOnClickListener(this);
        newuser_tv.setOnClickListener(this);
        sessionManager = new SessionManager(ctx);
    }

    @Override
    public void onClick(View v) {
        // Each case matches one of the four views registered in initXml; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.iv_login_back:
                finish();
                break;
            case R.id.bt_login_login:
                submitData();
                break;
            case R.id.tv_login_forgot:
                startActivity(new Intent(ctx, ForgotActivity.class));
                break;
            case R.id.tv_login_newuser:
                startActivity(new Intent(ctx, RegisterActivity.class));
                break;
        }
    }

    /**
     * No body is built and no request is sent unless every check in isValid passes.
     */
    private void submitData() {
        if (isValid()) {
            JSONObject parm = getObjectData();
            callApi(parm);
        }
    }

    private JSONObject getObjectData() {
        JSONObject params = new JSONObject();
        try {
            params.put("mode", "0");
            params.put("mobile", mobile_et.getText().toString());
            params.put("password", pass_et.getText().toString());
            // Reads "regId" from the "ah_firebase" preferences. If it was never stored, getString
            // returns null and put then omits "fire_base_id" from the body.
            params.put("fire_base_id", getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE).getString("regId", null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    private void callApi(JSONObject parm) {
        // The loader is shown before posting and hidden first thing in each callback.
        Utility.showLoader(ctx);
        AndroidNetworking.post("https://shop-backend.example/api/user_login")
                .addJSONObjectBody(parm)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Utility.hideLoader();
                        setResponse(response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        Utility.hideLoader();
                        Utility.toastView(ctx, anError.toString());
                    }
                });
    }

    private void setResponse(JSONObject response) {
        try {
            JSONObject info = response.getJSONObject("info");
            int status = info.getInt("status");
            String msg = info.getString("message");
            if (status == 200) {
                // The number is read from the field again when the response arrives, so any edit
                // made during the request is what gets passed on.
                startActivity(new Intent(ctx, OTPVerifyActivity.class)
                        .putExtra("mobile", mobile_et.getText().toString()));
            } else {
                // Both fields are emptied before the dialog opens, so the user retypes both after
                // a rejected login.
                clear();
                Utility.showDialog(ctx, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void clear() {
        mobile_et.setText("");
        pass_et.setText("");
    }

    /**
     * Checks run in order and the first failure shows its own dialog: with both fields empty only
     * "Please enter mobile number" appears, and a five-digit number with a password gets "Invalid
     * mobile number".
     */
    private boolean isValid() {
        if (!ConnectionDetector.isConnected()) {
            Utility.showDialog(ctx, ctx.getString(R.string.no_internet));
            return false;
        } else if (mobile_et.getText().toString().equals("")) {
            Utility.showDialog(ctx, "Please enter mobile number");
            return false;
        } else if (pass_et.getText().toString().equals("")) {
            Utility.showDialog(ctx, "Please enter password");
            return false;
        } else if (mobile_et.getText().toString().length() != 10) {
            Utility.showDialog(ctx, "Invalid mobile number");
            return false;
        }
        return true;
    }
}
