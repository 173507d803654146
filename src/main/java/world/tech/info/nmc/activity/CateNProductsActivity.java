/*
 * Fetches the subcategories and products of one category from the backend and shows them in a
 * single list. onCreate binds the views and sets the header from the "name" extra. Only when a
 * connection is detected does it build a body from the "id" extra and post it. The response
 * callback hides the loader and passes the JSON to setResponse. For an info status of 200,
 * setResponse parses the "data" array into categories and the "product" array into products
 * through JsonParser and builds the adapter. Any other status shows the server's message.
 */
package world.tech.info.nmc.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import world.tech.info.nmc.R;
import world.tech.info.nmc.adapter.AdapterCateProduct;
import world.tech.info.nmc.model.Category;
import world.tech.info.nmc.model.Product;
import world.tech.info.nmc.util.ConnectionDetector;
import world.tech.info.nmc.util.JsonParser;
import world.tech.info.nmc.util.Utility;

public class CateNProductsActivity extends AppCompatActivity {

    Context ctx;
    RecyclerView recyclerView;
    TextView head_tv;
    ImageView back_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
        initXml();
        // When offline, no request is made, the list stays empty and no message is shown.
        if (ConnectionDetector.isConnected()) {
            JSONObject parm = getCateObject();
            callApi(parm);
        }
    }

    private JSONObject getCateObject() {
        // If the extra is missing, id is null, and JSONObject.put with a null value leaves
        // "category_id" out of the body.
        String id = getIntent().getStringExtra("id");
        JSONObject params = new JSONObject();
        try {
            params.put("mode", "1");
            params.put("category_id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    private void callApi(JSONObject parm) {
        // Both callbacks hide the loader before doing anything else, so it never stays up after
        // the request ends.
        Utility.showLoader(ctx);

        AndroidNetworking.post("https://shop-backend.example/api/product_category")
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

            // The status is read from the body's "info" object, not from the HTTP response; any
            // value other than 200 shows the server's message.
            if (status == 200) {
                // getJSONArray throws if either key is missing or is not an array. The catch below
                // then leaves the list empty and shows nothing.
                JSONArray data = response.getJSONArray("data");
                JSONArray productsArray = response.getJSONArray("product");

                ArrayList<Category> categoryList = JsonParser.getSubCategories(data);
                ArrayList<Product> productList = JsonParser.getProducts(productsArray);
                setAdapter(categoryList, productList);
            } else {
                Utility.showDialog(ctx, msg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setAdapter(ArrayList<Category> categoryList, ArrayList<Product> productList) {
        // Reverses productList in place before the adapter receives it; categoryList keeps its
        // parsed order.
        Collections.reverse(productList);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ctx);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Both lists share one adapter; the literal "SubCategory" is passed through unchanged.
        AdapterCateProduct adapter = new AdapterCateProduct(ctx, productList,categoryList,"SubCategory");
        recyclerView.setAdapter(adapter);
    }

    private void initXml() {
        ctx = CateNProductsActivity.this;
        back_iv = (ImageView) findViewById(R.id.iv_products_back);
        recyclerView = (RecyclerView) findViewById(R.id.rv_products_recyclerview);
        head_tv = (TextView) findViewById(R.id.tv_products_head);
        head_tv.setText(getIntent().getStringExtra("name"));

        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
