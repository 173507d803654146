/*
 * Shows one product fetched by the id passed in the launching Intent, and lets the user add it to
 * the cart, buy it, or toggle it in the wishlist. onCreate reads local wishlist rows and posts a
 * mode "4" request at the same time; setResponse and setProduct then fill the text views, build
 * size and colour chips, and start the image pager. setProduct also builds the ProductDB and
 * WishlistDB rows that the click handlers later hand to the AsyncTask inner classes. Those tasks
 * write to the Room database off the UI thread and update the favourite icon and the favorite flag
 * afterwards.
 */
package world.tech.info.nmc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import world.tech.info.nmc.R;
import world.tech.info.nmc.adapter.ProductPagerAdapter;
import world.tech.info.nmc.component.AutoScrollViewPager;
import world.tech.info.nmc.roomdatabase.cart.DatabaseClient;
import world.tech.info.nmc.roomdatabase.cart.ProductDB;
import world.tech.info.nmc.roomdatabase.cart.WishlistDB;
import world.tech.info.nmc.util.ConnectionDetector;
import world.tech.info.nmc.util.SessionManager;
import world.tech.info.nmc.util.Utility;

public class ProductDetailsActivity extends AppCompatActivity implements View.OnClickListener{

    AutoScrollViewPager autoScrollViewPager;
    CircleIndicator circleIndicator;
    /**
     * The select_color_tv and select_size_tv labels hold the chip the user last tapped, and
     * onClick reads their text as the chosen colour and size.
     */
    TextView name_tv,namedetails_tv,price_tv,offerPrice_tv,desc_tv,buynow_tv,addbag_tv,select_color_tv,select_size_tv;
    ImageView back_iv,fav_iv;
    Context ctx;
    /**
     * Cart row built in setProduct and completed with size and colour by createProduct just before
     * insertion.
     */
    ProductDB product;
    /**
     * Wishlist row built from the fetched product, inserted by addToWishlist.
     */
    WishlistDB wishlist;
    ScrollView scrollView;
    LinearLayout size_ll,color_ll,select_color_ll,select_size_ll;
    ShapeDrawable sd;
    /**
     * Empty means not chosen yet; setProduct sets "no" when the product has no sizes or colours,
     * so the non-empty check in onClick still passes for such products.
     */
    String prod_size = "",pro_color = "";

