/*
 * Lists the wishlist rows from the local Room database in a two-column grid. onCreateView binds
 * the RecyclerView and starts an AsyncTask. The task reads all wishlist rows off the UI thread and
 * hands them to setAdapter on the UI thread. setAdapter either shows the grid or an empty-state
 * dialog. When built with a Context, the session pagename is set to "other".
 */
package world.tech.info.nmc.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import world.tech.info.nmc.R;
import world.tech.info.nmc.adapter.WishlistAdapter;
import world.tech.info.nmc.roomdatabase.cart.DatabaseClient;
import world.tech.info.nmc.roomdatabase.cart.WishlistDB;
import world.tech.info.nmc.util.SessionManager;
import world.tech.info.nmc.util.Utility;

@SuppressLint("ValidFragment")
public class FragmentWishlist extends Fragment {
    View view;
    Context ctx;
    SessionManager sessionManager;
    RecyclerView recyclerView;

    public FragmentWishlist() {
    }

    @SuppressLint("ValidFragment")
    public FragmentWishlist(Context ctx) {
        this.ctx = ctx;
        sessionManager = new SessionManager(ctx);
        sessionManager.setData("pagename", "other");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Replaced with the host activity so ctx is set even when the no-arg constructor was used.
        ctx = getActivity();
        view = inflater.inflate(R.layout.layout_recyclerview, container, false);
        initXml();
        getData();
        return view;
    }

    public void getData() {
        new getWishlist().execute();
    }

    /**
     * doInBackground runs the query on a worker thread. onPostExecute delivers the result on the
     * UI thread, where the RecyclerView may be touched.
     */
    class getWishlist extends AsyncTask<Void, Void, List<WishlistDB>> {

        @Override
        protected List<WishlistDB> doInBackground(Void... params) {
            List<WishlistDB> taskList = DatabaseClient.getInstance(ctx).getAppDatabase().wishDao().getAll();
            return taskList;
        }

        @Override
        protected void onPostExecute(List<WishlistDB> tasks) {
            super.onPostExecute(tasks);
            setAdapter(tasks);
        }
    }

    /**
     * A non-empty list gets a grid of 2 columns backed by WishlistAdapter. An empty list gets a
     * "Not Available" dialog, and the RecyclerView is left without an adapter.
     */
    private void setAdapter(List<WishlistDB> list) {
        if (list.size() > 0) {
            // The RecyclerView's size is declared not to depend on adapter contents, which lets it
            // skip relayout when items change.
            recyclerView.setHasFixedSize(true);
            GridLayoutManager manager = new GridLayoutManager(ctx, 2);
            recyclerView.setLayoutManager(manager);
            WishlistAdapter adapter = new WishlistAdapter(ctx, list);
            recyclerView.setAdapter(adapter);
        } else {
            Utility.showDialog(ctx, "Not Available");
        }
    }

    private void initXml() {
        recyclerView = view.findViewById(R.id.rv_layout_recycler);
    }
}
