/*
 * Shows categories as a horizontal strip of tiles, each with an image and a name. Tapping a tile
 * opens CateNProductsActivity with the category's id and name as the "id" and "name" extras.
 * Images are loaded with Picasso, and an empty image string shows the noimage drawable instead.
 */
package world.tech.info.nmc.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import world.tech.info.nmc.R;
import world.tech.info.nmc.activity.CateNProductsActivity;
import world.tech.info.nmc.model.Category;

public class AdapterHomeHorizontalView extends RecyclerView.Adapter<AdapterHomeHorizontalView.MyHolder>{
    Context ctx;
    List<Category> data_list;

    public AdapterHomeHorizontalView(Context ctx, ArrayList<Category> data_list) {
        this.ctx = ctx;
        this.data_list = data_list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.adp_cate_hori_view, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        String image = data_list.get(position).getImage();
        if (!image.equals("")){
            // Spaces are percent-encoded before loading, e.g. "a b.png" becomes "a%20b.png".
            String icon = image.replace(" ", "%20");
            Picasso.with(ctx).load(icon).into(holder.imageView);
        }else{
            // Setting the fallback explicitly also replaces any image a recycled holder still
            // shows.
            holder.imageView.setImageResource(R.drawable.noimage);
        }
        holder.name_tv.setText(data_list.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is read at click time with the bound position, so the extras come from
                // whatever item sits at that index when the tile is tapped.
                ctx.startActivity(new Intent(ctx, CateNProductsActivity.class)
                        .putExtra("id", data_list.get(position).getId())
                        .putExtra("name", data_list.get(position).getName()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data_list.size();
    }



    class MyHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView name_tv;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_adpcatehori_image);
            name_tv = itemView.findViewById(R.id.tv_adpcatehori_name);
        }
    }

}
