/*
 * Tests MainActivity's home screen: what it shows from launch data, that it survives being
 * recreated, loader dialogs that overlap, and the cart badge. openMain and HOME are shared by the
 * other test classes, which rely on HOME's ids and names.
 */
package world.tech.info.nmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import world.tech.info.nmc.activity.MainActivity;
import world.tech.info.nmc.util.Utility;

public class MainActivityTest extends AppTestBase {
    /**
     * The JSON the home is opened with under "data": one banner, categories Men (id "1") and Women
     * (id "2") with empty images, and recommendation "101" priced 1299 with offer 999.
     */
    static final String HOME = "{\"banner\":[{\"image\":\"http://shop.example/files/b1.jpg\"}],"
            + "\"category\":[{\"id\":\"1\",\"category_name\":\"Men\",\"category_image\":\"\"},"
            + "{\"id\":\"2\",\"category_name\":\"Women\",\"category_image\":\"\"}],"
            + "\"recommendation\":[{\"id\":\"101\",\"product_name\":\"Linen Casual Shirt\",\"description\":\"Linen\","
            + "\"price\":\"1299\",\"offer_price\":\"999\",\"product_image\":\"http://shop.example/files/p.jpg\"}]}";

    /**
     * Opens MainActivity as after login, with type "login" and HOME as its data.
     */
    static MainActivity openMain() throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("type", "login").putExtra("data", HOME));
    }

    @Test
    public void homeFromLaunchDataShowsTitleDrawerCategoriesAndRecommendations() throws Exception {
        MainActivity main = openMain();
        assertEquals("NMC", ((TextView) main.findViewById(R.id.tv_main_title)).getText().toString());
        waitForText(main, "Men");
        waitForText(main, "Women");
        waitForText(main, "Linen Casual Shirt");
        waitForText(main, "\u20b9 999");
        // No logIn call was made, so the drawer offers LOGIN.
        assertNotNull(findText(main.findViewById(R.id.rv_navigation_recyclerview), "LOGIN"));
    }

    @Test
    public void homeAndOrdersSurviveTheActivityBeingRecreated() throws Exception {
        // buildActivity is used instead of open so that recreate can rebuild the activity as a
        // configuration change would; after each rebuild the home must load again.
        logIn();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", "login").putExtra("data", HOME)).setup();
        main.recreate();
        waitForText(main.get(), "Linen Casual Shirt");
        clickRow(main.get().findViewById(R.id.rv_navigation_recyclerview), "Orders");
        waitForText(main.get().findViewById(R.id.fl_main_container), "Order Id - 1");
        main.recreate();
        waitForText(main.get(), "Linen Casual Shirt");
    }

    @Test
    public void overlappingRequestsLeaveNoLoaderBehind() throws Exception {
        MainActivity main = openMain();
        // Two showLoader calls are followed by one hideLoader, and neither dialog may stay
        // showing, so the second show must not leave the first one orphaned.
        Utility.showLoader(main);
        Dialog first = ShadowDialog.getLatestDialog();
        Utility.showLoader(main);
        Utility.hideLoader();
        assertFalse(first.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cartBadgeCountsTheRoomCartRows() throws Exception {
        // Both rows are added straight to the Room cart with quantity 1 before the activity opens,
        // so the expected badge "2" equals both the row count and the total quantity.
        addToCart("101", "Linen Casual Shirt", "999", 1, "M", "White");
        addToCart("104", "Canvas Sneakers", "1499", 1, "9", "Black");
        final MainActivity main = openMain();
        final TextView count = main.findViewById(R.id.tv_main_count);
        waitFor(new Check() {
            public boolean done() {
                return count.getText().toString().equals("2");
            }
        });
    }
}
