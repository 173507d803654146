/*
 * Not a check but a single Robolectric run that starts the app from its launcher Intent and prints
 * what the home screen shows. It prints the server URL and opens SplashActivity from the package's
 * launch Intent. It then advances the main looper by three seconds so the splash can start
 * MainActivity, and waits until recommended products appear. Finally it prints the title, banner
 * count, category names, each recommended product with its price, and the drawer entries, all
 * collected with texts.
 */
package world.tech.info.nmc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import world.tech.info.nmc.activity.MainActivity;
import world.tech.info.nmc.activity.SplashActivity;

/**
 * The start command (README): not part of the test run. Plays Android's part as the app's host: starts the
 * shop server stand-in, launches the app as the launcher would and prints what the home screen shows.
 */
@Config(qualifiers = "w400dp-h2000dp")
public class Launch extends AppTestBase {

    @Test
    public void launch() throws Exception {
        System.out.println("Shop server stand-in at " + server.url());
        SplashActivity splash = open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        // Three seconds of looper time let the splash's delayed start run; waitForStarted then
        // returns the Intent it started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MainActivity main = open(waitForStarted(splash));
        final View home = main.findViewById(R.id.fl_main_container);
        waitFor(new Check() {
            public boolean done() {
                // The home counts as loaded once at least one product name view exists.
                return !texts(home, R.id.tv_adpproduct_name).isEmpty();
            }
        });
        View drawer = main.findViewById(R.id.rv_navigation_recyclerview);
        System.out.println("Title: " + ((TextView) main.findViewById(R.id.tv_main_title)).getText());
        System.out.println("Banners: " + ((ViewPager) home.findViewById(R.id.asvp_home_viewpager)).getAdapter().getCount());
        System.out.println("Categories: " + texts(home, R.id.tv_adpcatehori_name));
        List<String> names = texts(home, R.id.tv_adpproduct_name);
        List<String> prices = texts(home, R.id.tv_adpproduct_offerpr);
        // Names and prices are paired by index, so each product row must have both views or the
        // lists fall out of step.
        for (int i = 0; i < names.size(); i++) {
            System.out.println("Recommended: " + names.get(i) + "  " + prices.get(i));
        }
        System.out.println("Drawer: " + texts(drawer, R.id.tv_adpnav_name));
    }

    /**
     * Walks the tree depth first and collects, in layout order, the text of each view with this
     * id; a matching view must be a TextView and is not searched further.
     */
    static List<String> texts(View view, int id) {
        List<String> list = new ArrayList<>();
        if (view.getId() == id) {
            list.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                list.addAll(texts(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return list;
    }
}
