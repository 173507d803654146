/*
 * Shows saved addresses in a list, one row per Address with its name, mobile number and a two-line
 * address string. Pressing select passes the row's id and that same string to the hosting
 * AddressActivity, so the adapter must be built with that activity as its Context or the cast
 * fails. Pressing delete posts the id to the server while a loader is shown. The row is removed
 * from the shared list and the list redrawn only when the JSON reply has error set to false;
 * otherwise the server's message is shown in a dialog.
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

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import world.tech.info.nmc.R;
import world.tech.info.nmc.activity.AddressActivity;
import world.tech.info.nmc.model.Address;
import world.tech.info.nmc.util.Utility;

public class AdapterAddress extends RecyclerView.Adapter<AdapterAddress.MyHolder>{
    Context ctx;
    /**
     * Held by reference, so rows removed in deleteAddress also disappear from the caller's list.
     */
    List<Address> data_list;

    public AdapterAddress(Context ctx, List<Address> data_list) {
        this.ctx = ctx;
        this.data_list = data_list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.adapter_address, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        final Address address = data_list.get(position);
        holder.name_tv.setText(address.getName());
        holder.mobile_tv.setText(address.getMobile());
        // House and landmark form the first line, and city, state and pincode the second, e.g.
        // "12,Near Park\nPune,MH,411001". This exact string is also what select hands on.
        final String add = address.getHouse()+","+address.getLandmark()+"\n"+address.getCity()+","+address.getState()
                +","+address.getPincode();
        holder.address_tv.setText(add);

        holder.select_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((AddressActivity)ctx).selectAddress(address.getId(), add);
            }
        });
        holder.delete_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time both to find the id to send and to
                // choose the row to drop once the server confirms.
                deleteAddress(data_list.get(position).getId(), position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return data_list.size();
    }


    class MyHolder extends RecyclerView.ViewHolder{
        TextView name_tv, mobile_tv, address_tv;
        Button select_bt, delete_bt;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            name_tv = itemView.findViewById(R.id.tv_adpaddress_name);
            mobile_tv = itemView.findViewById(R.id.tv_adpaddress_mob);
            address_tv = itemView.findViewById(R.id.tv_adpaddress_address);
            select_bt = itemView.findViewById(R.id.bt_adpaddress_select);
            delete_bt = itemView.findViewById(R.id.bt_adpaddress_delete);
        }
    }


    /**
     * Both the success and the error callback hide the loader shown here. A JSONException from a
     * reply is only logged, which leaves the list unchanged.
     */
    private void deleteAddress(String id, final int position){
        Utility.showLoader(ctx);
        AndroidNetworking.post("https://shop.example/api/delete_address.php")
                .addBodyParameter("address_id", id)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Utility.hideLoader();
                        try {
                            // Both keys are read before the branch, so a reply that lacks message
                            // goes to the catch, and neither the toast nor the dialog appears.
                            boolean error = response.getBoolean("error");
                            String msg = response.getString("message");
                            if(!error){
                                Utility.toastView(ctx, msg);
                                // Removing by index and then notifying the whole data set makes
                                // every visible row rebind, which refreshes the positions their
                                // click listeners captured.
                                data_list.remove(position);
                                notifyDataSetChanged();
                            }else{
                                Utility.showDialog(ctx, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Utility.hideLoader();
                        // Network or HTTP failures show the error's text as a toast and leave the
                        // list as it was.
                        Utility.toastView(ctx, anError.toString());
                    }
                });


    }
}
