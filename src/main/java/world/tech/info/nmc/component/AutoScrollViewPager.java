/*
 * Page turns come from a Runnable that posts itself again on a Handler after each run;
 * startAutoScroll schedules it and stopAutoScroll cancels it.
 */
package world.tech.info.nmc.component;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

// A ViewPager that turns to its next page by itself, every interval, back to the first after the last.
public class AutoScrollViewPager extends ViewPager {
    private long interval = 4000;
    private final Handler handler = new Handler();
    private final Runnable scroller = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // With zero or one page nothing moves, though the loop keeps reposting; with 3 pages,
            // item 2 goes to (2+1)%3 = 0.
            if (adapter != null && adapter.getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        // Removing first stops repeated start calls from stacking loops that would turn pages
        // faster.
        handler.removeCallbacks(scroller);
        handler.postDelayed(scroller, interval);
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(scroller);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }
}
