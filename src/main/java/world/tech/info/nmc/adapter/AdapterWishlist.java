/*
 * Sets up wishlist rows from the cart row layout with its plus and minus controls hidden. The row
 * count comes from the size of a list of strings.
 */
package world.tech.info.nmc.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import world.tech.info.nmc.R;

public class AdapterWishlist extends RecyclerView.Adapter<AdapterWishlist.MyHolder> {
    Context ctx;
    List<String> data_list;

    public AdapterWishlist(Context ctx, List<String> data_list) {
        this.ctx = ctx;
        this.data_list = data_list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates the cart row layout, so the holder looks up the cart layout's view ids.
        View view = LayoutInflater.from(ctx).inflate(R.layout.adapter_cart, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {

    }

    @Override
    public int getItemCount() {
        return data_list.size();
    }

    /**
     * Holds references to the cart layout's image, name, price and quantity views.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        ImageView product_iv;
        ImageView delete_iv;
        TextView name_tv;
        TextView price_tv;
        TextView qty_tv;
        TextView plus_tv;
        TextView minus_tv;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            product_iv = itemView.findViewById(R.id.iv_adpcart_image);
            delete_iv = itemView.findViewById(R.id.iv_adpcart_delete);
            name_tv = itemView.findViewById(R.id.tv_adpcart_name);
            price_tv = itemView.findViewById(R.id.tv_adpcart_price);
            plus_tv = itemView.findViewById(R.id.tv_adpcart_plus);
            minus_tv = itemView.findViewById(R.id.tv_adpcart_minus);
            qty_tv = itemView.findViewById(R.id.tv_adpcart_quantity);

            // Hidden once when the holder is created. Nothing in this adapter shows them again, so
            // they stay hidden through recycling.
            plus_tv.setVisibility(View.GONE);
            minus_tv.setVisibility(View.GONE);
        }
    }
}
