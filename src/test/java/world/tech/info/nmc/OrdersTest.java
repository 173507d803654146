/*
 * Tests the orders list, order details with returns, and notifications. placeOrder adds one
 * product to the cart and completes a cash-on-delivery order, which becomes order 2 next to the
 * existing order 1. Both tests log in before placing the order, and they read rows through
 * ShoppingTest.row.
 */
package world.tech.info.nmc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import world.tech.info.nmc.activity.MainActivity;
import world.tech.info.nmc.activity.NotificationActivity;
import world.tech.info.nmc.activity.OrderDetailsActivity;
import world.tech.info.nmc.activity.PlaceOrderActivity;

public class OrdersTest extends AppTestBase {

    /** Places a cash-on-delivery order of one product through PlaceOrderActivity. */
    static void placeOrder() throws Exception {
        // "no" is passed for both size and colour, as for a product that has neither choice.
        addToCart("107", "Leather Tote Bag", "1999", 1, "no", "no");
        PlaceOrderActivity place = open(new Intent(RuntimeEnvironment.getApplication(), PlaceOrderActivity.class));
        // The total 1999.0 shows once the cart has loaded; an address must be selected before
        // continue will place the order.
        waitForText(place, "1999.0");
        ShoppingTest.selectAddress(place);
        click(place, R.id.bt_place_continue);
        // A started activity confirms the order went through.
        waitForStarted(place);
    }

    @Test
    public void ordersListNewestFirstAndADeliveredLineCanBeReturned() throws Exception {
        logIn();
        placeOrder();
        MainActivity main = MainActivityTest.openMain();
        clickRow(main.findViewById(R.id.rv_navigation_recyclerview), "Orders");
        View list = main.findViewById(R.id.fl_main_container);
        // The order placed here is "Order Id - 2", so newest first puts it at index 0 and order 1
        // at index 1.
        View newest = ShoppingTest.row(list, "Order Id - 2");
        View first = ShoppingTest.row(list, "Order Id - 1");
        assertEquals("My Orders", text(main, R.id.tv_main_title));
        assertEquals(0, ((ViewGroup) newest.getParent()).indexOfChild(newest));
        assertEquals(1, ((ViewGroup) first.getParent()).indexOfChild(first));
        assertEquals("Date - 2026-07-20 ", text(first, R.id.tv_adporder_date));
        assertEquals("Order Status - delivered", text(first, R.id.tv_adporder_status));
        assertEquals("Order Status - Pending", text(newest, R.id.tv_adporder_status));
        // The delivery text is rebuilt from the address parts: house and landmark, then the city
        // with the zipcode in parentheses, then the state on its own line.
        assertEquals("Delivery To - \n12 MG Road,Near City Mall\nPune (411001 ) \nMaharashtra",
                text(first, R.id.tv_adporder_delivery));

        newest.findViewById(R.id.bt_adporder_view).performClick();
        OrderDetailsActivity pending = open(shadowOf(main).getNextStartedActivity());
        View tote = ShoppingTest.row(pending.findViewById(R.id.rv_orderdetails_recycler), "Leather Tote Bag");
        // The return button shows only for delivered lines, so the pending order's line has none.
        assertEquals(View.GONE, tote.findViewById(R.id.bt_adporderdet_return).getVisibility());

        first.findViewById(R.id.bt_adporder_view).performClick();
        OrderDetailsActivity delivered = open(shadowOf(main).getNextStartedActivity());
        View sneakers = ShoppingTest.row(delivered.findViewById(R.id.rv_orderdetails_recycler), "Canvas Sneakers");
        assertEquals("Order Total : 1499.0", text(delivered, R.id.tv_orderdetail_total));
        assertEquals(View.VISIBLE, sneakers.findViewById(R.id.bt_adporderdet_return).getVisibility());
        // Returning the delivered line shows a dialog, then sets its status to "Return" and hides
        // the button in place.
        sneakers.findViewById(R.id.bt_adporderdet_return).performClick();
        waitForDialog("Your return request has been accepted");
        assertEquals("Return", text(sneakers, R.id.tv_adporderdet_status));
        assertEquals(View.GONE, sneakers.findViewById(R.id.bt_adporderdet_return).getVisibility());

        // Reopening order 1 in a new activity checks that the return was stored, not only drawn.
        OrderDetailsActivity again = open(new Intent(main, OrderDetailsActivity.class).putExtra("id", "1"));
        View line = ShoppingTest.row(again.findViewById(R.id.rv_orderdetails_recycler), "Canvas Sneakers");
        assertEquals("Return", text(line, R.id.tv_adporderdet_status));
    }

    @Test
    public void notificationsListTheUsersNewsNewestFirst() throws Exception {
        // With no user logged in, the notifications page shows the "No new Notification" dialog.
        open(new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class));
        waitForDialog("No new Notification");

        logIn();
        placeOrder();
        MainActivity main = MainActivityTest.openMain();
        click(main, R.id.iv_main_noti);
        NotificationActivity notifications = open(shadowOf(main).getNextStartedActivity());
        View list = notifications.findViewById(R.id.rv_noti_recycler);
        View placed = ShoppingTest.row(list, "Your order 2 has been placed");
        View delivered = ShoppingTest.row(list, "Your order 1 has been delivered");
        assertEquals("2026-07-23 18:30:00", text(delivered, R.id.tv_adpnoti_date));
        // The "placed" notification for order 2 is the newest, so it comes first.
        assertEquals(0, ((ViewGroup) list).indexOfChild(placed));
        assertEquals(1, ((ViewGroup) list).indexOfChild(delivered));
    }
}
