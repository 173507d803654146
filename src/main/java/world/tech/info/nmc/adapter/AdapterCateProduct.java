/*
 * Builds a two-row page from nested RecyclerViews: row 0 is a category grid and row 1 a product
 * grid. type picks the category adapter: "SubCategory" shows CategoryAdapter in 3 columns, and any
 * other value shows SubCategoryAdapter in 4 columns. When data_list is empty, row 1 is left
 * untouched. Otherwise its heading is made visible and the products are shown in reverse order,
 * two per row.
 */
package world.tech.info.nmc.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import world.tech.info.nmc.R;
import world.tech.info.nmc.model.Category;
import world.tech.info.nmc.model.Product;

public class AdapterCateProduct extends RecyclerView.Adapter<AdapterCateProduct.MyHolder>{
    Context ctx;
    List<Product> data_list;
    ArrayList<Category> cate_list;
    /**
     * Compared with equals during binding, so it must not be null.
     */
    String type;

    public AdapterCateProduct(Context ctx, List<Product> data_list, ArrayList<Category> cate_list, String type) {
        this.ctx = ctx;
        this.data_list = data_list;
        this.cate_list = cate_list;
        this.type = type;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.layout_recyclerview, viewGroup, false);
        return new MyHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        if (position == 0){
            holder.recyclerView.setHasFixedSize(true);
            if (type.equals("SubCategory")){
                GridLayoutManager layoutManager = new GridLayoutManager(ctx, 3);
                holder.recyclerView.setLayoutManager(layoutManager);
                CategoryAdapter cateAdapter = new CategoryAdapter(ctx, cate_list);
                holder.recyclerView.setAdapter(cateAdapter);
            }else{
                GridLayoutManager layoutManager = new GridLayoutManager(ctx, 4);
                holder.recyclerView.setLayoutManager(layoutManager);
                SubCategoryAdapter subCategoryAdapter = new SubCategoryAdapter(ctx, cate_list);
                holder.recyclerView.setAdapter(subCategoryAdapter);
            }
        }else if (position == 1){
            if (data_list.size() > 0){
                holder.head_tv.setVisibility(View.VISIBLE);
                holder.recyclerView.setHasFixedSize(true);
                GridLayoutManager layoutManager = new GridLayoutManager(ctx, 2);
                holder.recyclerView.setLayoutManager(layoutManager);
                // Reverses a copy so the caller's data_list keeps its order, e.g. [A, B, C] is
                // shown as C, B, A.
                List<Product> products = new ArrayList<>(data_list);
                Collections.reverse(products);
                ProductsAdapter productsAdapter = new ProductsAdapter(ctx, products);
                holder.recyclerView.setAdapter(productsAdapter);
            }
        }

    }

    @Override
    public int getItemCount() {
        // Fixed at two rows whatever the list sizes, so an empty product list still produces row
        // 1, just left unbound.
        return 2;
    }

    /**
     * Returning the position as the view type gives each row its own type, so the category holder
     * is never recycled into the product row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    class MyHolder extends RecyclerView.ViewHolder{
        RecyclerView recyclerView;
        TextView head_tv;
        /**
         * viewType is accepted but not used, since both rows share one layout.
         */
        public MyHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rv_layout_recycler);
            head_tv = itemView.findViewById(R.id.tv_layout_name);
        }
    }
}
