/*
 * Shows Notification objects in a RecyclerView, one row per list entry, each row inflated from
 * adapter_notification and filled with its message and creation date.
 */
package world.tech.info.nmc.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import world.tech.info.nmc.R;
import world.tech.info.nmc.model.Notification;

public class AdapterNotification extends RecyclerView.Adapter<AdapterNotification.MyHolder> {
    Context ctx;
    ArrayList<Notification> data_list;

    /**
     * The list reference is kept as passed, not copied, so edits made to it elsewhere appear only
     * after the adapter is notified of them.
     */
    public AdapterNotification(Context ctx, ArrayList<Notification> data_list) {
        this.ctx = ctx;
        this.data_list = data_list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are built for it.
        View view = LayoutInflater.from(ctx).inflate(R.layout.adapter_notification, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        Notification notification = data_list.get(position);
        holder.message_tv.setText(notification.getMessage());
        holder.date_tv.setText(notification.getCreatedDate());
    }

    @Override
    public int getItemCount() {
        return data_list.size();
    }

    /**
     * Finds the two TextViews once per inflated row, so rebinding a recycled row reuses them
     * instead of searching the view tree again.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView message_tv, date_tv;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            message_tv = itemView.findViewById(R.id.tv_adpnoti_message);
            date_tv = itemView.findViewById(R.id.tv_adpnoti_date);
        }
    }
}
