/*
 * Fills the search box's autocomplete suggestions from the server and opens the product list for
 * the picked suggestion. onCreateView inflates the layout and wires the item click in initXml.
 * When a connection is present, it then posts the body from getObject through callApi, and
 * setResponse turns the reply's data array into Search items and installs a new adapter. The
 * adapter field is the state shared between that response path and the click listener, which reads
 * the clicked item's id from it. The Context constructor also sets the session's "pagename" to
 * "other"; the empty constructor leaves the session untouched.
 */
package world.tech.info.nmc.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import world.tech.info.nmc.R;
import world.tech.info.nmc.activity.ProductsActivity;
import world.tech.info.nmc.adapter.AdapterSearch;
import world.tech.info.nmc.component.MyAutoCompleteTextview;
import world.tech.info.nmc.model.Search;
import world.tech.info.nmc.util.ConnectionDetector;
import world.tech.info.nmc.util.SessionManager;
import world.tech.info.nmc.util.Utility;

@SuppressLint("ValidFragment")
public class SearchFragment extends Fragment {
    View view;
    Context ctx;
    SessionManager sessionManager;
    MyAutoCompleteTextview search_actv;
    AdapterSearch adapter;

    /**
     * Leaves ctx and sessionManager null; onCreateView later sets ctx, but sessionManager stays
     * unset when the fragment is built this way.
     */
    public SearchFragment() {
    }

    @SuppressLint("ValidFragment")
    public SearchFragment(Context ctx) {
        this.ctx = ctx;
        sessionManager = new SessionManager(ctx);
        sessionManager.setData("pagename", "other");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reassigns ctx to the attached activity, so the loader, toasts and adapter below have a
        // Context whichever constructor built the fragment.
        ctx = getActivity();
        view = inflater.inflate(R.layout.fragment_search, container, false);
        initXml();
        // Offline, nothing is requested and no adapter is set, so the box offers no suggestions.
        if (ConnectionDetector.isConnected())
            callApi(getObject());
        else
            Utility.toastView(ctx, ctx.getString(R.string.no_internet));
        return view;
    }

    private void initXml() {
        search_actv = view.findViewById(R.id.actv_search_text);
        search_actv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The id comes from the adapter that setResponse installed, looked up by the
                // clicked position.
                startActivity(new Intent(ctx, ProductsActivity.class)
                        .putExtra("type", "search")
                        .putExtra("id", adapter.getItem(position).getId()));
            }
        });
    }

    private JSONObject getObject() {
        JSONObject object = new JSONObject();
        try {
            // The whole request body is {"mode":"5"}.
            object.put("mode", "5");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    private void callApi(JSONObject object) {
        // The loader cannot be cancelled by the user, and both callbacks hide it, so it stays up
        // until the request ends either way.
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
                        Utility.toastView(ctx, anError.toString());
                    }
                });
    }

    private void setResponse(JSONObject response) {
        try {
            JSONObject info = response.getJSONObject("info");
            // status is read from the body's info object, not from the HTTP status; any value
            // other than 200 shows the server's message in a dialog instead of a list.
            int status = info.getInt("status");
            String message = info.getString("message");
            if (status == 200) {
                ArrayList<Search> list = new ArrayList<>();
                JSONArray data = response.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject object = data.getJSONObject(i);
                    // Each entry must hold id and sub_sub_category_name; one missing key throws,
                    // which skips the rest and leaves the previous adapter in place.
                    list.add(new Search(object.getString("id"), object.getString("sub_sub_category_name")));
                }
                // A fresh adapter for each reply replaces whatever list the box had before.
                adapter = new AdapterSearch(ctx, R.layout.adp_search_view, R.id.lbl_name, list);
                search_actv.setAdapter(adapter);
            } else {
                Utility.showDialog(ctx, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
