/*
 * Lists the contents of one sub-category. The Category passed in the "data" extra supplies the
 * title and the id for a mode "2" request. The response's "data" array is parsed into
 * sub-sub-categories and its "product" array into products. Both lists are given to a single
 * AdapterCateProduct in one vertical RecyclerView, with products in reversed order. initXml must
 * run before getObject, because category is assigned there.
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
import world.tech.info.nmc.util.SessionManager;
import world.tech.info.nmc.util.Utility;

public class SubSubCategoryActivity extends AppCompatActivity {
    ImageView back_iv;
    Context ctx;
    RecyclerView recyclerView;
    Category category;
    TextView catename_tv;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_sub_category);
        initXml();
        // While offline no request is sent and the list stays empty, with no message from this
        // class.
        if (ConnectionDetector.isConnected()) {
            callApi(getObject());
        }
    }

    private JSONObject getObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mode", "2");
            jsonObject.put("sub_category_id", category.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private void callApi(JSONObject jsonObject) {
        Utility.showLoader(ctx);
        AndroidNetworking.post("https://shop.example/api/product_category")
                .addJSONObjectBody(jsonObject)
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

    /**
     * The response must contain info.status, info.message and info.type, plus the "data" and
     * "product" arrays when the status is 200. Any missing key throws a JSONException, which is
     * only printed.
     */
    private void setResponse(JSONObject object) {
        try {
            JSONObject info = object.getJSONObject("info");
            int status = info.getInt("status");
            String message = info.getString("message");
            // The value is discarded, but getString still throws if "type" is absent, which aborts
            // the whole handler.
            info.getString("type");
            if (status == 200) {
                JSONArray subcategories = object.getJSONArray("data");
                JSONArray products = object.getJSONArray("product");
                setAdapter(JsonParser.getSubSubCategories(subcategories), JsonParser.getProducts(products));
            } else {
                Utility.showDialog(ctx, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setAdapter(final ArrayList<Category> subCategories, ArrayList<Product> products) {
        // Reverses the list in place before it reaches the adapter, so [A, B, C] is shown as C, B,
        // A.
        Collections.reverse(products);
        // Tells the RecyclerView that adapter content changes do not alter its own size.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ctx);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Both lists and the "SubSubCategory" tag are passed to one adapter, which fills the
        // RecyclerView.
        AdapterCateProduct adapterProduct = new AdapterCateProduct(ctx, products, subCategories, "SubSubCategory");
        recyclerView.setAdapter(adapterProduct);
    }

    private void initXml() {
        ctx = this;
        back_iv = findViewById(R.id.iv_subsub_back);
        recyclerView = findViewById(R.id.rv_layout_recycler);
        catename_tv = findViewById(R.id.tv_layout_name);
        // getParcelableExtra returns null if the "data" extra is missing, and the getName() call
        // two lines below then throws.
        category = getIntent().getParcelableExtra("data");
        sessionManager=new SessionManager(ctx);
        catename_tv.setText(category.getName());
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
