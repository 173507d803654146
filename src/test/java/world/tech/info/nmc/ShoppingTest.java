/*
 * End-to-end tests of shopping: adding to the cart from product details, editing the cart, the
 * wishlist, addresses, and placing orders paid on delivery or online. Tests call logIn and
 * addToCart from the base class, then check both the screens and the Room cart rows that cartRows
 * reads. The helpers started, row, heart and selectAddress are shared; CatalogueTest and
 * OrdersTest use row and selectAddress.
 */
package world.tech.info.nmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import world.tech.info.nmc.activity.AddressActivity;
import world.tech.info.nmc.activity.CartActivity;
import world.tech.info.nmc.activity.LoginActivity;
import world.tech.info.nmc.activity.MainActivity;
import world.tech.info.nmc.activity.OrderDetailsActivity;
import world.tech.info.nmc.activity.PlaceOrderActivity;
import world.tech.info.nmc.activity.ProductDetailsActivity;
import world.tech.info.nmc.activity.ThankYouActivity;
import world.tech.info.nmc.roomdatabase.cart.ProductDB;

public class ShoppingTest extends AppTestBase {

    static String started(Activity activity) {
        // Takes the next started Intent off the shadow and returns its component class name, or
        // null if nothing was started; each call uses up one Intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The list row (a direct child of the RecyclerView) that shows this text. */
    static View row(View list, String text) throws Exception {
        // waitForText may return a view nested inside the row, so the loop climbs until the parent
        // is a RecyclerView; with no such ancestor the climb fails instead of returning.
        View view = waitForText(list, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    static int heart(ProductDetailsActivity details) {
        // Returns the resource id the favourite icon's drawable was built from, which tells
        // fav_filled from fav_blank.
        return shadowOf(((ImageView) details.findViewById(R.id.iv_prodetail_fav)).getDrawable()).getCreatedFromResId();
    }

    /** Picks the stand-in's saved address as AddressActivity's "select" returns it. */
    static void selectAddress(PlaceOrderActivity place) {
        // Answers the AddressActivity request with RESULT_OK, id "1" and the address text, without
        // opening AddressActivity.
        click(place, R.id.bt_place_selectaddress);
        shadowOf(place).receiveResult(shadowOf(place).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("id", "1").putExtra("data", "12 MG Road,Near City Mall\nPune,Maharashtra,411001"));
    }

    @Test
    public void addToCartNeedsLoginAndTheChosenSizeAndColour() throws Exception {
        ProductDetailsActivity details = CatalogueTest.openProduct("101");
        waitForText(details, "Linen Casual Shirt");
        click(details, R.id.tv_prodetail_addcart);
        // Add to cart without a login starts LoginActivity instead of adding.
        assertEquals(LoginActivity.class.getName(), started(details));

        logIn();
        details = CatalogueTest.openProduct("101");
        waitForText(details, "Linen Casual Shirt");
        click(details, R.id.tv_prodetail_addcart);
        // The toast text is spelled as the app shows it, and it keeps showing until both a size
        // and a colour are chosen.
        waitForToast("Plesae select color and size");
        clickRow(details.findViewById(R.id.ll_prodetails_size), "M");
        click(details, R.id.tv_prodetail_addcart);
        waitForToast("Plesae select color and size");
        clickRow(details.findViewById(R.id.ll_prodetails_color), "Sky Blue");
        click(details, R.id.tv_prodetail_addcart);
        waitForToast("Added To Cart");
        // The single row stored carries the chosen size and colour, the offer price 999 and
        // quantity 1.
        List<ProductDB> rows = cartRows();
        assertEquals(1, rows.size());
        assertEquals("101", rows.get(0).getProduct_id());
        assertEquals("M", rows.get(0).getSize());
        assertEquals("Sky Blue", rows.get(0).getColor());
        assertEquals("999", rows.get(0).getOfferprice());
        assertEquals(1, rows.get(0).getQty());
        // Add to cart stays on the page and starts nothing.
        assertNull(started(details));

        // Buy now adds the same product again as a second row, so equal products are not merged,
        // and then opens CartActivity.
        click(details, R.id.tv_prodetail_buynow);
        waitFor(new Check() {
            public boolean done() throws Exception {
                return cartRows().size() == 2;
            }
        });
        waitForToast("Added To Cart");
        assertEquals(CartActivity.class.getName(), started(details));
    }

    @Test
    public void productWithoutSizesGoesIntoTheCartWithoutChoosing() throws Exception {
        logIn();
        ProductDetailsActivity details = CatalogueTest.openProduct("107");
        waitForText(details, "Leather Tote Bag");
        click(details, R.id.tv_prodetail_addcart);
        waitForToast("Added To Cart");
        // A product without size or colour choices is added without picking either.
        assertEquals("107", cartRows().get(0).getProduct_id());
    }

    @Test
    public void cartChangesQuantitiesAndDeletesRows() throws Exception {
        logIn();
        addToCart("101", "Linen Casual Shirt", "999", 1, "M", "White");
        addToCart("104", "Canvas Sneakers", "1499", 2, "9", "Black");
        CartActivity cart = open(new Intent(RuntimeEnvironment.getApplication(), CartActivity.class));
        // Placing the order before an address is chosen starts the next screen with "data" JSON
        // holding userid "1" and an empty addressid.
        click(cart, R.id.bt_cart_placeorder);
        JSONObject order = new JSONObject(waitForStarted(cart).getStringExtra("data"));
        assertEquals("1", order.getString("userid"));
        assertEquals("", order.getString("addressid"));
        View list = cart.findViewById(R.id.rv_recyclerview);
        // The row price is the line total: 2 × 1499 = 2998.00, always shown with two decimals.
        assertEquals("\u20b9 2998.00", text(row(list, "Canvas Sneakers"), R.id.tv_adpcart_price));
        View shirt = row(list, "Linen Casual Shirt");
        assertEquals("\u20b9 999.00", text(shirt, R.id.tv_adpcart_price));
        // One plus makes 2 × 999 = 1998.00; the two minus clicks that follow leave the quantity at
        // 1, not 0.
        shirt.findViewById(R.id.tv_adpcart_plus).performClick();
        assertEquals("2", text(shirt, R.id.tv_adpcart_quantity));
        assertEquals("\u20b9 1998.00", text(shirt, R.id.tv_adpcart_price));
        shirt.findViewById(R.id.tv_adpcart_minus).performClick();
        shirt.findViewById(R.id.tv_adpcart_minus).performClick();
        assertEquals("1", text(shirt, R.id.tv_adpcart_quantity));
        shirt.findViewById(R.id.tv_adpcart_plus).performClick();
        // The last plus is written to Room, so the test polls until row 0, the shirt added first,
        // has quantity 2.
        waitFor(new Check() {
            public boolean done() throws Exception {
                return cartRows().get(0).getQty() == 2;
            }
        });

        row(list, "Canvas Sneakers").findViewById(R.id.iv_adpcart_delete).performClick();
        waitFor(new Check() {
            public boolean done() throws Exception {
                return cartRows().size() == 1;
            }
        });
        // Deleting the last row shows "Not Available", hides the place-order button and leaves the
        // cart table empty.
        row(cart.findViewById(R.id.rv_recyclerview), "Linen Casual Shirt").findViewById(R.id.iv_adpcart_delete).performClick();
        waitForDialog("Not Available");
        assertEquals(View.GONE, cart.findViewById(R.id.bt_cart_placeorder).getVisibility());
        assertEquals(0, cartRows().size());
    }

    @Test
    public void wishlistKeepsProductsUntilRemoved() throws Exception {
        MainActivity main = MainActivityTest.openMain();
        View drawer = main.findViewById(R.id.rv_navigation_recyclerview);
        clickRow(drawer, "Wishlist");
        // Wishlist without a login starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), started(main));

        logIn();
        ProductDetailsActivity details = CatalogueTest.openProduct("105");
        waitForText(details, "Printed Cotton Kurta");
        assertEquals(R.drawable.fav_blank, heart(details));
        click(details, R.id.iv_prodetail_fav);
        waitForToast("Added To Wishlist");
        assertEquals(R.drawable.fav_filled, heart(details));
        // A second details activity for product 105 must show the filled heart, so the wishlist
        // state is stored and not only drawn.
        final ProductDetailsActivity again = CatalogueTest.openProduct("105");
        waitFor(new Check() {
            public boolean done() {
                return heart(again) == R.drawable.fav_filled;
            }
        });
        // The heart is cleared and then set again, so the wishlist page below has the kurta to
        // show.
        click(details, R.id.iv_prodetail_fav);
        waitForToast("Removed");
        assertEquals(R.drawable.fav_blank, heart(details));
        click(details, R.id.iv_prodetail_fav);
        waitForToast("Added To Wishlist");

        clickRow(drawer, "Wishlist");
        View home = main.findViewById(R.id.fl_main_container);
        View kurta = row(home, "Printed Cotton Kurta");
        assertEquals("My Favourites", text(main, R.id.tv_main_title));
        // Tapping a wishlist row opens its product details with id "105".
        kurta.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("105", open.getStringExtra("id"));
        // Removing the item from its row takes it off the page.
        kurta.findViewById(R.id.bt_adpwish_remove).performClick();
        waitForToast("Removed");
        assertNull(findText(home, "Printed Cotton Kurta"));
    }

    @Test
    public void heartOfAProductThatCouldNotLoadDoesNothing() throws Exception {
        // Offline, product 105 cannot load, and tapping the heart must neither crash nor change
        // it.
        goOffline();
        ProductDetailsActivity details = CatalogueTest.openProduct("105");
        final List<Throwable> crashes = new ArrayList<>();
        // Each AsyncTask runs on its own thread, and the click waits for it through join; an
        // exception thrown inside the task is caught by the handler and added to crashes, so a
        // crash in background work fails the assertion below.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(Runnable task) {
                Thread worker = new Thread(task);
                worker.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    public void uncaughtException(Thread thread, Throwable e) {
                        crashes.add(e);
                    }
                });
                worker.start();
                try {
                    worker.join();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        click(details, R.id.iv_prodetail_fav);
        assertEquals(new ArrayList<Throwable>(), crashes);
        assertEquals(R.drawable.fav_blank, heart(details));
    }

    @Test
    public void addressesAreListedAddedCheckedDeletedAndSelected() throws Exception {
        logIn();
        addToCart("101", "Linen Casual Shirt", "999", 1, "M", "White");
        PlaceOrderActivity place = open(new Intent(RuntimeEnvironment.getApplication(), PlaceOrderActivity.class));
        click(place, R.id.bt_place_selectaddress);
        // The request is taken with getNextStartedActivityForResult, so its Intent can both open
        // AddressActivity and later receive the result.
        Intent forResult = shadowOf(place).getNextStartedActivityForResult().intent;
        AddressActivity addresses = open(forResult);
        View list = addresses.findViewById(R.id.rv_address_recyclerview);
        // Checks the saved address in the list, as in selectAddress.
        assertEquals("12 MG Road,Near City Mall\nPune,Maharashtra,411001", text(row(list, "Ravi Kumar"), R.id.tv_adpaddress_address));

        click(addresses, R.id.tv_address_add);
        assertEquals(View.VISIBLE, addresses.findViewById(R.id.ll_address_new).getVisibility());
        type(addresses, R.id.et_address_name, "Asha Kumar");
        type(addresses, R.id.et_address_mobile, "98220");
        type(addresses, R.id.et_address_houseno, "7 Lake View");
        type(addresses, R.id.et_address_city, "Nagpur");
        type(addresses, R.id.et_address_state, "Maharashtra");
        type(addresses, R.id.et_address_zipcode, "440001");
        // Without a landmark the form is rejected; then the 5-digit mobile is rejected, and the
        // 10-digit 9822012345 is accepted.
        click(addresses, R.id.bt_address_submit);
        waitForToast("Enter all fields");
        type(addresses, R.id.et_address_landmark, "Opposite Park");
        click(addresses, R.id.bt_address_submit);
        waitForToast("Enter 10 Digit mobile number");
        type(addresses, R.id.et_address_mobile, "9822012345");
        click(addresses, R.id.bt_address_submit);
        View asha = row(list, "Asha Kumar");
        assertEquals("9822012345", text(asha, R.id.tv_adpaddress_mob));

        row(list, "Ravi Kumar").findViewById(R.id.bt_adpaddress_delete).performClick();
        waitForToast("Address deleted");
        assertNull(findText(list, "Ravi Kumar"));

        // Select finishes AddressActivity, and its result code and Intent are handed back to
        // PlaceOrderActivity against the original request.
        row(list, "Asha Kumar").findViewById(R.id.bt_adpaddress_select).performClick();
        assertTrue(addresses.isFinishing());
        shadowOf(place).receiveResult(forResult, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        // The shown address joins house and landmark with a comma, then puts city, state and
        // zipcode on the next line.
        assertEquals("7 Lake View,Opposite Park\nNagpur,Maharashtra,440001", text(place, R.id.tv_place_address));
    }

    @Test
    public void cashOnDeliveryOrderReachesTheServerAndEmptiesTheCart() throws Exception {
        logIn();
        addToCart("101", "Linen Casual Shirt", "999", 2, "M", "White");
        addToCart("106", "Silk Saree", "3999", 1, "no", "Maroon");
        PlaceOrderActivity place = open(new Intent(RuntimeEnvironment.getApplication(), PlaceOrderActivity.class));
        // The total is 2 × 999 + 1 × 3999 = 5997.0, and the item count is 2, counting rows rather
        // than quantities.
        waitForText(place, "5997.0");
        assertEquals("2", text(place, R.id.tv_place_totalitem));
        assertEquals("5997.0", text(place, R.id.tv_place_finaltotal));
        click(place, R.id.bt_place_continue);
        // Continuing before an address is selected only shows a toast.
        waitForToast("Select Address or add new address");

        selectAddress(place);
        click(place, R.id.bt_place_continue);
        assertEquals(ThankYouActivity.class.getName(), waitForStarted(place).getComponent().getClassName());
        // A successful order empties the cart and starts ThankYouActivity.
        assertEquals(0, cartRows().size());

        // The new order is id "2", after order 1.
        OrderDetailsActivity order = open(new Intent(place, OrderDetailsActivity.class).putExtra("id", "2"));
        View line = row(order.findViewById(R.id.rv_orderdetails_recycler), "Linen Casual Shirt");
        assertEquals("Price - 999", text(line, R.id.tv_adporderdetail_price));
        assertEquals("Quantity - 2", text(line, R.id.tv_adporderdetail_qty));
        assertEquals("Size - M", text(line, R.id.tv_adporderdetail_size));
        assertEquals("Color - White", text(line, R.id.tv_adporderdetail_color));
        assertEquals("Pending", text(line, R.id.tv_adporderdet_status));
        assertEquals("Order Total : 5997.0", text(order, R.id.tv_orderdetail_total));

        ThankYouActivity thanks = open(new Intent(place, ThankYouActivity.class));
        // Back on the thank-you page starts a home Intent with type "finish"; the continue
        // button's home then shows Canvas Sneakers.
        thanks.onBackPressed();
        assertEquals("finish", shadowOf(thanks).getNextStartedActivity().getStringExtra("type"));
        click(thanks, R.id.bt_thankyou_continue);
        MainActivity main = open(shadowOf(thanks).getNextStartedActivity());
        waitForText(main, "Canvas Sneakers");
    }

    @Test
    public void onlinePaymentIsCancelledByTheStandInUntilATestPaysIt() throws Exception {
        logIn();
        addToCart("104", "Canvas Sneakers", "1499", 1, "9", "Black");
        PlaceOrderActivity place = open(new Intent(RuntimeEnvironment.getApplication(), PlaceOrderActivity.class));
        waitForText(place, "1499.0");
        selectAddress(place);
        click(place, R.id.tv_place_payment);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_paymethod_card).performClick();
        // Each payment option copies its label into the payment field, spelled as the app shows
        // it.
        assertEquals("Crdit/Debit card", text(place, R.id.tv_place_payment));
        click(place, R.id.tv_place_payment);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_paymethod_net).performClick();
        assertEquals("Net Banking", text(place, R.id.tv_place_payment));

        click(place, R.id.bt_place_continue);
        // With online payment chosen, continue ends in "Payment Cancel": nothing is started and
        // the cart keeps its row.
        waitForToast("Payment Cancel");
        assertNull(started(place));
        assertEquals(1, cartRows().size());

        // onPaymentSuccess is called directly with a payment id, as the payment callback would be;
        // the cart then empties, ThankYouActivity starts and order 2 exists.
        place.onPaymentSuccess("pay_TEST123");
        waitFor(new Check() {
            public boolean done() throws Exception {
                return cartRows().isEmpty();
            }
        });
        assertEquals(ThankYouActivity.class.getName(), started(place));
        OrderDetailsActivity order = open(new Intent(place, OrderDetailsActivity.class).putExtra("id", "2"));
        waitForText(order, "Canvas Sneakers");
    }
}
