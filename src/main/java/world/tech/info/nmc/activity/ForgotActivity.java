/*
 * Sends a mobile number to the password-reset endpoint. Both clickable views route to onClick.
 * Submit first checks for a connection, then getData requires exactly ten characters before it
 * builds a {"mode":"0","mobile":…} body and posts it. On an info status of 200 the server's
 * message is toasted and the screen closes; otherwise the message is shown in a dialog and the
 * form stays open for another try.
 */
package world.tech.info.nmc.activity;

import android.content.Context;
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

public class ForgotActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView back_iv;
    EditText mobile_et;
    Button submit_bt;
    Context ctx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
        initXml();
    }

    private void initXml() {
        ctx = ForgotActivity.this;
        back_iv = (ImageView) findViewById(R.id.iv_forgot_back);
        mobile_et = (EditText) findViewById(R.id.et_forgot_mobile);
        submit_bt = (Button) findViewById(R.id.bt_forgot_login);

        back_iv.setOnClickListener(this);
        submit_bt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_forgot_login:
                // Connectivity is checked before the number's length, so an offline user sees the
                // no-internet toast even for an invalid number.
                if (ConnectionDetector.isConnected()) {
                    getData();
                } else {
                    Utility.toastView(ctx, ctx.getString(R.string.no_internet));
                }

                break;
            case R.id.iv_forgot_back:
                finish();
                break;
        }
    }

    private void getData() {
        // Only the character count is checked: a nine-character entry shows the toast and sends
        // nothing, and any ten-character entry is posted.
        if (mobile_et.getText().toString().length() != 10) {
            Utility.toastView(ctx, "Invalid Mobile number");
        } else {
            JSONObject params = getObjectData();
            callApi(params);
        }
    }

    private JSONObject getObjectData() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("mode", "0");
            obj.put("mobile", mobile_et.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    private void callApi(JSONObject parm) {
        // The loader is hidden in both callbacks below, whether the request succeeds or fails.
        Utility.showLoader(ctx);

        AndroidNetworking.post("https://shop-backend.example/api/forgot_password")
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

            // Status comes from the body's "info" object; only 200 closes the screen.
            if (status == 200) {

                Utility.toastView(ctx, msg);
                finish();

            } else {
                Utility.showDialog(ctx, msg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
