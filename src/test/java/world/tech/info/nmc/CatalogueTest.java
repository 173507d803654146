/*
 * Robolectric tests that walk the catalogue screens: home and drawer categories, sub-categories,
 * sub-sub-categories, search, product lists and product details. Each test opens an activity from
 * an Intent, waits for its data to appear and clicks a row. It then takes the Intent that activity
 * started from its shadow and opens that Intent itself to reach the next screen. The expected
 * names, prices and ids are fixed values, so each assertion depends on the exact data the app
 * receives during the run.
 */
package world.tech.info.nmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import world.tech.info.nmc.activity.CateNProductsActivity;
import world.tech.info.nmc.activity.MainActivity;
import world.tech.info.nmc.activity.ProductDetailsActivity;
import world.tech.info.nmc.activity.ProductsActivity;
import world.tech.info.nmc.activity.SubSubCategoryActivity;
import world.tech.info.nmc.adapter.AdapterSearch;
import world.tech.info.nmc.component.MyAutoCompleteTextview;
import world.tech.info.nmc.model.Category;

public class CatalogueTest extends AppTestBase {

    /**
     * Puts the product id under the "id" extra, the same extra ProductsActivity sends when a
     * product row is clicked, and opens ProductDetailsActivity with it; ShoppingTest reuses this
     * helper.
     */
    static ProductDetailsActivity openProduct(String id) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("id", id));
    }

    @Test
    public void categoryOpensItsSubCategoriesAndProductsFromHomeOrDrawer() throws Exception {
        MainActivity main = MainActivityTest.openMain();
        // The Women row in the drawer starts an activity directly; its Intent carries id "2", the
        // id HOME gives Women.
        clickRow(main.findViewById(R.id.rv_navigation_recyclerview), "Women");
        Intent fromDrawer = shadowOf(main).getNextStartedActivity();
        assertEquals("2", fromDrawer.getStringExtra("id"));
        // waitForText returns the view showing "Men" once the home has loaded; using its root view
        // lets clickRow search the whole window for the row.
        clickRow(waitForText(main.findViewById(R.id.fl_main_container), "Men").getRootView(), "Men");
        Intent fromHome = shadowOf(main).getNextStartedActivity();
        assertEquals(CateNProductsActivity.class.getName(), fromHome.getComponent().getClassName());
        // The shadow only records the started Intent, so the test opens it itself to continue on
        // the next screen.
        CateNProductsActivity page = open(fromHome);
        assertEquals("Men", text(page, R.id.tv_products_head));
        waitForText(page, "Footwear");
        waitForText(page, "Shirts");
        // Products of the category and of its sub-categories appear on this one page, and each is
        // waited for in turn.
        for (String product : new String[]{"Linen Casual Shirt", "Checked Cotton Shirt", "Slim Formal Shirt", "Canvas Sneakers"}) {
            waitForText(page, product);
        }
    }

    @Test
    public void subCategoryTravelsAsParcelableAndShowsItsSubSubCategoriesAndProducts() throws Exception {
        // Opens the page directly with the extras the home row sends: id "1" and name "Men",
        // HOME's values for Men.
        CateNProductsActivity page = open(new Intent(RuntimeEnvironment.getApplication(), CateNProductsActivity.class)
                .putExtra("id", "1").putExtra("name", "Men"));
        clickRow(waitForText(page, "Shirts"), "Shirts");
        Intent next = shadowOf(page).getNextStartedActivity();
        // The sub-category is passed whole, as a Parcelable Category under "data", so the cast
        // checks that its name survives the trip.
        assertEquals("Shirts", ((Category) next.getParcelableExtra("data")).getName());
        SubSubCategoryActivity sub = open(next);
        assertEquals("Shirts", text(sub, R.id.tv_layout_name));
        waitForText(sub, "Casual Shirts");
        waitForText(sub, "Formal Shirts");
        waitForText(sub, "Slim Formal Shirt");
        waitForText(sub, "Linen Casual Shirt");
    }

    @Test
    public void subSubCategoryListsItsProductsAndAProductOpensItsDetails() throws Exception {
        // The Category is built here and put under "data" as the previous screen would pass it, so
        // this test does not depend on the category page.
        SubSubCategoryActivity sub = open(new Intent(RuntimeEnvironment.getApplication(), SubSubCategoryActivity.class)
                .putExtra("data", new Category("11", "Shirts", "")));
        clickRow(waitForText(sub, "Casual Shirts"), "Casual Shirts");
        Intent next = shadowOf(sub).getNextStartedActivity();
        // ProductsActivity is reached both from here, with type "subsub", and from search, with
        // type "search"; the extra tells the two routes apart.
        assertEquals("subsub", next.getStringExtra("type"));
        ProductsActivity list = open(next);
        waitForText(list, "Checked Cotton Shirt");
        clickRow(waitForText(list, "Linen Casual Shirt"), "Linen Casual Shirt");
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Product ids travel as strings, and "101" is the shirt's id, the same as in HOME's
        // recommendation.
        assertEquals("101", details.getStringExtra("id"));
    }

    @Test
    public void searchListsSubSubCategoriesAndAPickOpensItsProducts() throws Exception {
        MainActivity main = MainActivityTest.openMain();
        clickRow(waitForText(main, "Search products"), "Search products");
        // The one-element array lets the anonymous Check store the view it finds, because a local
        // variable captured by an inner class must be effectively final.
        final MyAutoCompleteTextview[] search = new MyAutoCompleteTextview[1];
        // The search view and its adapter exist only after the search row is clicked and the list
        // has loaded, so both are polled until neither is null.
        waitFor(new Check() {
            public boolean done() {
                search[0] = main.findViewById(R.id.actv_search_text);
                return search[0] != null && search[0].getAdapter() != null;
            }
        });
        AdapterSearch adapter = (AdapterSearch) search[0].getAdapter();
        // The search list must hold exactly six sub-sub-categories.
        assertEquals(6, adapter.getCount());
        // The index is found by name, so the test does not depend on list order; if Handbags were
        // missing it would stay -1 and be passed on as a position.
        int handbags = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).getName().equals("Handbags")) {
                handbags = i;
            }
        }
        // The listener is called directly with a null parent and a null view, so this call
        // succeeds only if the listener uses just the position and id it is given.
        search[0].getOnItemClickListener().onItemClick(null, null, handbags, handbags);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("search", next.getStringExtra("type"));
        ProductsActivity list = open(next);
        waitForText(list, "Leather Tote Bag");
        waitForText(list, "Beaded Clutch");
    }

    /** Binds the row again, as after scrolling it away and back, and checks that this product still leads it. */
    static void staysFirstWhenBoundAgain(View root, String first) throws Exception {
        // row returns the direct child of the inner RecyclerView that holds the product, and that
        // child must be at position 0 both before and after the rebind.
        View product = ShoppingTest.row(root, first);
        assertEquals(0, ((ViewGroup) product.getParent()).indexOfChild(product));
        // The product list is nested inside another list, so the climb starts above the inner
        // RecyclerView and stops at the next RecyclerView up, whose adapter rebinds the whole
        // section.
        View outer = (View) product.getParent().getParent();
        while (!(outer instanceof RecyclerView)) {
            outer = (View) outer.getParent();
        }
        ((RecyclerView) outer).getAdapter().notifyDataSetChanged();
        // Idling the main looper for 100 ms lets the layout pass that notifyDataSetChanged
        // schedules run, so the second lookup sees the rebound rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The row is looked up again because rebinding may put the text into a different view.
        product = ShoppingTest.row(root, first);
        assertEquals(0, ((ViewGroup) product.getParent()).indexOfChild(product));
    }

    @Test
    public void productRowsKeepTheirOrderWhenBoundAgain() throws Exception {
        // This is the "finish" Intent shown after an order; it carries no HOME data, and the first
        // recommended product on this home is Leather Tote Bag.
        MainActivity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", "finish"));
        staysFirstWhenBoundAgain(main.findViewById(R.id.fl_main_container), "Leather Tote Bag");
        CateNProductsActivity page = open(new Intent(RuntimeEnvironment.getApplication(), CateNProductsActivity.class)
                .putExtra("id", "1").putExtra("name", "Men"));
        // On the category page the check goes straight to the products RecyclerView.
        staysFirstWhenBoundAgain(page.findViewById(R.id.rv_products_recyclerview), "Linen Casual Shirt");
    }

    @Test
    public void homeCategoryWithoutAnImageShowsThePlaceholderInARecycledRow() throws Exception {
        MainActivity main = MainActivityTest.openMain();
        View men = ShoppingTest.row(main.findViewById(R.id.fl_main_container), "Men");
        ImageView image = men.findViewById(R.id.iv_adpcatehori_image);
        // The image is first set to a different drawable, so the test can tell whether binding
        // replaces it, as a reused holder still shows its old image.
        image.setImageResource(R.drawable.logo);
        RecyclerView categories = (RecyclerView) men.getParent();
        RecyclerView.ViewHolder holder = categories.getChildViewHolder(men);
        // Binding the same holder again at its own position mimics reuse; Men's category_image in
        // HOME is empty, so the adapter must set the noimage drawable.
        categories.getAdapter().bindViewHolder(holder, holder.getAdapterPosition());
        // getCreatedFromResId reports which resource the drawable was built from, which tells the
        // placeholder apart from the logo.
        assertEquals(R.drawable.noimage, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void productDetailsShowPricesImagesAndSizeAndColourChoices() throws Exception {
        ProductDetailsActivity details = openProduct("101");
        waitForText(details, "Linen Casual Shirt");
        assertEquals("Breathable linen shirt with a relaxed fit", text(details, R.id.tv_prodetail_description));
        assertEquals("\u20b9 999", text(details, R.id.tv_prodetail_offerprice));
        TextView price = details.findViewById(R.id.tv_prodetail_price);
        assertEquals("\u20b9 1299", price.getText().toString());
        // The flag is tested bitwise because the TextView may carry other paint flags too.
        assertTrue((price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // Two product images mean two pager pages and two indicator dots.
        assertEquals(2, ((ViewPager) details.findViewById(R.id.asvp_details_viewpager)).getAdapter().getCount());
        assertEquals(2, ((ViewGroup) details.findViewById(R.id.ci_details_indicator)).getChildCount());
        ViewGroup sizes = details.findViewById(R.id.ll_prodetails_size);
        // Clicking a size or colour row copies its text into the matching "selected" label.
        assertEquals(3, sizes.getChildCount());
        clickRow(sizes, "M");
        assertEquals("M", text(details, R.id.tv_prodetails_size));
        clickRow(details.findViewById(R.id.ll_prodetails_color), "Sky Blue");
        assertEquals("Sky Blue", text(details, R.id.tv_prodetails_color));
    }

    @Test
    public void productWithoutSizesOrColoursHidesThoseRows() throws Exception {
        ProductDetailsActivity details = openProduct("107");
        waitForText(details, "Leather Tote Bag");
        // For each choice, both the labelled row and the container of options must be GONE.
        for (int id : new int[]{R.id.ll_proddetails_sizeview, R.id.ll_prodetails_size, R.id.ll_proddetails_colorview, R.id.ll_prodetails_color}) {
            assertEquals(View.GONE, details.findViewById(id).getVisibility());
        }
    }

    @Test
    public void unknownProductShowsTheRefusalAndHidesItsButtons() throws Exception {
        // Id "999" ends in a "Product not found" dialog, and the favourite, add-to-cart and
        // buy-now controls are hidden.
        ProductDetailsActivity details = openProduct("999");
        waitForDialog("Product not found");
        for (int id : new int[]{R.id.iv_prodetail_fav, R.id.tv_prodetail_addcart, R.id.tv_prodetail_buynow}) {
            assertEquals(View.GONE, details.findViewById(id).getVisibility());
        }
    }

    @Test
    public void homeNavigationReturnsToTheHomeAndAsksBeforeClosing() throws Exception {
        MainActivity main = MainActivityTest.openMain();
        View home = main.findViewById(R.id.fl_main_container);
        View drawer = main.findViewById(R.id.rv_navigation_recyclerview);
        // CONTACT US in the drawer replaces the home content with the contact text and sets the
        // title to "Contact Us".
        clickRow(drawer, "CONTACT US");
        waitForText(home, RuntimeEnvironment.getApplication().getString(R.string.contactus));
        assertEquals("Contact Us", text(main, R.id.tv_main_title));
        // Tapping the title brings back the home, which shows the recommendation and the title
        // "NMC".
        click(main, R.id.tv_main_title);
        waitForText(home, "Linen Casual Shirt");
        assertEquals("NMC", text(main, R.id.tv_main_title));
        clickRow(drawer, "CONTACT US");
        waitForText(home, RuntimeEnvironment.getApplication().getString(R.string.contactus));
        // The first back press on a page other than home returns to the home; a second press on
        // the home asks before closing instead of finishing.
        main.onBackPressed();
        waitForText(home, "Linen Casual Shirt");
        main.onBackPressed();
        waitForDialog("Are you sure , you want to Close this app?");
    }

    @Test
    public void drawerHomeShowsTheHomeAfterAFinishedOrder() throws Exception {
        // After a finished order the home opens without HOME data, and the drawer's Home row must
        // still load a home whose products include Canvas Sneakers.
        MainActivity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", "finish"));
        View home = main.findViewById(R.id.fl_main_container);
        View drawer = main.findViewById(R.id.rv_navigation_recyclerview);
        clickRow(waitForText(drawer, "CONTACT US"), "CONTACT US");
        waitForText(home, RuntimeEnvironment.getApplication().getString(R.string.contactus));
        clickRow(drawer, "Home");
        waitForText(home, "Canvas Sneakers");
        assertEquals("NMC", text(main, R.id.tv_main_title));
    }
}
