/*
 * Shows product cards with name, description, offer price, struck-through original price and
 * image. Each price is shown after the Unicode rupee sign. A tap opens ProductDetailsActivity with
 * the product's id under the "id" extra.
 */
package world.tech.info.nmc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import world.tech.info.nmc.R;
import world.tech.info.nmc.activity.ProductDetailsActivity;
import world.tech.info.nmc.model.Product;
import world.tech.info.nmc.util.Utility;

public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.MyViewHolder> {

    Context ctx;
    List<Product> list;

    public ProductsAdapter(Context ctx, List<Product> list) {
        this.ctx = ctx;
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.adp_product_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        Product product = list.get(position);

        holder.descrip_tv.setText(product.getDescription());
        holder.name_tv.setText(product.getName());
        // Prices are joined to the text as they come from the model, with no formatting, so a
        // price of 499 shows as the rupee sign, a space and 499.
        holder.offerpr_tv.setText("\u20b9 " + product.getOffer_price());
        holder.actualprice_tv.setText("\u20b9 " + product.getPrice());

        // Spaces are encoded so the loader gets a usable URL, for example "red shoe.jpg" becomes
        // "red%20shoe.jpg".
        String url = product.getImage().replace(" ", "%20");
        if (!url.equals("")) {
            Utility.loadImage(ctx, holder.imageView, url, R.drawable.noimage);
        } else {
            // Setting the placeholder on an empty URL keeps a recycled holder from still showing
            // the previous product's image.
            holder.imageView.setImageResource(R.drawable.noimage);
        }

        // The strike-through flag is OR-ed onto the existing paint flags, so other flags survive
        // and setting it again on rebind changes nothing.
        holder.actualprice_tv.setPaintFlags(holder.actualprice_tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures the product bound to this row, so the id sent is the one
                // on screen when the row was bound.
                ctx.startActivity(new Intent(ctx, ProductDetailsActivity.class).putExtra("id", product.getId()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the five views of a product card so binding needs no more lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView actualprice_tv, offerpr_tv, name_tv, descrip_tv;

        public MyViewHolder(View itemView) {
            super(itemView);

            actualprice_tv = (TextView) itemView.findViewById(R.id.tv_adpproduct_actualprice);
            offerpr_tv = (TextView) itemView.findViewById(R.id.tv_adpproduct_offerpr);
            name_tv = (TextView) itemView.findViewById(R.id.tv_adpproduct_name);
            descrip_tv = (TextView) itemView.findViewById(R.id.tv_adpproduct_descript);
            imageView = (ImageView) itemView.findViewById(R.id.iv_adpproduct_image);

        }
    }
}
