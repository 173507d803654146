/*
 * Renders each product line of one order as a card and lets the user ask for a return on lines
 * marked delivered. onBindViewHolder fills the card from an OrderProducts entry, derives a net
 * total through getTotal and shows the return button only for the status "delivered". A tap, when
 * ConnectionDetector reports a connection, calls submitReturn, which posts the JSON body built by
 * getObject. When the reply carries status 200, the matching entries of data_list are marked
 * "Return" and the bound holder is updated in place, so the list and the visible card agree
 * without a rebind.
 */
package world.tech.info.nmc.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import world.tech.info.nmc.R;
import world.tech.info.nmc.model.OrderProducts;
import world.tech.info.nmc.util.ConnectionDetector;
import world.tech.info.nmc.util.Utility;

public class AdapterOrderDetails extends RecyclerView.Adapter<AdapterOrderDetails.MyHolder> {
    Context ctx;
    /**
     * Backing list shared with the caller; submitReturn changes the status of its entries, so
     * later rebinds show the returned state.
     */
    List<OrderProducts> data_list;

    public AdapterOrderDetails(Context ctx, List<OrderProducts> data_list) {
        this.ctx = ctx;
        this.data_list = data_list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.adapter_order_details, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder myHolder, final int position) {
        // The click listener below looks up the id with this same bind-time position.
        final OrderProducts orderProducts = data_list.get(position);
        myHolder.name_tv.setText(orderProducts.getName());
        myHolder.price_tv.setText("Price - " + orderProducts.getPrice());
        myHolder.size_tv.setText("Size - " + orderProducts.getSize());
        myHolder.color_tv.setText("Color - " + orderProducts.getColor());
        myHolder.qty_tv.setText("Quantity - " + orderProducts.getQty());
        myHolder.status_tv.setText(orderProducts.getStatus());
        // Example: price "250.5" and quantity "2" give "Net Total - 250.5 * 2 = 501.0", because
        // getTotal returns a float.
        myHolder.nettotal_tv.setText("Net Total - " + orderProducts.getPrice() + " * " + orderProducts.getQty() + " = " + getTotal(orderProducts.getPrice(), orderProducts.getQty()));

        // An empty image string skips the load and sets the placeholder directly. Setting it in
        // the else branch also replaces any image left on a recycled holder.
        if (!orderProducts.getImage().equals("")) {
            Utility.loadImage(ctx, myHolder.imageView, orderProducts.getImage(), R.drawable.noimage);
        } else {
            myHolder.imageView.setImageResource(R.drawable.noimage);
        }

        // Status matching is exact and case-sensitive. Only "delivered" shows the button;
        // "Pending", "out of delivery" and every other value hide it. Every branch sets visibility
        // because holders are recycled.
        if (orderProducts.getStatus().equals("Pending")) {
            myHolder.return_bt.setVisibility(View.GONE);
        } else if (orderProducts.getStatus().equals("out of delivery")) {
            myHolder.return_bt.setVisibility(View.GONE);
        } else if (orderProducts.getStatus().equals("delivered")) {
            myHolder.return_bt.setVisibility(View.VISIBLE);
        } else {
            myHolder.return_bt.setVisibility(View.GONE);
        }

        // A new listener replaces the one from the row this holder showed before. Without a
        // connection the tap does nothing.
        myHolder.return_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectionDetector.isConnected()) {
                    submitReturn(data_list.get(position).getId(), myHolder);
                }
            }
        });
    }

    private void submitReturn(final String order_product_id, final MyHolder myHolder) {
        // The loader shown here is hidden first thing in both onResponse and onError.
        Utility.showLoader(ctx);
        AndroidNetworking.post("https://shop-api.example/api/order_placed")
                .addJSONObjectBody(getObject(order_product_id))
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Utility.hideLoader();
                        try {
                            // The reply must wrap its result as info.status and info.message. A
                            // missing key throws JSONException, which is printed, and the card
                            // stays unchanged.
                            JSONObject obj = response.getJSONObject("info");
                            int status = obj.getInt("status");
                            String message = obj.getString("message");

                            // Every entry whose id equals the submitted id is updated, not just
                            // the first. The holder passed in is changed directly instead of
                            // notifying the adapter.
                            if (status == 200) {
                                Utility.showDialog(ctx, message);
                                for (OrderProducts line : data_list) {
                                    if (line.getId().equals(order_product_id)) {
                                        line.setStatus("Return");
                                    }
                                }
                                myHolder.status_tv.setText("Return");
                                myHolder.return_bt.setVisibility(View.GONE);
                            } else {
                                Utility.showDialog(ctx, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Network or HTTP failures show the error's string form as a toast and
                        // change no data or views.
                        Utility.hideLoader();
                        Utility.toastView(ctx,anError.toString());
                    }
                });
    }

    /**
     * Builds the request body with two string values: "mode" set to "3" and the order product id.
     */
    private JSONObject getObject(String order_product_id) {
        JSONObject object = new JSONObject();
        try {
            object.put("mode", "3");
            object.put("order_product_id", order_product_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Returns price times quantity, or 0 when either string is empty. Example: "99.5" and "3" give
     * 298.5. A non-numeric string makes parseFloat or parseInt throw NumberFormatException, and so
     * does a decimal quantity such as "1.5" given to parseInt.
     */
    private float getTotal(String price, String qty) {
        if (!price.equals("") && !qty.equals(""))
            return Float.parseFloat(price) * Integer.parseInt(qty);
        else
            return 0;
    }

    @Override
    public int getItemCount() {
        return data_list.size();
    }

    /**
     * Holds the row's views, found once per inflated layout so that binding does not repeat
     * findViewById.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView status_tv;
        TextView name_tv;
        TextView price_tv;
        TextView qty_tv;
        TextView color_tv;
        TextView size_tv;
        TextView nettotal_tv;
        Button return_bt;
        ImageView imageView;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            name_tv = itemView.findViewById(R.id.tv_adporderdetail_name);
            price_tv = itemView.findViewById(R.id.tv_adporderdetail_price);
            qty_tv = itemView.findViewById(R.id.tv_adporderdetail_qty);
            color_tv = itemView.findViewById(R.id.tv_adporderdetail_color);
            size_tv = itemView.findViewById(R.id.tv_adporderdetail_size);
            nettotal_tv = itemView.findViewById(R.id.tv_adporderdetail_nettotal);
            return_bt = itemView.findViewById(R.id.bt_adporderdet_return);
            imageView = itemView.findViewById(R.id.iv_adporderdet_image);
            status_tv = itemView.findViewById(R.id.tv_adporderdet_status);
        }
    }
}
