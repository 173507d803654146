/*
 * Lists the rows stored in the local cart table and hands them to the order screen. onCreate binds
 * the views, then the getCart task reads every row on a worker thread and setAdapter shows them,
 * or hides the order button and shows a dialog when there are none. A click on the order button
 * runs placeOrder, which reads the table again at click time rather than reusing the displayed
 * list. getProducts turns those rows into a JSON string that is passed to PlaceOrderActivity as
 * the "data" extra. ctx and sessionManager are assigned in initXml, so it must run before either
 * task.
 */
package world.tech.info.nmc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import world.tech.info.nmc.R;
import world.tech.info.nmc.adapter.AdapterCart;
import world.tech.info.nmc.roomdatabase.cart.DatabaseClient;
import world.tech.info.nmc.roomdatabase.cart.ProductDB;
import world.tech.info.nmc.util.SessionManager;
import world.tech.info.nmc.util.Utility;

public class CartActivity extends AppCompatActivity {
    Context ctx;
    RecyclerView recyclerView;
    Button place_order_bt;
    ImageView back_iv;
    SessionManager sessionManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragement_cart);
        initXml();
        // Called after initXml because the task's callback touches place_order_bt and
        // recyclerView, and the query uses ctx.
        getData();

    }

    private void initXml() {
        ctx = CartActivity.this;
        recyclerView = (RecyclerView) findViewById(R.id.rv_recyclerview);
        place_order_bt = (Button) findViewById(R.id.bt_cart_placeorder);
        back_iv = (ImageView) findViewById(R.id.iv_cart_back);
        sessionManager = new SessionManager(ctx);

        place_order_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task object is created on every click because an AsyncTask instance can be
                // executed only once.
                new placeOrder().execute();
            }
        });

        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void getData() {
        new getCart().execute();
    }

    /**
     * The query runs in doInBackground off the UI thread, and onPostExecute delivers the list back
     * on the UI thread, where it is safe to build the adapter.
     */
    class getCart extends AsyncTask<Void, Void, List<ProductDB>> {

        @Override
        protected List<ProductDB> doInBackground(Void... voids) {
            List<ProductDB> productDBList = DatabaseClient
                    .getInstance(ctx)
                    .getAppDatabase()
                    .cartDao()
                    .getAll();
            return productDBList;
        }

        @Override
        protected void onPostExecute(List<ProductDB> products) {
            super.onPostExecute(products);
            setAdapter(products);
        }
    }

    /**
     * Repeats the same table read as getCart, but the result feeds the order request instead of
     * the list view.
     */
    class placeOrder extends AsyncTask<Void, Void, List<ProductDB>> {

        @Override
        protected List<ProductDB> doInBackground(Void... voids) {
            List<ProductDB> productDBList = DatabaseClient
                    .getInstance(ctx)
                    .getAppDatabase()
                    .cartDao()
                    .getAll();
            return productDBList;
        }

        @Override
        protected void onPostExecute(List<ProductDB> products) {
            super.onPostExecute(products);
            // With an empty table no screen is started and only the dialog appears.
            if (products.size() > 0) {
                String parm = getProducts(products);
                startActivity(new Intent(ctx, PlaceOrderActivity.class)
                .putExtra("data",parm));
            } else {
                Utility.showDialog(ctx, "Your cart is Empty.");
            }

        }
    }

    // Builds the order request body from the cart items
    private String getProducts(List<ProductDB> products) {
        // For two cart rows the result has the shape
        // {"mode":"0","userid":…,"addressid":"","products":[{product_id,price,qty,color,size},{…}]},
        // with one array entry per row in list order.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mode", "0");
            jsonObject.put("userid", sessionManager.getData("userid"));
            jsonObject.put("addressid", "");

            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < products.size(); i++) {
                JSONObject item = new JSONObject();
                item.put("product_id", products.get(i).getId());
                item.put("price", products.get(i).getOfferprice());
                item.put("qty", products.get(i).getQty());
                item.put("color", products.get(i).getColor());
                item.put("size", products.get(i).getSize());
                jsonArray.put(item);
            }

            jsonObject.put("products", jsonArray);

        } catch (JSONException e) {
            // If a put throws, the string returned below still contains only the keys added before
            // the failure.
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    private void setAdapter(List<ProductDB> productDBList) {
        if (productDBList.size() > 0) {
            // Reverses the list in place, so rows that getAll returned as A, B, C are shown as C,
            // B, A.
            Collections.reverse(productDBList);
            place_order_bt.setVisibility(View.VISIBLE);
            AdapterCart adapter = new AdapterCart(ctx, productDBList);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ctx);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        } else {
            // With no rows, the order button is hidden alongside the dialog.
            place_order_bt.setVisibility(View.GONE);
            Utility.showDialog(ctx, "Not Available");
        }
    }

}
