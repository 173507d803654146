/*
 * Lists navigation options, each with an icon and name from a Navigation, and sends each tap to a
 * screen chosen by the row's index, not by the item's data. So the list order must match the
 * handler: 0 home, 1 favourites, 2 orders, 3 profile, 4 contact, 5 more, 6 logout. Rows 1, 2, 3
 * and 6 open LoginActivity instead when no user is logged in. The context is cast to MainActivity
 * for rows 0, 1, 2 and 4, and for row 6 when logged in, so it must be that activity for those taps
 * to work.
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
import world.tech.info.nmc.activity.LoginActivity;
import world.tech.info.nmc.activity.MainActivity;
import world.tech.info.nmc.activity.MoreActivity;
import world.tech.info.nmc.activity.ProfileActivity;
import world.tech.info.nmc.fragment.ContactFragment;
import world.tech.info.nmc.fragment.FragmentWishlist;
import world.tech.info.nmc.fragment.HomeFragment;
import world.tech.info.nmc.fragment.OrdersFragment;
import world.tech.info.nmc.model.Navigation;
import world.tech.info.nmc.util.SessionManager;

public class NavigationMenuAdapter extends RecyclerView.Adapter<NavigationMenuAdapter.MyViewHolder> {

    Context ctx;
    ArrayList<Navigation> option_list;
    SessionManager sessionManager;
    /**
     * When this equals "Category", bind makes names bold, shows the arrow icon and can relabel row
     * 5.
     */
    String type;

    public NavigationMenuAdapter(Context ctx, ArrayList<Navigation> option_list, String type) {
        this.ctx = ctx;
        this.option_list = option_list;
        this.type = type;
        sessionManager = new SessionManager(ctx);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.nav_adp_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.icon_iv.setImageResource(option_list.get(position).getImage());
        holder.name_tv.setText(option_list.get(position).getName());

        if (type.equals("Category")) {
            holder.name_tv.setTypeface(Typeface.DEFAULT_BOLD);
            holder.next_iv.setVisibility(View.VISIBLE);

            // The login state is read at bind time, so the label stays as bound until the row is
            // bound again.
            if (!sessionManager.isLoggedIn()) {
                // Only the label changes; a tap on row 5 is handled the same way below whatever
                // the login state.
                if (position == 5) holder.name_tv.setText("Sign in");
            }
        }

        // A new listener is attached on each bind and keeps the position it was bound with.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks are separate ifs, but a position matches only one of them, so each
                // tap runs a single action.
                if (position == 0) {
                    ((MainActivity) ctx).setHome();
                }

                if (position == 1) {
                    // For the protected rows the login state is checked at tap time, not at bind
                    // time, so a user who logs out later is still sent to login.
                    if (sessionManager.isLoggedIn()) {
                        FragmentWishlist fragment = new FragmentWishlist(ctx);
                        ((MainActivity) ctx).setFragment(fragment, "Category", "My Favourites");
                    } else {
                        ctx.startActivity(new Intent(ctx, LoginActivity.class));
                    }
                }

                if (position == 2) {
                    if (sessionManager.isLoggedIn()) {
                        OrdersFragment fragment = new OrdersFragment(ctx);
                        ((MainActivity) ctx).setFragment(fragment, "Category", "My Orders");
                    } else {
                        ctx.startActivity(new Intent(ctx, LoginActivity.class));
                    }
                }

                if (position == 3) {
                    if (sessionManager.isLoggedIn()) {
                        ctx.startActivity(new Intent(ctx, ProfileActivity.class));
                    } else {
                        ctx.startActivity(new Intent(ctx, LoginActivity.class));
                    }
                }

                if (position == 4) {
                    ContactFragment fragment = new ContactFragment(ctx);
                    ((MainActivity) ctx).setFragment(fragment, "Category", "Contact Us");
                }

                if (position == 5) {
                    ctx.startActivity(new Intent(ctx, MoreActivity.class));
                }

                // A logged-in user is logged out through MainActivity; otherwise this row also
                // leads to login.
                if (position == 6) {
                    if (sessionManager.isLoggedIn()) {
                        ((MainActivity) ctx).logoutUser();
                    } else {
                        ctx.startActivity(new Intent(ctx, LoginActivity.class));
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Rows past index 6 are shown but match no branch in the click handler, so tapping them
        // does nothing.
        return option_list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView icon_iv, next_iv;
        TextView name_tv;

        public MyViewHolder(View itemView) {
            super(itemView);

            icon_iv = (ImageView) itemView.findViewById(R.id.iv_adpnav_image);
            next_iv = (ImageView) itemView.findViewById(R.id.iv_adpnav_next);
            name_tv = (TextView) itemView.findViewById(R.id.tv_adpnav_name);
        }
    }
}
