/*
 * Lists the user's saved addresses from a server, lets them add a new one, and can return a chosen
 * address to its caller as a result. On start it posts a mode "1" request with the session's user
 * id, and setListResponse rebuilds the shared list field and the recycler view from the reply. The
 * submit button validates the form and posts a mode "0" request carrying the fields; on success
 * the list is fetched again. Both requests go to the same endpoint, and the add and select links
 * switch between the form and the list.
 */
package world.tech.info.nmc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import world.tech.info.nmc.R;
import world.tech.info.nmc.adapter.AdapterAddress;
import world.tech.info.nmc.model.Address;
import world.tech.info.nmc.util.ConnectionDetector;
import world.tech.info.nmc.util.SessionManager;
import world.tech.info.nmc.util.Utility;

public class AddressActivity extends AppCompatActivity implements View.OnClickListener {

    TextView add_tv,select_tv;
    Button submit_bt,cancel_bt;
    EditText name_et,mobile_et,house_et,city_et,state_et,zipcode_et,landmark_et;
    Context ctx;
    ImageView back_iv;
    RecyclerView recyclerView;
    LinearLayout address_ll;
    /**
     * Holds the last parsed addresses; it is replaced, not cleared, on each fetch, and its size
     * decides whether the select link shows the list or a dialog.
     */
    ArrayList<Address> list;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        initXml();
        // With no connection no fetch is made, so the list stays empty and the select link reports
        // that no address is available.
        if (ConnectionDetector.isConnected()) {
            getAddress(getAddressObject());
        }
    }

    private void initXml() {
        ctx=this;
        add_tv=(TextView)findViewById(R.id.tv_address_add);
        select_tv=(TextView)findViewById(R.id.tv_address_select);
        submit_bt=(Button)findViewById(R.id.bt_address_submit);
        cancel_bt=(Button)findViewById(R.id.bt_address_cancel);
        name_et=(EditText)findViewById(R.id.et_address_name);
        mobile_et=(EditText)findViewById(R.id.et_address_mobile);
        house_et=(EditText)findViewById(R.id.et_address_houseno);
        city_et=(EditText)findViewById(R.id.et_address_city);
        state_et=(EditText)findViewById(R.id.et_address_state);
        zipcode_et=(EditText)findViewById(R.id.et_address_zipcode);
        landmark_et=(EditText)findViewById(R.id.et_address_landmark);
        back_iv =(ImageView)findViewById(R.id.iv_address_back);
        recyclerView=(RecyclerView)findViewById(R.id.rv_address_recyclerview);
        address_ll=(LinearLayout)findViewById(R.id.ll_address_new);
        add_tv.setOnClickListener(this);
        select_tv.setOnClickListener(this);
        submit_bt.setOnClickListener(this);
        cancel_bt.setOnClickListener(this);
        back_iv.setOnClickListener(this);
        list=new ArrayList<>();
        sessionManager=new SessionManager(ctx);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_address_add:
                // Add and select toggle the same two views: each hides one of the recycler view
                // and the form and shows the other.
                recyclerView.setVisibility(View.GONE);
                address_ll.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_address_select:
                // Select only switches to the list after a fetch has filled it; an empty list,
                // from no data, a non-200 status or no connection, gives a dialog instead.
                if(list.size()>0){
                    recyclerView.setVisibility(View.VISIBLE);
                    address_ll.setVisibility(View.GONE);
                }else{
                    Utility.showDialog(ctx,"No Address Available");
                }

                break;
            case R.id.bt_address_submit:
                // When offline, submit does nothing and shows no message.
                if (ConnectionDetector.isConnected()) {
                    getData();
                }
                break;
            case R.id.bt_address_cancel:
               this.finish();
                break;
            case R.id.iv_address_back:
                this.finish();
                break;
        }
    }

    private void getData() {
        String name=name_et.getText().toString();
        String mobile=mobile_et.getText().toString();
        String houseno=house_et.getText().toString();
        String city=city_et.getText().toString();
        String state=state_et.getText().toString();
        String zipcode=zipcode_et.getText().toString();
        String landmark=landmark_et.getText().toString();

        // Every field is required; the check compares with the empty string only, so a field
        // holding just spaces passes.
        if(name.equals("") || mobile.equals("") || houseno.equals("") || city.equals("") || state.equals("") || zipcode.equals("") || landmark.equals("")){
            Utility.toastView(ctx,"Enter all fields");
        }else{
            // Only the length is checked: exactly 10 characters, so 9876543210 passes while
            // +919876543210 (13 characters) is rejected.
            if(mobile.length()!=10){
                Utility.toastView(ctx,"Enter 10 Digit mobile number");
            }else{
                submitAddress(getObjectData());
            }
        }

    }

    private JSONObject getObjectData(){
        JSONObject object=new JSONObject();
        try {
            // Mode "0" marks this body as a save, as opposed to the mode "1" list request sent to
            // the same endpoint; user_id comes from the session store.
            object.put("mode","0");
            object.put("user_id",sessionManager.getData("userid"));
            object.put("address",house_et.getText().toString());
            object.put("pin_code",zipcode_et.getText().toString());
            object.put("user_name",name_et.getText().toString());
            object.put("user_mobile",mobile_et.getText().toString());
            object.put("city",city_et.getText().toString());
            object.put("state",state_et.getText().toString());
            object.put("landmark",landmark_et.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    private JSONObject getAddressObject(){
        JSONObject object=new JSONObject();
        try {
            // Carries only the mode and user id; the reply is read by setListResponse as an info
            // block plus a data array of addresses.
            object.put("mode","1");
            object.put("user_id",sessionManager.getData("userid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    private void getAddress(JSONObject object){
        // The loader is hidden in both callbacks, so it is dismissed whether the request succeeds
        // or fails at the network level.
        Utility.showLoader(ctx);
        AndroidNetworking.post("https://shop-api.example/api/address_details")
                .addJSONObjectBody(object)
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

    private void setListResponse(JSONObject response) {
        // A fresh list is made before parsing, so a non-200 status or a parse error leaves it
        // empty rather than holding earlier results.
        list=new ArrayList<>();
        try {
            JSONObject info_object=response.getJSONObject("info");
            int status=info_object.getInt("status");
            String message=info_object.getString("message");
            // Status is read from the info object in the body, not from the HTTP response; any
            // value other than 200 shows the server message in a dialog.
            if(status==200){
                JSONArray jsonArray=response.getJSONArray("data");
                if(jsonArray.length()>0){
                    recyclerView.setVisibility(View.VISIBLE);
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject object=jsonArray.getJSONObject(i);
                        String id=object.getString("id");
                        String user_address=object.getString("address");
                        String city=object.getString("city");
                        String pincode=object.getString("pin_code");
                        String state=object.getString("state");
                        String username=object.getString("user_name");
                        String mobile=object.getString("user_mobile");
                        String landmark=object.getString("landmark");
                        // The constructor takes id, name, mobile, city, state, address, pin code
                        // and landmark, an order that differs from the order the keys are read.
                        list.add(new Address(id,username,mobile,city,state,user_address,pincode,landmark));
                    }
                    // Reverses the server order before display, so a received [A, B, C] is shown
                    // as C, B, A.
                    Collections.reverse(list);
                    setAdapter(list);
                }else{
                    // An empty data array switches straight to the entry form so the user can add
                    // a first address.
                    recyclerView.setVisibility(View.GONE);
                    address_ll.setVisibility(View.VISIBLE);
                }
            }else{
                Utility.showDialog(ctx,message);
            }

        } catch (JSONException e) {
            // A missing key in info or in any address stops parsing; entries read before it are
            // never shown because setAdapter is not reached.
            e.printStackTrace();
        }
    }

    private void setAdapter(ArrayList<Address> list){
        // Builds a new adapter and layout manager on every call, so each fetch replaces the
        // displayed rows as a whole.
        AdapterAddress adapterAddress=new AdapterAddress(ctx,list);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm=new LinearLayoutManager(ctx);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapterAddress);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void submitAddress(JSONObject object){
        // Same endpoint, priority and loader handling as getAddress; only the body differs.
        Utility.showLoader(ctx);
        AndroidNetworking.post("https://shop-api.example/api/address_details")
                .addJSONObjectBody(object)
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
            JSONObject info_object=response.getJSONObject("info");
            int status=info_object.getInt("status");
            String message=info_object.getString("message");
            if(status==200){
                  // On success the list is fetched again rather than the new entry being added
                  // locally, so the rows reflect the addresses the server has stored.
                  getAddress(getAddressObject());
            }else{
                Utility.showDialog(ctx,message);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts id and data in the result intent under the keys "id" and "data" with RESULT_OK and
     * closes; a caller that started this activity for a result receives them there.
     */
    public void selectAddress(String id,String data){
        Intent intent=new Intent();
        intent.putExtra("id",id);
        intent.putExtra("data",data);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
