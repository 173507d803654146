/*
 * Fetches the user's orders from a remote endpoint and lists them newest-first. onCreateView
 * checks connectivity, builds a request with getObject and posts it with getOrders. That call
 * shows a loader and hides it again in both the success and error callbacks. A response with
 * status 200 hands its "data" array to setData, which builds MyOrder objects and passes them to
 * setAdapter. AdapterOrders receives this fragment so that a chosen row can call orderDetails,
 * which opens the detail screen for that order id.
 */
package world.tech.info.nmc.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import world.tech.info.nmc.activity.OrderDetailsActivity;
import world.tech.info.nmc.adapter.AdapterOrders;
import world.tech.info.nmc.model.MyOrder;
import world.tech.info.nmc.util.ConnectionDetector;
import world.tech.info.nmc.util.SessionManager;
import world.tech.info.nmc.util.Utility;

@SuppressLint("ValidFragment")
public class OrdersFragment extends Fragment {
    View view;
    Context ctx;
    SessionManager sessionManager;
    RecyclerView recyclerView;

    public OrdersFragment() {
    }

    @SuppressLint("ValidFragment")
    public OrdersFragment(Context ctx) {
        this.ctx = ctx;
        sessionManager = new SessionManager(ctx);
        sessionManager.setData("pagename", "other");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ctx = getActivity();
        // Rebuilt from the activity because the no-arg constructor leaves sessionManager null.
        sessionManager = new SessionManager(ctx);
        view = inflater.inflate(R.layout.layout_recyclerview, container, false);
        initXml();
        // No request is sent while offline. A no-internet toast appears instead.
        if (ConnectionDetector.isConnected())
            getOrders(getObject());
        else
            Utility.toastView(ctx, ctx.getString(R.string.no_internet));
        return view;
    }

    private void setAdapter(ArrayList<MyOrder> orders) {
        // Reverses the list in place. Server order [A,B,C] is shown as [C,B,A].
        Collections.reverse(orders);
        // The fragment itself is passed so that the adapter can call back into orderDetails.
        AdapterOrders adapter = new AdapterOrders(ctx, orders, this);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void initXml() {
        recyclerView = view.findViewById(R.id.rv_layout_recycler);
    }

    /**
     * The request body is mode "1" plus the session's userid under the key "user_id".
     */
    private JSONObject getObject() {
        String userId = sessionManager.getData("userid");
        JSONObject obj = new JSONObject();
        try {
            obj.put("mode", "1");
            obj.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    private void getOrders(JSONObject object) {
        // The loader is shown before the call, and each callback hides it first so it does not
        // stay on screen.
        Utility.showLoader(ctx);
        AndroidNetworking.post("https://shop.example/api/order_placed")
                .addJSONObjectBody(object)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Utility.hideLoader();
                        try {
                            // The response carries its result in info.status and info.message. If
                            // "info" is missing, a JSONException is printed and nothing is
                            // displayed.
                            JSONObject info = response.getJSONObject("info");
                            int status = info.getInt("status");
                            String message = info.getString("message");
                            if (status == 200) {
                                JSONArray jsonArray = response.getJSONArray("data");
                                setData(jsonArray);
                            } else {
                                // Any status other than 200 shows the server's message in a
                                // dialog, and the list is left unchanged.
                                Utility.showDialog(ctx, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Utility.hideLoader();
                        // The error's text form is shown as a toast, and no list is built.
                        Utility.toastView(ctx, anError.toString());
                    }
                });
    }

    /**
     * Each element must contain all ten string fields read below. One that lacks any of them is
     * skipped with a printed trace, and the rest are kept. With three elements where the second
     * lacks "landmark", two orders are shown. An empty array leaves the RecyclerView without an
     * adapter and shows no message.
     */
    private void setData(JSONArray data) {
        ArrayList<MyOrder> orders = new ArrayList<>();
        if (data.length() > 0) {
            for (int i = 0; i < data.length(); i++) {
                try {
                    JSONObject jsonObject = data.getJSONObject(i);
                    String orderId = jsonObject.getString("order_id");
                    String userName = jsonObject.getString("user_name");
                    String userMobile = jsonObject.getString("user_mobile");
                    String address = jsonObject.getString("address");
                    String city = jsonObject.getString("city");
                    String state = jsonObject.getString("state");
                    String pinCode = jsonObject.getString("pin_code");
                    String createdDateTime = jsonObject.getString("created_date_time");
                    String orderStatus = jsonObject.getString("status");
                    String landmark = jsonObject.getString("landmark");
                    orders.add(new MyOrder(orderId, userName, userMobile, address, city, state, pinCode, createdDateTime, orderStatus, "", landmark));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            setAdapter(orders);
        }
    }

    /**
     * Opens OrderDetailsActivity with the order id under the extra key "id".
     */
    public void orderDetails(String orderId) {
        startActivity(new Intent(ctx, OrderDetailsActivity.class).putExtra("id", orderId));
    }
}
