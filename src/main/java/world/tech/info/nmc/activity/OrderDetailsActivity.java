/*
 * Shows the line items of one past order. It reads the order id from the launching Intent, posts a
 * mode "2" request to the order endpoint, turns the returned "data" array into OrderProducts rows
 * for a RecyclerView, and sums quantity times price into the total label. Control runs onCreate →
 * initXml → getObject → getOrderDetails → setData → setAdapter → setTotal, and ctx must be
 * assigned in initXml before any later step uses it. Without a connection nothing is fetched and
 * only a toast is shown.
 */
package world.tech.info.nmc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import world.tech.info.nmc.R;
import world.tech.info.nmc.adapter.AdapterOrderDetails;
import world.tech.info.nmc.model.OrderProducts;
import world.tech.info.nmc.util.ConnectionDetector;
import world.tech.info.nmc.util.Utility;

public class OrderDetailsActivity extends AppCompatActivity {
    Context ctx;
    ImageView back_iv;
    TextView total_tv;
    RecyclerView recyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        // initXml has to run first because it assigns ctx, which both the loader and the
        // no-internet toast below depend on.
        initXml();
        if (ConnectionDetector.isConnected()){
            getOrderDetails(getObject());
        }
        else {
            Utility.toastView(ctx,ctx.getString(R.string.no_internet));
        }
    }

    private void initXml() {
        ctx = this;
        back_iv = (ImageView) findViewById(R.id.iv_orderdetails_back);
        recyclerView = (RecyclerView) findViewById(R.id.rv_orderdetails_recycler);
        total_tv = (TextView) findViewById(R.id.tv_orderdetail_total);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private JSONObject getObject() {
        Intent intent = getIntent();
        // If the "id" extra is missing, id is null, and org.json's put with a null value removes
        // the key, so "order_id" would simply be absent from the body.
        String id = intent.getStringExtra("id");
        JSONObject object = new JSONObject();
        try {
            // Mode "2" asks this endpoint for an order's details; PlaceOrderActivity posts to the
            // same URL with mode "0" to create an order.
            object.put("mode","2");
            object.put("order_id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    private void getOrderDetails(JSONObject object) {
        Utility.showLoader(ctx);
        AndroidNetworking.post("https://shop.example/api/order_placed")
                .addJSONObjectBody(object)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The loader is hidden before parsing so it closes on every reply,
                        // including ones that fail to parse.
                        Utility.hideLoader();
                        try {
                            JSONObject object = response.getJSONObject("info");
                            int code = object.getInt("status");
                            String mess = object.getString("message");
                            // Only status 200 inside "info" leads to reading "data"; any other
                            // status shows the server's message in a dialog instead.
                            if (code==200){
                                JSONArray dataArray = response.getJSONArray("data");
                                setData(dataArray);
                            }
                            else {
                                Utility.showDialog(ctx,mess);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Utility.hideLoader();
                        Utility.toastView(ctx,anError.toString());
                    }
                });
    }

    private void setData(JSONArray dataArray) {
        ArrayList<OrderProducts> list = new ArrayList<>();
        // An empty array skips setAdapter entirely, so no adapter is attached and the total label
        // is never written.
        if (dataArray.length()>0){
            for (int i = 0; i <dataArray.length() ; i++) {
                // The try sits inside the loop, so a row missing any of the eight keys is dropped
                // while the remaining rows are still added.
                try {
                    JSONObject object = dataArray.getJSONObject(i);
                    String id = object.getString("id");
                    String name = object.getString("product_name");
                    String price = object.getString("price");
                    String qty = object.getString("qty");
                    String color = object.getString("color");
                    String size = object.getString("size");
                    String image = object.getString("product_image");
                    String status = object.getString("status");
                    list.add(new OrderProducts(id,name,price,qty,color,size,image,status));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            setAdapter(list);
        }
    }

    private void setAdapter(ArrayList<OrderProducts> list) {
        AdapterOrderDetails adapter = new AdapterOrderDetails(ctx,list);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The total is computed from the same list the adapter displays, so the label always
        // matches the rows shown.
        setTotal(list);
    }

    private void setTotal(ArrayList<OrderProducts> list) {
        float total = 0;
        if (list.size()>0){
            for (int i = 0; i <list.size() ; i++) {
                // Quantity is parsed as an int and price as a float; for example qty "2" and price
                // "149.5" add 299.0 to the running total.
                total = total + (Integer.parseInt(list.get(i).getQty()) * Float.parseFloat(list.get(i).getPrice()));
            }
        }
        // The float is concatenated directly, so a whole amount still shows a decimal, e.g. "Order
        // Total : 299.0".
        total_tv.setText("Order Total : "+total);
    }
}
