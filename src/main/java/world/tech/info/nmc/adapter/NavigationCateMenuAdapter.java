/*
 * Fills a navigation menu of categories. Each row shows a bold category name, an icon loaded from
 * the category's image and a visible next arrow. A tap opens CateNProductsActivity with the
 * category's id and name as the "id" and "name" extras.
 */
package world.tech.info.nmc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import world.tech.info.nmc.R;
import world.tech.info.nmc.activity.CateNProductsActivity;
import world.tech.info.nmc.model.Category;
import world.tech.info.nmc.util.Utility;

public class NavigationCateMenuAdapter extends RecyclerView.Adapter<NavigationCateMenuAdapter.MyViewHolder> {
    Context ctx;
    ArrayList<Category> cate_list;
    String type;

    public NavigationCateMenuAdapter(Context ctx, ArrayList<Category> cate_list, String type) {
        this.ctx = ctx;
        this.cate_list = cate_list;
        this.type = type;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater != null ?
                inflater.inflate(R.layout.nav_adp_view, viewGroup, false) : null;
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {
        myViewHolder.name_tv.setText(cate_list.get(i).getName());
        // Bold text and the visible arrow are set on every bind, so recycled rows always show
        // them.
        myViewHolder.name_tv.setTypeface(Typeface.DEFAULT_BOLD);
        myViewHolder.next_iv.setVisibility(View.VISIBLE);
        // The image string goes straight to Utility.loadImage with no empty-string check here.
        // R.drawable.next is passed in the argument position where the other adapters pass their
        // noimage placeholder.
        Utility.loadImage(ctx, myViewHolder.icon_iv, cate_list.get(i).getImage(), R.drawable.next);

        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the id and name are sent, as two separate extras, rather than the whole
                // Category object.
                ctx.startActivity(new Intent(ctx, CateNProductsActivity.class)
                        .putExtra("id", cate_list.get(i).getId())
                        .putExtra("name", cate_list.get(i).getName()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return cate_list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView icon_iv;
        ImageView next_iv;
        TextView name_tv;

        /**
         * Finds the icon, arrow and name views once per inflated row.
         */
        public MyViewHolder(View view) {
            super(view);
            icon_iv = view.findViewById(R.id.iv_adpnav_image);
            next_iv = view.findViewById(R.id.iv_adpnav_next);
            name_tv = view.findViewById(R.id.tv_adpnav_name);
        }
    }
}
