/*
 * Lists the logged-in user's notifications. After binding views, it requests them only when the
 * session is logged in and a connection exists, posting {"mode":"0","user_id":...}. The response's
 * data array is turned into Notification objects and shown in a RecyclerView. A logged-out user
 * gets a dialog instead, and with no connection nothing is requested and no message appears.
 */
package world.tech.info.nmc.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import world.tech.info.nmc.R;
import world.tech.info.nmc.adapter.AdapterNotification;
import world.tech.info.nmc.model.Notification;
import world.tech.info.nmc.util.ConnectionDetector;
import world.tech.info.nmc.util.SessionManager;
import world.tech.info.nmc.util.Utility;

public class NotificationActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView back_iv;
    RecyclerView recyclerView;
    Context ctx;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        initXml();

        // initXml must run first because it creates sessionManager, which this check reads.
        if (sessionManager.isLoggedIn()) {

            if (ConnectionDetector.isConnected())
                getNoti(getNotiObject());
        } else {
            Utility.showDialog(ctx, "No new Notification");
        }

    }

    private void initXml() {
        ctx = this;
        recyclerView = findViewById(R.id.rv_noti_recycler);
        back_iv = findViewById(R.id.iv_noti_back);
        back_iv.setOnClickListener(this);
        sessionManager = new SessionManager(ctx);
    }

    /**
     * Only the back arrow is registered, so any click here finishes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * Reads "userid" from a new SessionManager and pairs it with mode "0" as the request body.
     */
    private JSONObject getNotiObject() {

        SessionManager sessionManager = new SessionManager(ctx);
        String userid = sessionManager.getData("userid");
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("mode", "0");
            jsonObject.put("user_id", userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return jsonObject;
    }

    /**
     * Shows the loader and posts with high priority. Both callbacks hide it; errors are toasted as
     * the ANError text.
     */
    private void getNoti(JSONObject jsonObject) {
        Utility.showLoader(ctx);
        AndroidNetworking.post("https://shop-api.example/api/get_user_notification")
                .addJSONObjectBody(jsonObject)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Utility.hideLoader();

                        setListResponse(response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        Utility.hideLoader();

                        Utility.toastView(ctx, anError.toString());
                    }
                });

    }


    /**
     * Status 200 with a non-empty array shows and fills the list, while an empty array leaves the
     * view unchanged. Each item needs "created_date_time" and "message"; one missing key throws,
     * and setAdapter is skipped for the whole list. Any non-200 status shows the server message.
     */
    private void setListResponse(JSONObject response) {
        String message, created_date,msg;
        ArrayList<Notification>list=new ArrayList<>();
        try {
            JSONObject info = response.getJSONObject("info");
            int status = info.getInt("status");
            message = info.getString("message");
            if (status == 200) {
              JSONArray  data=response.getJSONArray("data");
              if(data.length()>0){
                  recyclerView.setVisibility(View.VISIBLE);
                  for(int i=0;i<data.length();i++){
                      JSONObject jsonObject=data.getJSONObject(i);
                       created_date = jsonObject.getString("created_date_time");
                       msg = jsonObject.getString("message");
                       // Notification takes the message first and the date second.
                       list.add( new Notification(msg,created_date));

                  }
                  setAdapter(list);
              }
            }
            else{
                Utility.showDialog(ctx, message);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Each call creates a new adapter and layout manager, replacing any earlier list.
     */
    private void setAdapter(ArrayList<Notification> list) {
        AdapterNotification adapter = new AdapterNotification(ctx, list);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }
}
