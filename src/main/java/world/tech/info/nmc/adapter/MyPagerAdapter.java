/*
 * Pages a list of image URLs into an auto-scrolling pager, with one Glide-loaded ImageView per
 * page. instantiateItem creates each page and adds it to the container, and destroyItem removes
 * it. The page View itself is the key object, which isViewFromObject compares by identity.
 */
package world.tech.info.nmc.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import world.tech.info.nmc.R;
import world.tech.info.nmc.component.AutoScrollViewPager;

public class MyPagerAdapter extends PagerAdapter {
    private LayoutInflater layoutInflater;
    Context ctx;
    List<String> layouts;
    AutoScrollViewPager viewPager;

    public MyPagerAdapter(Context ctx, List<String> layouts, AutoScrollViewPager viewPager) {
        this.ctx = ctx;
        this.layouts = layouts;
        this.viewPager = viewPager;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflater is fetched again on each page creation and stored in the field.
        layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.adapter_pager, container, false);

        ImageView imageView = view.findViewById(R.id.iv_intro_bg);
        String link = layouts.get(position);
        // An empty link leaves the layout's own image. Spaces become %20, so "a b.jpg" loads as
        // "a%20b.jpg". Glide crops to fill, requests a 400 by 200 pixel image and shows the
        // placeholder until it loads.
        if (!link.equalsIgnoreCase("")) {
            String url = link.replace(" ", "%20");
            Glide.with(ctx)
                    .load(url)
                    .centerCrop()
                    .placeholder(R.drawable.noimage)
                    .override(400, 200)
                    .into(imageView);
        }
        container.addView(view);

        // auto-scrolling stops once the fifth page has been created
        if (position == 4) {
            viewPager.stopAutoScroll();
        }
        return view;
    }

    @Override
    public int getCount() {
        // The page count equals the number of links, so the stop at position 4 is reached only
        // with five or more links.
        return layouts.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View v = (View) object;
        container.removeView(v);
    }

    @Override
    public boolean isViewFromObject(View v, Object object) {
        // Identity check: a page matches only the exact View that instantiateItem returned for it.
        return v == object;
    }
}
