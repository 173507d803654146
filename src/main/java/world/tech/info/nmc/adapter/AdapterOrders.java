/*
 * Lists the user's orders as cards and forwards a tap on an order's view button to the owning
 * OrdersFragment, which receives the order id through orderDetails. Each bind formats the id,
 * date, status and a multi-line delivery address from a MyOrder, and always hides the total field.
 */
package world.tech.info.nmc.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import world.tech.info.nmc.R;
import world.tech.info.nmc.fragment.OrdersFragment;
import world.tech.info.nmc.model.MyOrder;

public class AdapterOrders extends RecyclerView.Adapter<AdapterOrders.MyHolder> {
    Context ctx;
    List<MyOrder> data_list;
    /**
     * Fragment that receives view-button taps. The adapter keeps a reference to it for as long as
     * the adapter lives.
     */
    OrdersFragment ordersFragment;

    public AdapterOrders(Context ctx, List<MyOrder> data_list, OrdersFragment ordersFragment) {
        this.ctx = ctx;
        this.data_list = data_list;
        this.ordersFragment = ordersFragment;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.adapter_orders, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, final int position) {
        MyOrder myOrder = data_list.get(position);
        myHolder.id_tv.setText("Order Id - " + myOrder.getId());
        // Keeps the first 11 characters of the date string. For a value laid out as a
        // year-month-day part, a space and then a time, that is the ten-character day part plus
        // the trailing space. A string shorter than 11 characters makes substring throw
        // StringIndexOutOfBoundsException.
        String date = myOrder.getDate().substring(0, 11);
        myHolder.date_tv.setText("Date - " + date);
        myHolder.total_tv.setVisibility(View.GONE);
        myHolder.status_tv.setText("Order Status - " + myOrder.getStatus());

        // Built as a header line, then address and landmark joined by a comma, then city with the
        // pin in parentheses, then state. Null fields appear as the text "null" through string
        // concatenation.
        String delivery = "Delivery To - \n" + myOrder.getAddress() + "," + myOrder.getLandmark() + "\n" + myOrder.getCity() + " (" + myOrder.getPin() + " ) \n" + myOrder.getState();
        myHolder.delivery_tv.setText(delivery);

        myHolder.view_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the id from data_list at the position captured at bind time.
                ordersFragment.orderDetails(data_list.get(position).getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data_list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView id_tv;
        TextView date_tv;
        TextView total_tv;
        TextView delivery_tv;
        TextView status_tv;
        Button view_bt;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            id_tv = itemView.findViewById(R.id.tv_adporder_orderid);
            date_tv = itemView.findViewById(R.id.tv_adporder_date);
            total_tv = itemView.findViewById(R.id.tv_adporder_total);
            delivery_tv = itemView.findViewById(R.id.tv_adporder_delivery);
            status_tv = itemView.findViewById(R.id.tv_adporder_status);
            view_bt = itemView.findViewById(R.id.bt_adporder_view);
        }
    }
}
