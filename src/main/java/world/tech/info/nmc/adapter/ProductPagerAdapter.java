/*
 * Supplies ViewPager pages, one per image URL in the list. instantiateItem inflates a page, starts
 * its image load through Utility.loadImage, adds it to the container and returns the view itself
 * as the page key. destroyItem removes that view again, and isViewFromObject matches it by
 * identity. Creating the page at index 4 stops the auto-scroll of the pager passed in.
 */
package world.tech.info.nmc.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import world.tech.info.nmc.R;
import world.tech.info.nmc.component.AutoScrollViewPager;
import world.tech.info.nmc.util.Utility;

public class ProductPagerAdapter extends PagerAdapter {

    Context ctx;
    List<String> layouts;

    private LayoutInflater layoutInflater;
    AutoScrollViewPager viewPager;

    public ProductPagerAdapter(Context ctx, List<String> layouts, AutoScrollViewPager viewPager) {
        this.ctx = ctx;
        this.layouts = layouts;
        this.viewPager = viewPager;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.adapter_pager, container, false);

        ImageView imageView = (ImageView) view.findViewById(R.id.iv_intro_bg);
        String url = layouts.get(position);
        // An empty URL skips loading, so the page keeps whatever image its layout sets.
        if (!url.equalsIgnoreCase("")) {
            Utility.loadImage(ctx, imageView, url, R.drawable.noimage);
        }
        container.addView(view);

        // This runs when page 4 is created, and a ViewPager creates pages next to the visible one,
        // so scrolling can stop one page early; with fewer than five URLs it never stops.
        if (position == 4) viewPager.stopAutoScroll();

        return view;
    }

    @Override
    public int getCount() {
        return layouts.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so an identity check is enough.
        return view == object;
    }
}
