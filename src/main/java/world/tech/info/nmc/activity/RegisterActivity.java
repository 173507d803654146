/*
 * Registers a new account. The form's name, email, mobile and password are validated locally,
 * including a connectivity check. They are then posted as a mode "0" sign-up together with the
 * stored Firebase registration id. On status 200 the OTP verification screen opens with the mobile
 * number. On any other status the form is cleared and the server message is shown in a dialog.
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

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import world.tech.info.nmc.R;
import world.tech.info.nmc.util.ConnectionDetector;
import world.tech.info.nmc.util.Utility;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {
    Context ctx;
    ImageView back_iv;
    EditText name_et, mobile_et, email_et, pass_et;
    Button submit_bt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initXml();
    }

    private void initXml() {
        ctx = this;
        name_et = findViewById(R.id.et_reg_name);
        mobile_et = findViewById(R.id.et_reg_mobile);
        email_et = findViewById(R.id.et_reg_email);
        pass_et = findViewById(R.id.et_reg_pass);
        submit_bt = findViewById(R.id.bt_reg_submit);
        back_iv = findViewById(R.id.iv_reg_back);
        submit_bt.setOnClickListener(this);
        back_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_reg_submit:
                submitData();
                break;
            case R.id.iv_reg_back:
                finish();
                break;
        }
    }

    /**
     * isValid also checks connectivity, so no request is made while offline.
     */
    private void submitData() {
        if (isValid()) {
            callApi(getObjectData());
        }
    }

    /**
     * fire_base_id comes from the "ah_firebase" preferences under "regId", the same place
     * SplashActivity reads it. If no id is stored, getString returns null, and JSONObject.put with
     * a null value removes the key, so the field is then left out of the body.
     */
    private JSONObject getObjectData() {
        JSONObject object = new JSONObject();
        try {
            object.put("mode", "0");
            object.put("name", name_et.getText().toString());
            object.put("mobile", mobile_et.getText().toString());
            object.put("password", pass_et.getText().toString());
            object.put("email", email_et.getText().toString());
            object.put("fire_base_id", getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE).getString("regId", null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    private void callApi(JSONObject object) {
        Utility.showLoader(ctx);
        AndroidNetworking.post("https://shop.example/api/user_sign_up")
                .addJSONObjectBody(object)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject object) {
                        Utility.hideLoader();
                        setResponse(object);
                    }

                    @Override
                    public void onError(ANError anError) {
                        Utility.hideLoader();
                        Utility.toastView(ctx, anError.toString());
                    }
                });
    }

    /**
     * On success this activity is not finished, so going back from the OTP screen returns to the
     * filled-in form. The mobile number is read from the field at response time, not from the
     * request that was sent.
     */
    private void setResponse(JSONObject object) {
        try {
            JSONObject info = object.getJSONObject("info");
            int status = info.getInt("status");
            String message = info.getString("message");
            if (status == 200) {
                startActivity(new Intent(ctx, OTPVerifyActivity.class)
                        .putExtra("mobile", mobile_et.getText().toString()));
            } else {
                // All four fields are emptied before the dialog opens, so after any rejected
                // sign-up the user has to type everything again.
                clear();
                Utility.showDialog(ctx, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void clear() {
        name_et.setText("");
        mobile_et.setText("");
        email_et.setText("");
        pass_et.setText("");
    }

    /**
     * Checks stop at the first failure, in this order: connectivity, then each field is non-empty
     * (name, email, mobile, password), then email format, then mobile length. For example, "98765"
     * passes the empty check but has length 5, not 10, so "Invalid mobile number" is shown. The
     * length counts characters, so any ten-character string passes this check.
     */
    private boolean isValid() {
        if (!ConnectionDetector.isConnected()) {
            Utility.showDialog(ctx, getString(R.string.no_internet));
            return false;
        } else if (name_et.getText().toString().equals("")) {
            Utility.showDialog(ctx, "Please enter your name");
            return false;
        } else if (email_et.getText().toString().equals("")) {
            Utility.showDialog(ctx, "Please enter E-mail");
            return false;
        } else if (mobile_et.getText().toString().equals("")) {
            Utility.showDialog(ctx, "Please enter mobile number");
            return false;
        } else if (pass_et.getText().toString().equals("")) {
            Utility.showDialog(ctx, "Please enter password");
            return false;
        } else if (!Utility.emailCheck(email_et.getText().toString())) {
            Utility.showDialog(ctx, "Invalid E-mail address");
            return false;
        } else if (mobile_et.getText().toString().length() != 10) {
            Utility.showDialog(ctx, "Invalid mobile number");
            return false;
        } else {
            return true;
        }
    }
}
