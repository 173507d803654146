/*
 * Shows categories as tiles with a name and an image. Tapping a tile starts SubSubCategoryActivity
 * with the whole Category object as the "data" extra, which requires Category to be Serializable
 * or Parcelable for putExtra to accept it.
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

import java.util.ArrayList;

import world.tech.info.nmc.R;
import world.tech.info.nmc.activity.SubSubCategoryActivity;
import world.tech.info.nmc.model.Category;
import world.tech.info.nmc.util.Utility;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {
    Context ctx;
    ArrayList<Category> cate_list;

    public CategoryAdapter(Context ctx, ArrayList<Category> cate_list) {
        this.ctx = ctx;
        this.cate_list = cate_list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Gets the inflater through the system service. If the service were unavailable, a null
        // view would be passed to MyViewHolder.
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater != null ?
                inflater.inflate(R.layout.adp_cate_view, viewGroup, false) : null;
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {
        myViewHolder.name_tv.setText(cate_list.get(i).getName());

        // An empty image string shows the placeholder without a load. Setting it explicitly also
        // replaces a recycled holder's old image.
        if (!cate_list.get(i).getImage().equals("")) {
            Utility.loadImage(ctx, myViewHolder.imageView, cate_list.get(i).getImage(), R.drawable.noimage);
        } else {
            myViewHolder.imageView.setImageResource(R.drawable.noimage);
        }

        // The listener reads cate_list at the bind-time index i when it is tapped.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ctx.startActivity(new Intent(ctx, SubSubCategoryActivity.class).putExtra("data", cate_list.get(i)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return cate_list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name_tv;
        ImageView imageView;

        /**
         * Finds the name and image views once per inflated tile.
         */
        public MyViewHolder(View view) {
            super(view);
            name_tv = view.findViewById(R.id.tv_adpcate_name);
            imageView = view.findViewById(R.id.iv_adpcate_image);
        }
    }
}
