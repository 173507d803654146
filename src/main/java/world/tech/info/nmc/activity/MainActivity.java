/*
 * Runs the shop's main screen: a navigation drawer of categories and fixed menu entries, a toolbar
 * with cart, notification and title controls, and a fragment area that shows the home page. The
 * home payload is held in the shared `data` string. It comes either from the launching intent,
 * when `type` is "login", or from a POST to the home-details endpoint. On both paths `data` must
 * be filled before setAdapter and setHome run, because both read it. Each onResume reloads the
 * cart rows from the Room database on a background task to refresh the count badge.
 */
package world.tech.info.nmc.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import world.tech.info.nmc.R;
import world.tech.info.nmc.adapter.NavigationMainAdapter;
import world.tech.info.nmc.fragment.HomeFragment;
import world.tech.info.nmc.model.Category;
import world.tech.info.nmc.model.Navigation;
import world.tech.info.nmc.roomdatabase.cart.DatabaseClient;
import world.tech.info.nmc.roomdatabase.cart.ProductDB;
import world.tech.info.nmc.util.JsonParser;
import world.tech.info.nmc.util.SessionManager;
import world.tech.info.nmc.util.Utility;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView menu_iv, cart_iv, noti_iv;
    RecyclerView recyclerView;
    Context ctx;
    SessionManager sessionManager;
    TextView title_tv, online_tv, count_tv;

    /**
     * type holds the intent's "type" extra. data starts empty and is later replaced by the home
     * JSON as a string; the drawer categories and HomeFragment are both built from it.
     */
    String type="", data="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initXml();


    }

    /**
     * Returns the Firebase registration token stored under "regId" in the "ah_firebase"
     * preferences, or null if none has been saved.
     */
    private String displayFirebaseRegId() {

        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        return pref.getString("regId", null);
    }

    /**
     * Builds a new HomeFragment from the current data string on every call. The "Category" type
     * and the "NMC" title make setFragment swap it in and show the online label.
     */
    public void setHome() {
        Fragment fragment = new HomeFragment(ctx,data);
        setFragment(fragment, "Category", "NMC");
    }


    /**
     * The drawer gets categories parsed from data's "category" array, plus seven fixed entries.
     * The last entry is LOGOUT or LOGIN, chosen by the session state at the moment of building, so
     * it does not change until setAdapter runs again.
     */
    private void setAdapter() {
        JSONArray jsonArray = getCateArray();

        ArrayList<Category> catelist = JsonParser.getCategories(jsonArray);

        ArrayList<Navigation> drawerlist = new ArrayList<>();
        drawerlist.add(new Navigation(R.drawable.nav_home, "Home"));
        drawerlist.add(new Navigation(R.drawable.nav_wishlist, "Wishlist"));
        drawerlist.add(new Navigation(R.drawable.nav_order, "Orders"));
        drawerlist.add(new Navigation(R.drawable.nav_account, "Account"));
        drawerlist.add(new Navigation(R.drawable.nav_contact, "CONTACT US"));
        drawerlist.add(new Navigation(R.drawable.nav_more, "MORE"));
        if (sessionManager.isLoggedIn())
            drawerlist.add(new Navigation(R.drawable.nav_logout, "LOGOUT"));
        else
            drawerlist.add(new Navigation(R.drawable.nav_login, "LOGIN"));


        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
        recyclerView.setLayoutManager(layoutManager);
        NavigationMainAdapter adapter = new NavigationMainAdapter(ctx, catelist, drawerlist);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Parses data and returns its "category" array. If data is not valid JSON or lacks that key,
     * the exception is printed and null is returned; for example, the initial empty data fails to
     * parse and gives null.
     */
    private JSONArray getCateArray() {
        JSONObject jsonObject;
        JSONArray jsonArray = null;
        try {


            jsonObject = new JSONObject(data);
            jsonArray = jsonObject.getJSONArray("category");


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonArray;
    }

    /**
     * ctx is assigned first because SessionManager and the later requests and dialogs depend on
     * it.
     */
    private void initXml() {
        ctx = this;
        recyclerView = findViewById(R.id.rv_navigation_recyclerview);
        menu_iv = findViewById(R.id.iv_main_menu);

        cart_iv = findViewById(R.id.iv_main_cart);
        noti_iv = findViewById(R.id.iv_main_noti);
        title_tv = findViewById(R.id.tv_main_title);
        online_tv = findViewById(R.id.tv_main_online);
        count_tv = findViewById(R.id.tv_main_count);
        menu_iv.setOnClickListener(this);
        cart_iv.setOnClickListener(this);
        title_tv.setOnClickListener(this);
        noti_iv.setOnClickListener(this);

        sessionManager = new SessionManager(ctx);
        type = getIntent().getStringExtra("type");

        // "login" is the type OTPVerifyActivity sends along with the verify response's data
        // object, so this path builds the screen without a network call.
        if(type.equals("login")){
            data = getIntent().getStringExtra("data");

            setAdapter();
            setHome();

        }else{
            // Any other type fetches the home data, and the drawer and home are built only in the
            // success callback.
            getHomeData(getHomeObject());
        }

    }

    /**
     * Builds the home-details request body, {"mode":"0"}.
     */
    private JSONObject getHomeObject() {

        displayFirebaseRegId();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mode", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }



    /**
     * Runs each time this screen returns to the foreground, so cart changes made in other screens
     * show up in the badge.
     */
    @Override
    protected void onResume() {
        super.onResume();
        new getCart().execute();
    }

    /**
     * Public way to rerun the same cart count that onResume starts.
     */
    public void refreshCart(){
        new getCart().execute();
    }



    /**
     * Shows the loader, then posts with high priority. Both callbacks hide the loader first; on
     * error, the ANError text is toasted and the screen stays unfilled.
     */
    private void getHomeData(JSONObject jsonObject){
        Utility.showLoader(ctx);
        AndroidNetworking.post("https://shop-api.example/api/get_home_details")
                .addJSONObjectBody(jsonObject)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Utility.hideLoader();

                        setHomeResponse(response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        Utility.hideLoader();

                        Utility.toastView(ctx,anError.toString());
                    }
                });


    }

    /**
     * Expects {"info":{"status","message"},"data":{...}}. Status 200 stores data as a string, then
     * builds the drawer before the home view. Any other status shows the server message in a
     * dialog. A missing key throws JSONException, which is only printed.
     */
    private void setHomeResponse(JSONObject response) {

        try {
            JSONObject info = response.getJSONObject("info");
            int status = info.getInt("status");
            String message = info.getString("message");

            if(status==200){
                data = response.getJSONObject("data").toString();
                setAdapter();
                setHome();
            }else{
                Utility.showDialog(ctx,message);

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens ProductDetailsActivity with the given id in its "id" extra.
     */
    public void ViewProduct(String id) {

        Intent pro = new Intent(ctx, ProductDetailsActivity.class).putExtra("id", id);
        startActivity(pro);
    }


    /**
     * Back first closes an open drawer. Otherwise it shows the exit dialog when the session's
     * "pagename" is "home", and returns to home for any other page.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            String Page_name = sessionManager.getData("pagename");
            if (Page_name.equals("home"))
                appClose();
            else
                setHome();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();


        // The settings item is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The cart needs a logged-in session; without one the tap opens LoginActivity instead. Tapping
     * the title returns to home.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_main_menu:
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.openDrawer(GravityCompat.START);
                break;
            case R.id.iv_main_noti:
                startActivity(new Intent(ctx, NotificationActivity.class));
                break;
            case R.id.tv_main_title:
                setHome();
                break;
            case R.id.iv_main_cart:

                if (sessionManager.isLoggedIn()) {
                    startActivity(new Intent(ctx, CartActivity.class));
                } else {
                    startActivity(new Intent(ctx, LoginActivity.class));

                }

                break;
        }

    }

    /**
     * Always closes the drawer first. Only type "Category" sets the title and swaps the fragment
     * through Utility.setMainFragment; any other type just closes the drawer. The online label
     * shows only when the title is "NMC", ignoring case.
     */
    public void setFragment(Fragment fragment, String type, String title) {

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        if (type.equals("Category")) {
            title_tv.setText(title);
            Utility.setMainFragment(fragment, ctx);
            if (title.equalsIgnoreCase("NMC"))
                online_tv.setVisibility(View.VISIBLE);
            else
                online_tv.setVisibility(View.GONE);


        }

    }

    /**
     * "Yes" calls finishAffinity, which finishes this activity and those below it with the same
     * affinity; "No", or a tap outside because the dialog is cancelable, only dismisses it.
     */
    public void appClose() {

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage("Are you sure , you want to Close this app?");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                finishAffinity();

            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();

            }
        });

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * After confirmation, the logout itself is handed to SessionManager.logoutUser with this
     * activity.
     */
    public void logoutUser() {

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage("Are you sure , you want to logout ?");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                sessionManager.logoutUser(MainActivity.this);
                dialog.cancel();

            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();

            }
        });

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Loads every cart row through the Room DAO off the main thread, then writes the row count to
     * the badge on the main thread; for example, 3 rows show "3".
     */
    class getCart extends AsyncTask<Void, Void, List<ProductDB>> {

        @Override
        protected List<ProductDB> doInBackground(Void... strings) {
            return DatabaseClient.getInstance(ctx).getAppDatabase().cartDao().getAll();

        }

        @Override
        protected void onPostExecute(List<ProductDB> list) {
            super.onPostExecute(list);

            count_tv.setText(""+list.size());


        }
    }

}
