/*
 * Builds the home page from one JSON string handed in at construction. The string is saved in the
 * arguments bundle and read back from there in onCreateView, so a fragment restored by the
 * framework still has it. setMainAdapter pulls three parts out of that string: the banner image
 * list, the "recommendation" array parsed into products and the "category" array parsed into
 * categories. It passes all three to AdapterMainHome in a vertical list. The constructor also
 * records "home" as the session's pagename.
 */
package world.tech.info.nmc.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import world.tech.info.nmc.R;
import world.tech.info.nmc.adapter.AdapterMainHome;
import world.tech.info.nmc.model.Category;
import world.tech.info.nmc.model.Product;
import world.tech.info.nmc.util.JsonParser;
import world.tech.info.nmc.util.SessionManager;

@SuppressLint("ValidFragment")
public class HomeFragment extends Fragment {
    View view;
    Context ctx;
    RecyclerView recyclerView;
    /**
     * Empty until onCreateView copies it from the arguments. Each helper below parses this string
     * again on its own.
     */
    String data = "";
    SessionManager sessionManager;

    public HomeFragment() {
    }

    @SuppressLint("ValidFragment")
    public HomeFragment(Context ctx, String data) {
        this.ctx = ctx;
        this.data = data;
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        // Arguments must be set before the fragment is attached, which is why this happens in the
        // constructor.
        setArguments(bundle);
        sessionManager = new SessionManager(ctx);
        sessionManager.setData("pagename", "home");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ctx = getActivity();
        // The arguments bundle is the source of truth here, not the field set in the constructor.
        data = getArguments().getString("data");
        view = inflater.inflate(R.layout.layout_recyclerview, container, false);
        initXml();
        setMainAdapter();
        return view;
    }

    private void setMainAdapter() {
        ArrayList<String> banner = getBannerList();
        ArrayList<Product> products = JsonParser.getProducts(getrecommArray());
        ArrayList<Category> tags = JsonParser.getCategories(getCateArray());
        LinearLayoutManager manager = new LinearLayoutManager(ctx);
        AdapterMainHome adapter = new AdapterMainHome(ctx, banner, products, tags);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns the "category" array. If the string is not valid JSON or has no such key, the trace
     * is printed and null is returned.
     */
    private JSONArray getCateArray() {
        JSONArray jsonArray = null;
        try {
            JSONObject obj = new JSONObject(data);
            jsonArray = obj.getJSONArray("category");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    private void initXml() {
        recyclerView = view.findViewById(R.id.rv_layout_recycler);
    }

    /**
     * Same pattern as getCateArray, but for the "recommendation" key. It returns null on any JSON
     * error.
     */
    private JSONArray getrecommArray() {
        JSONArray jsonArray = null;
        try {
            JSONObject obj = new JSONObject(data);
            jsonArray = obj.getJSONArray("recommendation");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Collects each banner entry's "image" string in order. For [{"image":"a"},{"image":"b"}] it
     * returns ["a","b"]. If an entry fails, the images read before it are still returned.
     */
    private ArrayList<String> getBannerList() {
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(data);
            JSONArray jsonArray = obj.getJSONArray("banner");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject js = jsonArray.getJSONObject(i);
                list.add(js.getString("image"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
