/*
 * Builds a fixed four-row navigation drawer list: a header with the user's name and email, a
 * nested list of categories, a nested list of menu options, and a row of share icons.
 * getItemViewType gives each row its own view type, so onCreateViewHolder can choose the layout by
 * type, and MyViewHolder looks up only the views that layout contains. onBindViewHolder then fills
 * rows 0 to 2 by position. Row 3 needs no binding, because its click listeners are attached when
 * its holder is built. The two lists passed to the constructor are not rows here; each is handed
 * whole to an inner adapter.
 */
package world.tech.info.nmc.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import world.tech.info.nmc.R;
import world.tech.info.nmc.model.Category;
import world.tech.info.nmc.model.Navigation;
import world.tech.info.nmc.util.SessionManager;
import world.tech.info.nmc.util.Utility;

public class NavigationMainAdapter extends RecyclerView.Adapter<NavigationMainAdapter.MyViewHolder> {

    Context ctx;
    ArrayList<Category> cate_list;
    ArrayList<Navigation> myoption_list;
    SessionManager sessionManager;

    public NavigationMainAdapter(Context ctx, ArrayList<Category> cate_list, ArrayList<Navigation> myoption_list) {
        this.ctx = ctx;
        this.cate_list = cate_list;
        this.myoption_list = myoption_list;
        // The session is read again on every header bind, so the name and email follow the login
        // state at the time the row is bound.
        sessionManager = new SessionManager(ctx);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        // View types 1 and 2 both reach the last branch and share the layout holding a nested
        // RecyclerView; only the adapter set later tells them apart.
        if (viewType == 0) {
            view = inflater.inflate(R.layout.nav_header_main, parent, false);
        } else if (viewType == 3) {
            view = inflater.inflate(R.layout.adp_nav_share, parent, false);
        } else {
            view = inflater.inflate(R.layout.layout_recyclerview, parent, false);
        }

        return new MyViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Row 3 has no branch here because the share row has no data to bind.
        if (position == 0) {
            setNav(holder);
        } else if (position == 1) {
            // The "OPTION" type given to row 2 is not "Category", so NavigationMenuAdapter skips
            // its bold text, arrow and "Sign in" handling for those options.
            setCateAdapter(holder, cate_list, "Category");
        } else if (position == 2) {
            setAdapter(holder, myoption_list, "OPTION");
        }
    }

    private void setNav(MyViewHolder holder) {
        // Blanking both fields when logged out keeps a rebound header from still showing the last
        // user's details.
        if (sessionManager.isLoggedIn()) {
            holder.name_tv.setText(sessionManager.getData("name"));
            holder.email_tv.setText(sessionManager.getData("email"));
        } else {
            holder.name_tv.setText("");
            holder.email_tv.setText("");
        }
    }

    private void setCateAdapter(MyViewHolder holder, ArrayList<Category> cate_list, String type) {
        // Every bind builds a new layout manager and inner adapter, so rebinding replaces the
        // nested list as a whole instead of updating it.
        holder.recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
        holder.recyclerView.setLayoutManager(layoutManager);
        NavigationCateMenuAdapter adapter = new NavigationCateMenuAdapter(ctx, cate_list, type);
        holder.recyclerView.setAdapter(adapter);
    }

    private void setAdapter(MyViewHolder holder, ArrayList<Navigation> myoption_list, String type) {
        holder.recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
        holder.recyclerView.setLayoutManager(layoutManager);
        NavigationMenuAdapter adapter = new NavigationMenuAdapter(ctx, myoption_list, type);
        holder.recyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        // The count is fixed at four rows, one per view type; the sizes of the two lists only
        // change how long the nested lists are.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {

        // Each position maps to a type equal to its own index, so with four rows the types are 0
        // to 3 and the final branch is not reached.
        if (position == 0) return 0;
        else if (position == 1) return 1;
        else if (position == 2) return 2;
        else if (position == 3) return 3;
        else return position;

    }

    /**
     * Holds the views of one row type; the constructor fills only the fields its layout has, and
     * the rest stay null.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View view;
        RecyclerView recyclerView;
        TextView name_tv, email_tv;
        ImageView whatsapp_iv, fb_iv, insta_iv, twitter_iv, share_iv;

        public MyViewHolder(View itemView, int type) {
            super(itemView);
            if (type == 0) {
                name_tv = (TextView) itemView.findViewById(R.id.tv_nav_name);
                email_tv = (TextView) itemView.findViewById(R.id.tv_nav_email);
            } else if (type == 3) {
                share_iv = (ImageView) itemView.findViewById(R.id.iv_adpname_share);
                whatsapp_iv = (ImageView) itemView.findViewById(R.id.iv_adpname_whats);
                fb_iv = (ImageView) itemView.findViewById(R.id.iv_adpname_fb);
                insta_iv = (ImageView) itemView.findViewById(R.id.iv_adpname_insta);
                twitter_iv = (ImageView) itemView.findViewById(R.id.iv_adpname_twitter);

                share_iv.setOnClickListener(this);
                whatsapp_iv.setOnClickListener(this);
                fb_iv.setOnClickListener(this);
                insta_iv.setOnClickListener(this);
                twitter_iv.setOnClickListener(this);

            } else {
                recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_layout_recycler);
                view = itemView.findViewById(R.id.v_layout_view);
                // The layout's separator view is made visible for both nested-list rows.
                view.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onClick(View view) {
            // The clicked icon is matched by its view id; four icons pass a fixed app package name
            // to Utility.SharingToSocialMedia, and the share icon calls Utility.shareApp.
            switch (view.getId()) {
                case R.id.iv_adpname_fb:
                    Utility.SharingToSocialMedia("com.facebook.katana", ctx);
                    break;
                case R.id.iv_adpname_insta:
                    Utility.SharingToSocialMedia("com.instagram.android", ctx);
                    break;
                case R.id.iv_adpname_share:
                    Utility.shareApp(ctx);
                    break;
                case R.id.iv_adpname_twitter:
                    Utility.SharingToSocialMedia("com.twitter.android", ctx);
                    break;
                case R.id.iv_adpname_whats:
                    Utility.SharingToSocialMedia("com.whatsapp", ctx);
                    break;
            }
        }
    }
}
