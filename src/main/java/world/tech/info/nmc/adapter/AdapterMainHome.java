/*
 * Lays out the home screen as a fixed three-row list: row 0 is a banner pager with a search field,
 * row 1 a horizontal category strip, and row 2 a two-column product grid. The view type equals the
 * position, and onCreateViewHolder and MyHolder use it to pick the layout and look up only the
 * views that layout holds. Banner images and products are shown in reverse order from copies,
 * leaving the caller's lists unchanged. Tapping the search field swaps the main fragment for a
 * SearchFragment.
 */
package world.tech.info.nmc.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import world.tech.info.nmc.R;
import world.tech.info.nmc.component.AutoScrollViewPager;
import world.tech.info.nmc.fragment.SearchFragment;
import world.tech.info.nmc.model.Category;
import world.tech.info.nmc.model.Product;
import world.tech.info.nmc.util.Utility;

public class AdapterMainHome extends RecyclerView.Adapter<AdapterMainHome.MyHolder>{
    Context ctx;
    List<String> image_list;
    List<Product> data_list;
    ArrayList<Category> cate_list;


    public AdapterMainHome(Context ctx, List<String> image_list, List<Product> data_list, ArrayList<Category> cate_list) {
        this.ctx = ctx;
        this.image_list = image_list;
        this.data_list = data_list;
        this.cate_list = cate_list;
    }



    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view;
        // Row 0 gets the banner layout, and rows 1 and 2 share the plain recycler layout.
        if (viewType == 0){
            view = LayoutInflater.from(ctx).inflate(R.layout.adp_top_home, viewGroup, false);
        }else{
            view = LayoutInflater.from(ctx).inflate(R.layout.layout_recyclerview, viewGroup, false);

        }

        return new MyHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        if (position == 0){
            // With no images the pager gets no adapter, but the search click below is still wired.
            if(image_list.size()>0) {
                List<String> images = new ArrayList<>(image_list);
                Collections.reverse(images);

                final MyPagerAdapter adapter = new MyPagerAdapter(ctx, images, holder.autoScrollViewPager);
                holder.autoScrollViewPager.setAdapter(adapter);
                holder.autoScrollViewPager.startAutoScroll();
                holder.autoScrollViewPager.setInterval(4000);
                // The indicator is attached after the pager has its adapter so it can read the
                // page count from it.
                holder.circleIndicator.setViewPager(holder.autoScrollViewPager);

            }

            holder.search_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utility.setMainFragment(new SearchFragment(ctx), ctx);                }
            });

        }else if (position == 1){
            // Each bind creates a fresh child adapter from cate_list, so changes to that list
            // appear when this row is rebound.
            AdapterHomeHorizontalView layoutAdapter = new AdapterHomeHorizontalView(ctx, cate_list);
            holder.recyclerView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false);
            holder.recyclerView.setLayoutManager(linearLayoutManager);
            holder.recyclerView.setAdapter(layoutAdapter);
            holder.recyclerView.setItemAnimator(new DefaultItemAnimator());

        }else if (position == 2){
            holder.recyclerView.setHasFixedSize(true);
            GridLayoutManager layoutManager = new GridLayoutManager(ctx, 2);
            holder.recyclerView.setLayoutManager(layoutManager);
            // Reversed copy, e.g. products [P1, P2, P3] are shown with P3 first.
            List<Product> products = new ArrayList<>(data_list);
            Collections.reverse(products);
            ProductsAdapter itemsAdapter = new ProductsAdapter(ctx, products);
            holder.recyclerView.setAdapter(itemsAdapter);
        }

    }

    @Override
    public int getItemCount() {
        // Always three rows, whose content depends only on position.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class MyHolder extends RecyclerView.ViewHolder{
        AutoScrollViewPager autoScrollViewPager;
        CircleIndicator circleIndicator;
        RecyclerView recyclerView;
        TextView search_tv, hotdeals_tv;
        public MyHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            // Row 0 fields are looked up only for type 0 and recyclerView only for types 1 and 2,
            // so the other fields stay null in that holder.
            if (viewType == 0){
                search_tv = itemView.findViewById(R.id.tv_home_search);
                autoScrollViewPager = itemView.findViewById(R.id.asvp_home_viewpager);
                circleIndicator = itemView.findViewById(R.id.ci_home_indicator);
            }else {
                recyclerView = itemView.findViewById(R.id.rv_layout_recycler);
            }
            // Type 2 also shows the hot-deals heading from the shared recycler layout, which type
            // 1 leaves as the layout defines it.
            if (viewType == 2){
                hotdeals_tv = itemView.findViewById(R.id.tv_layout_hotdeals);
                hotdeals_tv.setVisibility(View.VISIBLE);
            }


        }
    }
}