    JSONObject resobject = null;
    /**
     * Stored wishlist row for this product, found by getWishlist; this is the row removeWishlist
     * deletes.
     */
    WishlistDB wishlistDB;
    /**
     * True when this product is in the wishlist; decides whether tapping the heart adds or
     * removes.
     */
    boolean favorite = false;
    SessionManager sessionManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);

        initXml();
        // Runs alongside the network request, so the favourite icon reflects local storage before
        // or after the product loads.
        new getWishlist().execute();

        if (ConnectionDetector.isConnected()){
            callApi(getObject());
        }else{
            Utility.showDialog(ctx, ctx.getString(R.string.no_internet));
        }

    }

    /**
     * Request body for the product endpoint: mode "4" with the product id taken from the Intent
     * extra "id".
     */
    private JSONObject getObject() {
        String id = getIntent().getStringExtra("id");

        JSONObject object = new JSONObject();
        try {
            object.put("mode", "4");
            object.put("product_id",id);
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
     * Expects an "info" object with status and message. Only on status 200 is the "data" object
     * shown; any other status hides the favourite, add-to-bag and buy buttons, so no action can
     * run without a product. A JSONException is printed and the screen stays as it is.
     */
    private void setResponse(JSONObject response) {
        try {

            JSONObject object = response.getJSONObject("info");
            int status = object.getInt("status");
            String message = object.getString("message");

            if (status==200){
                resobject = response;
                setProduct(response.getJSONObject("data"));
            }else{

                fav_iv.setVisibility(View.GONE);
                addbag_tv.setVisibility(View.GONE);
                buynow_tv.setVisibility(View.GONE);
                Utility.showDialog(ctx,message);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads every field with getString, so a missing key throws before anything is shown. Both the
     * cart row and the wishlist row start with quantity 1; only the wishlist row gets the raw size
     * and colour lists here.
     */
    private void setProduct(JSONObject object) {
        try {
            String id = object.getString("id");
            String name = object.getString("product_name");
            String desc = object.getString("description");
            String price = object.getString("price");
            String offer_price = object.getString("offer_price");
            String size = object.getString("size");
            String color = object.getString("color");

            JSONArray array = object.getJSONArray("image");

            product = new ProductDB();
            product.setId(0);
            product.setProduct_id(id);
            product.setName(name);
            product.setDesc(desc);
            product.setImage(getImage(array));
            product.setPrice(price);
            product.setOfferprice(offer_price);
            product.setQty(1);

            wishlist = new WishlistDB();
            wishlist.setId(0);
            wishlist.setProduct_id(id);
            wishlist.setName(name);
            wishlist.setDesc(desc);
            wishlist.setImage(getImage(array));
            wishlist.setPrice(price);
            wishlist.setOfferprice(offer_price);
            wishlist.setQty(1);
            wishlist.setSize(size);
            wishlist.setColor(color);



            name_tv.setText(name);
            namedetails_tv.setText(desc);
            desc_tv.setText(desc);
            offerPrice_tv.setText("₹ "+offer_price);
            price_tv.setText("₹ "+price);

            // A JSON null read through getString comes back as the text "null", so this also
            // catches a missing size; any value containing that text hides the size pickers.
            if (size.contains("null")){
                select_size_ll.setVisibility(View.GONE);
                size_ll.setVisibility(View.GONE);
                prod_size = "no";
            }else{
                setSize(size);
            }

            if (color.contains("null")){
                select_color_ll.setVisibility(View.GONE);
                color_ll.setVisibility(View.GONE);
                pro_color = "no";
            }else{
                setColor(color);
            }



            setAdapter(array);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the full URL of the first image only, or "" when the array is empty or its first
     * entry can't be read.
     */
    private String  getImage(JSONArray array) {

        if (array.length()>0){
            try {
                JSONObject object = array.getJSONObject(0);
                return "https://shop.example/files/product_img/"+object.getString("product_image");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return "";

    }

    /**
     * Splits the comma list into one tappable chip per value; for "Red,Blue" two chips are added
     * with ids 0 and 1, and tapping one copies its text into select_color_tv.
     */
    private void setColor(String color) {
        String[] colors = color.split(",");
        for (int i = 0;i<colors.length;i++){
            TextView tv = new TextView(this);
            tv.setPadding(50,15,50,15);

            LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textparams.setMargins(20,5,20,5);

            tv.setLayoutParams(textparams);
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(16f);
            tv.setGravity(Gravity.CENTER);
            tv.setText(colors[i]);
            tv.setId(i);

            tv.setBackgroundResource(R.drawable.x_subcate_bg);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    select_color_tv.setText(tv.getText().toString());
                }
            });
            color_ll.addView(tv);
        }

    }

    /**
     * Same as setColor for sizes: "S,M,L" gives three chips, and a tap writes that size into
     * select_size_tv.
     */
    private void setSize(String size) {
        String[] sizes = size.split(",");
        for (int i = 0;i<sizes.length;i++){
            TextView tv = new TextView(this);
            tv.setPadding(50,15,50,15);

            LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textparams.setMargins(20,5,20,5);

            tv.setLayoutParams(textparams);
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(16f);
            tv.setGravity(Gravity.CENTER);
            tv.setText(sizes[i]);
            tv.setId(i);

            tv.setBackgroundResource(R.drawable.x_subcate_bg);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    select_size_tv.setText(tv.getText().toString());
                }
            });
            size_ll.addView(tv);
        }
    }

    /**
     * ctx is set first because the listeners and helpers below use it.
     */
    private void initXml() {
        ctx = this;

        scrollView = (ScrollView) findViewById(R.id.details_scrollview);
        autoScrollViewPager = (AutoScrollViewPager) findViewById(R.id.asvp_details_viewpager);
        circleIndicator = (CircleIndicator) findViewById(R.id.ci_details_indicator);
        name_tv = (TextView) findViewById(R.id.tv_prodetail_name);
        namedetails_tv = (TextView) findViewById(R.id.tv_prodetail_namedetails);
        price_tv = (TextView) findViewById(R.id.tv_prodetail_price);
        offerPrice_tv = (TextView) findViewById(R.id.tv_prodetail_offerprice);
        desc_tv = (TextView) findViewById(R.id.tv_prodetail_description);
        buynow_tv = (TextView) findViewById(R.id.tv_prodetail_buynow);
        addbag_tv = (TextView) findViewById(R.id.tv_prodetail_addcart);
        select_color_tv = (TextView) findViewById(R.id.tv_prodetails_color);
        select_size_tv = (TextView) findViewById(R.id.tv_prodetails_size);

        back_iv = (ImageView) findViewById(R.id.iv_prodetail_back);
        fav_iv = (ImageView) findViewById(R.id.iv_prodetail_fav);

        size_ll = (LinearLayout) findViewById(R.id.ll_prodetails_size);
        color_ll = (LinearLayout) findViewById(R.id.ll_prodetails_color);
        select_color_ll = (LinearLayout) findViewById(R.id.ll_proddetails_colorview);
        select_size_ll = (LinearLayout) findViewById(R.id.ll_proddetails_sizeview);

        addbag_tv.setOnClickListener(this);
        buynow_tv.setOnClickListener(this);
        back_iv.setOnClickListener(this);
        fav_iv.setOnClickListener(this);

        // Strikes through the regular price, since the offer price is shown beside it.
        price_tv.setPaintFlags(price_tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        sd = new ShapeDrawable(new RectShape());
        sd.getPaint().setColor(Color.GRAY); // set color
        sd.getPaint().setStrokeWidth(5f); // set border width
        sd.getPaint().setStyle(Paint.Style.STROKE);

        sessionManager = new SessionManager(ctx);
    }

    /**
     * Builds one URL per image entry and skips entries that fail to parse. The pager is set up
     * only when at least one URL exists, and then advances every 4000 ms.
     */
    private void setAdapter(JSONArray array) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0;i<array.length();i++){
            try {
                JSONObject object = array.getJSONObject(i);
                String imgName = "https://shop.example/files/product_img/"+object.getString("product_image");
                list.add(imgName);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (list.size()>0){
            ProductPagerAdapter adapter = new ProductPagerAdapter(ctx,list,autoScrollViewPager);
            autoScrollViewPager.setAdapter(adapter);
            autoScrollViewPager.startAutoScroll();
            autoScrollViewPager.setInterval(4000);
            circleIndicator.setViewPager(autoScrollViewPager);

            autoScrollViewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Stops the parent ScrollView from taking over horizontal swipes; returning
                    // false leaves the event for the pager itself.
                    autoScrollViewPager.getParent().requestDisallowInterceptTouchEvent(true);

                    return false;
                }
            });
        }
    }



    @Override
    public void onClick(View view) {
        // Buy and add-to-bag differ only in the type given to addToCart: "buy" opens the cart
        // afterwards. Both send users who are not logged in to LoginActivity instead.
        switch (view.getId()){
            case R.id.tv_prodetail_buynow:

                if (sessionManager.isLoggedIn()){

                    // Reads the selection only when the picker row is visible; a hidden row keeps
                    // the "no" set in setProduct.
                    if (select_size_ll.getVisibility()==View.VISIBLE){
                        prod_size = select_size_tv.getText().toString();
                    }

                    if (select_color_ll.getVisibility()==View.VISIBLE){
                        pro_color = select_color_tv.getText().toString();
                    }

                    if(!prod_size.equals("")&&!pro_color.equals("")){
                        createProduct();
                        new addToCart("buy").execute();
                    }else{
                        Utility.toastView(ctx,"Plesae select color and size");
                    }
                }else{
                    startActivity(new Intent(ctx, LoginActivity.class));
                }


                break;
            case R.id.tv_prodetail_addcart:
                if (sessionManager.isLoggedIn()){

                    if (select_size_ll.getVisibility()==View.VISIBLE){
                        prod_size = select_size_tv.getText().toString();
                    }

                    if (select_color_ll.getVisibility()==View.VISIBLE){
                        pro_color = select_color_tv.getText().toString();
                    }

                    if(!prod_size.equals("")&&!pro_color.equals("")){
                        createProduct();
                        new addToCart("add").execute();
                    }else{
                        Utility.toastView(ctx,"Plesae select color and size");
                    }
                }else{
                    startActivity(new Intent(ctx, LoginActivity.class));
                }

                break;
            case R.id.iv_prodetail_back:
                finish();
                break;
            case R.id.iv_prodetail_fav:
                // When not yet a favourite, adds only once setProduct has built the wishlist row,
                // so a tap before the product loads does nothing.
                if (!favorite){
                    if (wishlist != null){
                        new addToWishlist().execute();
                    }

                }else{
                    new removeWishlist().execute();
                }

                break;
        }
    }

    /**
     * Copies the chosen size and colour onto the cart row; onClick calls this just before
     * addToCart, so the inserted row carries the current choice.
     */
    private void createProduct() {
        product.setSize(prod_size);
        product.setColor(pro_color);

    }

    private String getDiscountedPrice(String price,String percentage) {
        int pre = Integer.parseInt(percentage);
        Float amt =  Float.parseFloat(price);
        Float det =  amt/100*pre;

        return String.valueOf(amt-det);
    }


    /**
     * Inserts the cart row on a background thread, then toasts on the UI thread; type "buy" also
     * opens CartActivity.
     */
    class addToCart extends AsyncTask<Void,Void,Void> {
        String type;

        public addToCart(String type) {
            this.type = type;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            DatabaseClient.getInstance(ctx).getAppDatabase().cartDao().insert(product);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Toast.makeText(ctx, "Added To Cart", Toast.LENGTH_LONG).show();

            if (type.equals("buy")){
                startActivity(new Intent(ctx,CartActivity.class));
            }
        }

    }

    class addToWishlist extends AsyncTask<Void,Void,Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            DatabaseClient.getInstance(ctx).getAppDatabase().wishDao().insert(wishlist);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Toast.makeText(ctx, "Added To Wishlist", Toast.LENGTH_LONG).show();
            favorite = true;
            fav_iv.setImageResource(R.drawable.fav_filled);
            // Reloads the stored rows so that wishlistDB holds the row just inserted, which
            // removeWishlist later deletes.
            new getWishlist().execute();
        }


    }
    class removeWishlist extends AsyncTask<Void,Void,Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            DatabaseClient.getInstance(ctx).getAppDatabase().wishDao().delete(wishlistDB);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Toast.makeText(ctx, "Removed", Toast.LENGTH_LONG).show();
            fav_iv.setImageResource(R.drawable.fav_blank);
            favorite = false;
        }


    }

    /**
     * Loads all wishlist rows and marks the heart filled when one has the same product id as the
     * Intent extra; when none matches, the icon and flag are left as they are.
     */
    class getWishlist extends AsyncTask<Void,Void,List<WishlistDB>> {

        @Override
        protected List<WishlistDB> doInBackground(Void... voids) {
            return DatabaseClient.getInstance(ctx).getAppDatabase().wishDao().getAll();
        }

        @Override
        protected void onPostExecute(List<WishlistDB> list) {
            super.onPostExecute(list);

            String id = getIntent().getStringExtra("id");

            for (int i = 0 ;i<list.size();i++){
                if (list.get(i).getProduct_id().equals(id)){
                    wishlistDB = list.get(i);
                    fav_iv.setImageResource(R.drawable.fav_filled);

                    favorite = true;

                }
            }
        }


    }
}
