/*
 * Shows saved wishlist entries with name, offer price and image, and lets the user remove them or
 * open their details. Remove starts a removeWishlist task, which deletes the row through the Room
 * DAO on a background thread. When it finishes, the task drops the same object from the shown list
 * and refreshes the adapter on the UI thread. A tap on the row opens ProductDetailsActivity with
 * the entry's product id.
 */
package world.tech.info.nmc.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import world.tech.info.nmc.R;
import world.tech.info.nmc.activity.ProductDetailsActivity;
import world.tech.info.nmc.roomdatabase.cart.DatabaseClient;
import world.tech.info.nmc.roomdatabase.cart.WishlistDB;
import world.tech.info.nmc.util.Utility;

public class WishlistAdapter extends RecyclerView.Adapter<WishlistAdapter.MyViewHolder> {

    Context ctx;
    List<WishlistDB> list;

    public WishlistAdapter(Context ctx, List<WishlistDB> list) {
        this.ctx = ctx;
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.adp_wishlist_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        WishlistDB product = list.get(position);
        holder.name_tv.setText(product.getName());
        // Only the offer price is shown here, after the Unicode rupee sign.
        holder.price_tv.setText("\u20b9 " + product.getOfferprice());

        String url = product.getImage();
        if (!url.equals("")) {
            Utility.loadImage(ctx, holder.imageView, url, R.drawable.noimage);
        } else {
            holder.imageView.setImageResource(R.drawable.noimage);
        }

        holder.remove_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry is taken from the list at tap time using the position captured when
                // the row was bound; a new task is created each time, because an AsyncTask can run
                // only once.
                new removeWishlist(list.get(position), position).execute();
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The product id, not the wishlist entry itself, goes under "id", the same key
                // ProductsAdapter uses for the details screen.
                ctx.startActivity(new Intent(ctx, ProductDetailsActivity.class)
                        .putExtra("id", product.getProduct_id()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        Button remove_bt;
        TextView name_tv, price_tv;

        public MyViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.iv_adpwish_image);
            remove_bt = (Button) itemView.findViewById(R.id.bt_adpwish_remove);

            name_tv = (TextView) itemView.findViewById(R.id.tv_adpwish_name);
            price_tv = (TextView) itemView.findViewById(R.id.tv_adpwish_price);
        }
    }

    /**
     * Runs the database delete off the main thread, which Room requires by default, and then
     * updates the list on the UI thread.
     */
    class removeWishlist extends AsyncTask<Void, Void, Void> {

        int position;
        WishlistDB wishlist;

        public removeWishlist(WishlistDB wishlist, int position) {
            this.wishlist = wishlist;
            this.position = position;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The delete must finish before the list is changed, so the screen never drops an
            // entry that is still stored.
            DatabaseClient.getInstance(ctx).getAppDatabase()
                    .wishDao()
                    .delete(wishlist);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute runs on the UI thread, so showing a toast and changing the adapter's
            // list are allowed here.
            Toast.makeText(ctx, "Removed", Toast.LENGTH_LONG).show();
            // Removes by object, not by index, so it removes the first element equal to the
            // deleted entry.
            list.remove(wishlist);
            // A full refresh rebinds every row, so each click listener gets its new position after
            // the removal shifts the rows below it.
            notifyDataSetChanged();
        }
    }

}
