/*
 * Shows the cart stored in the local Room database and turns it into an order request. Creating
 * the view binds the place-order button and starts an AsyncTask that loads every cart row and
 * passes it to setAdapter. A click on the button runs a second AsyncTask. It reads the rows again,
 * serialises them with getProducts into a JSON string and opens PlaceOrderActivity with that
 * string as the "data" extra. If the cart is empty it shows a dialog instead. Both tasks query
 * through the Context given to the constructor.
 */
package world.tech.info.nmc.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import world.tech.info.nmc.R;
import world.tech.info.nmc.activity.PlaceOrderActivity;
import world.tech.info.nmc.roomdatabase.cart.DatabaseClient;
import world.tech.info.nmc.roomdatabase.cart.ProductDB;
import world.tech.info.nmc.util.SessionManager;
import world.tech.info.nmc.util.Utility;

@SuppressLint("ValidFragment")
public class CartFragment extends Fragment {
    View view;
    Context ctx;
    RecyclerView recyclerView;
    SessionManager sessionManager;
    Button place_order_bt;

    /**
     * Besides keeping the context for later database and Intent use, this marks the session's
     * "pagename" as "other" as soon as the fragment is built.
     */
    @SuppressLint("ValidFragment")
    public CartFragment(Context ctx) {
        this.ctx = ctx;
        sessionManager = new SessionManager(ctx);
        sessionManager.setData("pagename", "other");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragement_cart, container, false);
        initXml();
        getData();
        return view;
    }

    public void getData() {
        new getCart().execute();
    }

    /**
     * Builds the order payload with mode "0", the session's userid and an empty addressid. It adds
     * one product object per row, in list order, holding product_id, offer price as price, qty,
     * color and size. Two cart rows give a products array of two entries. On a JSONException the
     * trace is printed and the partly built object is still returned.
     */
    private String getProducts(List<ProductDB> prod) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("mode", "0");
            obj.put("userid", sessionManager.getData("userid"));
            obj.put("addressid", "");
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < prod.size(); i++) {
                JSONObject js = new JSONObject();
                js.put("product_id", prod.get(i).getId());
                js.put("price", prod.get(i).getOfferprice());
                js.put("qty", prod.get(i).getQty());
                js.put("color", prod.get(i).getColor());
                js.put("size", prod.get(i).getSize());
                jsonArray.put(js);
            }
            obj.put("products", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Queries off the UI thread in doInBackground. onPostExecute then runs on the UI thread, where
     * starting an activity and showing a dialog are allowed.
     */
    class placeOrder extends AsyncTask<Void, Void, List<ProductDB>> {

        @Override
        protected List<ProductDB> doInBackground(Void... params) {
            List<ProductDB> taskList = DatabaseClient.getInstance(ctx).getAppDatabase().cartDao().getAll();
            return taskList;
        }

        @Override
        protected void onPostExecute(List<ProductDB> tasks) {
            super.onPostExecute(tasks);

            if (tasks.size() > 0) {
                String data = getProducts(tasks);
                // The whole cart travels as one JSON string under the extra key "data".
                startActivity(new Intent(ctx, PlaceOrderActivity.class).putExtra("data", data));
            } else {
                Utility.showDialog(ctx, "Your cart is Empty.");
            }
        }
    }

    /**
     * Loads the same full cart list as placeOrder, but for display when the view is created.
     */
    class getCart extends AsyncTask<Void, Void, List<ProductDB>> {

        @Override
        protected List<ProductDB> doInBackground(Void... params) {
            List<ProductDB> taskList = DatabaseClient.getInstance(ctx).getAppDatabase().cartDao().getAll();
            return taskList;
        }

        @Override
        protected void onPostExecute(List<ProductDB> tasks) {
            super.onPostExecute(tasks);
            setAdapter(tasks);
        }
    }

    private void setAdapter(List<ProductDB> tasks) {
    }

    private void initXml() {
        recyclerView = view.findViewById(R.id.rv_recyclerview);
        place_order_bt = view.findViewById(R.id.bt_cart_placeorder);
        place_order_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click starts a fresh query, so the order reflects the cart contents at
                // click time.
                new placeOrder().execute();
            }
        });
    }
}
