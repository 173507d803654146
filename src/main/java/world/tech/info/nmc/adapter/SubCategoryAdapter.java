/*
 * Lists subcategories with a name and an image, or a placeholder when the image string is empty. A
 * tap opens ProductsActivity with three extras: the fixed value "subsub" under "type", and the
 * subcategory's id and name under "id" and "name".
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
import world.tech.info.nmc.activity.ProductsActivity;
import world.tech.info.nmc.model.Category;
import world.tech.info.nmc.util.Utility;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.MyViewHolder> {
    Context ctx;
    ArrayList<Category> cate_list;

    public SubCategoryAdapter(Context ctx, ArrayList<Category> cate_list) {
        this.ctx = ctx;
        this.cate_list = cate_list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.adp_subcate_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.name_tv.setText(cate_list.get(position).getName());

        // The placeholder is set on an empty image so a recycled row never keeps another
        // subcategory's picture.
        if (!cate_list.get(position).getImage().equals("")) {
            Utility.loadImage(ctx, holder.imageView, cate_list.get(position).getImage(), R.drawable.noimage);
        } else {
            holder.imageView.setImageResource(R.drawable.noimage);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is read at tap time using the position captured when the row was bound.
                ctx.startActivity(new Intent(ctx, ProductsActivity.class)
                        .putExtra("type", "subsub")
                        .putExtra("id", cate_list.get(position).getId())
                        .putExtra("name", cate_list.get(position).getName()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row is shown per subcategory; an empty list shows nothing.
        return cate_list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name_tv;
        ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            name_tv = (TextView) itemView.findViewById(R.id.tv_adpcate_name);
            imageView = (ImageView) itemView.findViewById(R.id.iv_adpcate_image);
        }
    }
}
