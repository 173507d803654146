/*
 * Lists cart items read from the local Room cart table, showing each product's name, image,
 * quantity and line total (offer price times quantity). Plus and minus change the quantity and
 * price text at once, then write the updated ProductDB back on a background AsyncTask; minus never
 * goes below 1. The delete icon removes the row from the database in the background, then on the
 * main thread asks the hosting CartActivity to reload through getData and drops the item from the
 * shared list. The Context must therefore be a CartActivity.
 */
package world.tech.info.nmc.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import world.tech.info.nmc.R;
import world.tech.info.nmc.activity.CartActivity;
import world.tech.info.nmc.roomdatabase.cart.DatabaseClient;
import world.tech.info.nmc.roomdatabase.cart.ProductDB;
import world.tech.info.nmc.util.Utility;

public class AdapterCart extends RecyclerView.Adapter<AdapterCart.MyHolder> {
    Context ctx;
    List<ProductDB> data_list;


    public AdapterCart(Context ctx, List<ProductDB> data_list) {
        this.ctx = ctx;
        this.data_list = data_list;
    }



    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.adapter_cart, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder myHolder, final int position) {
        final ProductDB product = data_list.get(position);
        myHolder.name_tv.setText(product.getName());

        // The offer price is stored as a string and parsed on every bind, e.g. "49.50" with qty 3
        // gives 148.50, shown with two decimals after the rupee sign.
        final Float finalPr = Float.parseFloat(product.getOfferprice())  * product.getQty();
        myHolder.price_tv.setText("\u20B9 "+String.format("%.2f", finalPr));
        myHolder.qty_tv.setText(""+product.getQty());

        String image = product.getImage();
        // An empty image string falls back to the noimage drawable instead of asking the loader
        // for an empty path.
        if(!image.equals("")){
            Utility.loadImage(ctx, myHolder.product_iv, image, R.drawable.noimage);
        }else {
            myHolder.product_iv.setImageResource(R.drawable.noimage);
        }

        myHolder.delete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new deleteCartproduct(product).execute();
            }
        });

        // the new total is computed from the unit price
        final Float unitPr = Float.parseFloat(product.getOfferprice());

        myHolder.plus_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current quantity is read back from the on-screen text rather than the model,
                // so repeated taps build on what the user last saw.
                int qty = Integer.parseInt(myHolder.qty_tv.getText().toString());
                updateCart(true, position, qty, myHolder, unitPr);
            }
        });

        myHolder.minus_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int qty = Integer.parseInt(myHolder.qty_tv.getText().toString());
                updateCart(false, position, qty, myHolder, unitPr);
            }
        });
    }

    /**
     * Computes the new quantity, updates this holder's price and quantity text in place without
     * notifying the adapter, then changes the list's ProductDB and persists it. For example, qty 2
     * at unit price 10.00 with plus gives 3 and 30.00. Minus at qty 1 keeps 1 but still rewrites
     * the same values.
     */
    private void updateCart(boolean plus, int position, int qty, MyHolder myHolder, Float unitPr){
        int newQty = qty;
        if (plus){
            newQty = qty+1;
        }else if(qty!=1){
            newQty = qty - 1;
        }

        final String quantity = ""+newQty;
        Float price = unitPr * newQty;
        myHolder.price_tv.setText("\u20B9 "+String.format("%.2f", price));
        myHolder.qty_tv.setText(quantity);

        // The same ProductDB object that data_list holds is changed, so the in-memory list matches
        // what is written to the database.
        ProductDB db = data_list.get(position);
        db.setQty(newQty);
        new updatemyCart(db).execute();

    }

    @Override
    public int getItemCount() {
        return data_list.size();
    }


    class MyHolder extends RecyclerView.ViewHolder{
        ImageView product_iv, delete_iv;
        TextView name_tv, price_tv, plus_tv, minus_tv, qty_tv;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            product_iv = itemView.findViewById(R.id.iv_adpcart_image);
            delete_iv = itemView.findViewById(R.id.iv_adpcart_delete);
            name_tv = itemView.findViewById(R.id.tv_adpcart_name);
            price_tv = itemView.findViewById(R.id.tv_adpcart_price);
            plus_tv = itemView.findViewById(R.id.tv_adpcart_plus);
            minus_tv = itemView.findViewById(R.id.tv_adpcart_minus);
            qty_tv = itemView.findViewById(R.id.tv_adpcart_quantity);
        }
    }




    /**
     * Deletes one cart row off the main thread. The position comes from indexOf when the task is
     * built and is -1 if the product is not in the list; in that case the list is left alone but
     * still redrawn.
     */
    class deleteCartproduct extends AsyncTask<Void, Void, Void> {
        ProductDB productDB;
        int position;
        public deleteCartproduct(ProductDB pr){
            productDB = pr;
            this.position = data_list.indexOf(pr);
        }
        @Override
        protected Void doInBackground(Void... voids) {
            // Room rejects queries on the main thread by default, which is why the delete runs in
            // doInBackground.
            DatabaseClient.getInstance(ctx).getAppDatabase().cartDao().delete(productDB);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            ((CartActivity)ctx).getData();

            // onPostExecute runs on the main thread, so the list can be changed and the adapter
            // notified here. Removal is by object, not by the stored index.
            if (position >= 0) {
                data_list.remove(productDB);
            }
            notifyDataSetChanged();
        }
    }



    /**
     * Persists a quantity change in the background. It has no onPostExecute, so nothing on screen
     * reacts when the write finishes.
     */
    class updatemyCart extends AsyncTask<Void, Void, Void> {
        ProductDB productDB;
        public updatemyCart(ProductDB productDB){
            this.productDB = productDB;
        }
        @Override
        protected Void doInBackground(Void... voids) {
            DatabaseClient.getInstance(ctx).getAppDatabase().cartDao().update(productDB);

            return null;
        }

    }

}
