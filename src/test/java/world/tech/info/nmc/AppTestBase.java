package world.tech.info.nmc;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.androidnetworking.common.ANRequest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;
import world.tech.info.nmc.roomdatabase.cart.DatabaseClient;
import world.tech.info.nmc.roomdatabase.cart.ProductDB;
import world.tech.info.nmc.util.SessionManager;

/** Runs each test against a fresh shop server stand-in and a fresh local database. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Credentials of the registered customer in the shop server's data.
     */
    protected static final String MOBILE = "9876543210";
    protected static final String PASSWORD = "ravi1234";

    protected ShopServer server;

    public interface Check {
        boolean done() throws Exception;
    }

    @Before
    public void startServer() throws Exception {
        // Each test gets its own server, whose url is put in ANRequest.SERVER_SETTING. stopServer
        // clears it again.
        server = ShopServer.start(0);
        System.setProperty(ANRequest.SERVER_SETTING, server.url());
        // DatabaseClient keeps a static instance. It is closed and cleared so that the next
        // getInstance opens a new database for this test's application, and cart rows do not carry
        // over between tests.
        java.lang.reflect.Field instance = DatabaseClient.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((DatabaseClient) instance.get(null)).getAppDatabase().close();
            instance.set(null, null);
        }
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(ANRequest.SERVER_SETTING);
    }

    /** Lets the main looper, background work and the server run until the check passes (10 s at most). */
    public static void waitFor(Check check) throws Exception {
        // The limit is in real time. Each round advances the main looper by 10 ms and sleeps 5 ms
        // so that the server and background threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (check.done()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, which ends the loop.
                fail("timed out waiting");
            }
            Thread.sleep(5);
        }
    }

    /** The shown view whose text is exactly this, once it is there. */
    public static TextView waitForText(Activity activity, String text) throws Exception {
        return waitForText(activity.getWindow().getDecorView(), text);
    }

    /** The view under root (shown or not, as root is) whose text is exactly this, once it is there. */
    public static TextView waitForText(final View root, final String text) throws Exception {
        final TextView[] found = new TextView[1];
        waitFor(new Check() {
            public boolean done() {
                found[0] = findText(root, text);
                return found[0] != null;
            }
        });
        return found[0];
    }

    public static TextView findText(View root, String text) {
        ArrayList<View> views = new ArrayList<>();
        // Matching is by contained text regardless of case. The equals check below keeps only
        // exact matches.
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : views) {
            if (((TextView) view).getText().toString().equals(text)) {
                return (TextView) view;
            }
        }
        return null;
    }

    public static void waitForToast(final String text) throws Exception {
        waitFor(new Check() {
            public boolean done() {
                // Only the latest toast counts, so a matching toast that another toast followed is
                // not seen.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits for the latest dialog to show this message, then closes it. */
    public static void waitForDialog(final String message) throws Exception {
        waitFor(new Check() {
            public boolean done() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                TextView tv = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
                // The dialog must still be showing. That, plus the dismiss below, keeps the next
                // wait from matching the same dialog again.
                return dialog != null && dialog.isShowing() && tv != null && message.equals(tv.getText().toString());
            }
        });
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** The next activity that this one starts, once it has started it. */
    public static Intent waitForStarted(final Activity activity) throws Exception {
        waitFor(new Check() {
            public boolean done() {
                // peek leaves the intent queued. getNextStartedActivity then removes it, so the
                // next wait sees only later starts.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Builds, shows and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        assertNotNull(intent);
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks the list row (or view) that shows this text. */
    public static void clickRow(View root, String text) {
        View view = findText(root, text);
        assertNotNull(text, view);
        // Walks up from the text to the first ancestor that handles clicks, such as the list row.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The device loses its network connection. */
    public static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** The registered customer of the stand-in's data, logged in as the OTP screen would. */
    public static void logIn() {
        // Customer "1" with MOBILE, matching the server's data, so later server calls accept this
        // session.
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("1", "ravi@example.com", MOBILE, "Ravi Kumar");
    }

    /** The Room cart's rows, read off the main thread as Room requires. */
    public static List<ProductDB> cartRows() throws Exception {
        // Room refuses queries on the main thread. The list carries the result out of the reading
        // thread, and join waits for it.
        final List<List<ProductDB>> rows = new ArrayList<>();
        Thread read = new Thread(new Runnable() {
            public void run() {
                rows.add(DatabaseClient.getInstance(RuntimeEnvironment.getApplication()).getAppDatabase().cartDao().getAll());
            }
        });
        read.start();
        read.join();
        return rows.get(0);
    }

    /** Puts a product of the stand-in's catalogue into the Room cart, as "Add to bag" does. */
    public static void addToCart(final String productId, final String name, final String offerPrice, final int qty,
                                 final String size, final String color) throws Exception {
        Thread insert = new Thread(new Runnable() {
            public void run() {
                ProductDB p = new ProductDB();
                p.setProduct_id(productId);
                p.setName(name);
                // Image, price and description are not needed by the cart tests; only the offer
                // price is set.
                p.setImage("");
                p.setOfferprice(offerPrice);
                p.setQty(qty);
                p.setSize(size);
                p.setColor(color);
                DatabaseClient.getInstance(RuntimeEnvironment.getApplication()).getAppDatabase().cartDao().insert(p);
            }
        });
        insert.start();
        insert.join();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }
}
