/*
 * Lists the products of a category, sub-category, sub-sub-category or search result, chosen by the
 * Intent extras "type" and "id". onCreate picks a request body by type, posts it to the shared
 * product endpoint, and setResponse parses "data" through JsonParser into a two-column grid.
 * Offline, or for an unknown type, no request is made and the grid stays empty.
 */
package world.tech.info.nmc.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import world.tech.info.nmc.R;
import world.tech.info.nmc.adapter.ProductsAdapter;
import world.tech.info.nmc.model.Product;
import world.tech.info.nmc.util.ConnectionDetector;
import world.tech.info.nmc.util.JsonParser;
import world.tech.info.nmc.util.Utility;

public class ProductsActivity extends AppCompatActivity {

    ImageView back_iv;
    RecyclerView recyclerView;
    Context ctx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);

        initXml();

        String type = getIntent().getStringExtra("type");

        if (ConnectionDetector.isConnected()){



            // "search" sends the same mode "3" body as "subsub", so the id is sent as a
            // sub-sub-category id.
            if (type.equals("subsub") || type.equals("search")){
                callApi(getObject());
            }else if (type.equals("cate")){
                callApi(getCateObject());
            }else if (type.equals("sub")){
                callApi(getSubObject());
            }



        }
    }
    /**
     * Mode "2" body for products of a sub-category.
     */
    private JSONObject getSubObject() {
        String id = getIntent().getStringExtra("id");

        JSONObject object = new JSONObject();
        try {
            object.put("mode", "2");
            object.put("sub_category_id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
    /**
     * Mode "1" body for products of a top-level category.
     */
    private JSONObject getCateObject() {
        String id = getIntent().getStringExtra("id");

        JSONObject object = new JSONObject();
        try {
            object.put("mode", "1");
            object.put("category_id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Mode "3" body keyed by sub-sub-category id, used for both sub-sub-category and search
     * listings.
     */
    private JSONObject getObject() {
        String id = getIntent().getStringExtra("id");

        JSONObject object = new JSONObject();
        try {
            object.put("mode", "3");
            object.put("sub_sub_category_id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    private void callApi(JSONObject object) {
        Utility.showLoader(ctx);
        AndroidNetworking.post("https://shop.example/api/product_category")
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
                        Utility.toastView(ctx,anError.toString());
                    }
                });
    }

    /**
     * Only status 200 fills the grid; otherwise the server message is shown in a dialog. A
     * JSONException is printed and nothing is shown.
     */
    private void setResponse(JSONObject response) {
        try {

            JSONObject object = response.getJSONObject("info");
            int status = object.getInt("status");
            String message = object.getString("message");

            if (status==200){
                ArrayList<Product> products = JsonParser.getProducts(response.getJSONArray("data"));
                setAdapter(products);
            }else{
                Utility.showDialog(ctx,message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setAdapter(ArrayList<Product> records) {

        // Reverses the parsed list in place, so the last product in the response appears first in
        // the grid.
        Collections.reverse(records);
        ProductsAdapter  adapter;

        recyclerView.setHasFixedSize(true);
        GridLayoutManager manager;

        manager = new GridLayoutManager(ctx,2);
        recyclerView.setLayoutManager(manager);

        adapter = new ProductsAdapter(ctx,records);
        recyclerView.setAdapter(adapter);

    }

    private void initXml() {
        ctx = this;
        back_iv = (ImageView) findViewById(R.id.iv_products_back);
        recyclerView = (RecyclerView) findViewById(R.id.rv_products_recyclerview);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
