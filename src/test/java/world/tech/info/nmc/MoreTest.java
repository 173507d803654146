/*
 * Tests the MORE screen and the drawer's sharing row. MORE leads to About Us and Terms pages and
 * to an ACTION_VIEW store link for this package. Sharing builds a chooser around ACTION_SEND, or
 * targets one app's package once that package is installed in the shadow package manager.
 */
package world.tech.info.nmc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;

import world.tech.info.nmc.activity.AboutTermsActivity;
import world.tech.info.nmc.activity.MainActivity;
import world.tech.info.nmc.activity.MoreActivity;

public class MoreTest extends AppTestBase {

    @Test
    public void moreOpensAboutUsTermsAndTheStorePage() throws Exception {
        MainActivity main = MainActivityTest.openMain();
        clickRow(main.findViewById(R.id.rv_navigation_recyclerview), "MORE");
        MoreActivity more = open(shadowOf(main).getNextStartedActivity());
        // Parallel arrays: a link, its expected title and its string resource share an index.
        int[] links = {R.id.tv_more_aboutus, R.id.tv_more_terms};
        String[] titles = {"About Us", "Terms Conditions"};
        int[] texts = {R.string.aboutus, R.string.termscondi};
        for (int i = 0; i < links.length; i++) {
            click(more, links[i]);
            // Each click starts AboutTermsActivity, whose title and content must match the link
            // tapped.
            AboutTermsActivity about = open(shadowOf(more).getNextStartedActivity());
            assertEquals(titles[i], text(about, R.id.tv_about_title));
            assertEquals(about.getString(texts[i]), text(about, R.id.tv_about_content));
        }
        click(more, R.id.tv_more_rateus);
        Intent store = shadowOf(more).getNextStartedActivity();
        // Rate us starts an ACTION_VIEW Intent whose data is the store page for this app's package
        // id.
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=world.tech.info.nmc", store.getDataString());
    }

    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    public void sharingRowSharesTheAppOrSaysTheTargetAppIsMissing() throws Exception {
        MainActivity main = MainActivityTest.openMain();
        View drawer = main.findViewById(R.id.rv_navigation_recyclerview);
        // The general share button starts a chooser that wraps an ACTION_SEND carrying the share
        // text and the store link.
        drawer.findViewById(R.id.iv_adpname_share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Shop with NMC: https://play.google.com/store/apps/details?id=world.tech.info.nmc",
                send.getStringExtra(Intent.EXTRA_TEXT));

        // While the target package is not installed the button shows a toast and starts nothing.
        drawer.findViewById(R.id.iv_adpname_whats).performClick();
        waitForToast("This app is not installed on your phone");
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // Each package is installed before its button is clicked, and the ACTION_SEND must be
        // limited to that package; installs pile up across the loop, but each button is checked
        // only against its own package.
        int[] buttons = {R.id.iv_adpname_whats, R.id.iv_adpname_fb, R.id.iv_adpname_insta, R.id.iv_adpname_twitter};
        String[] packages = {"com.whatsapp", "com.facebook.katana", "com.instagram.android", "com.twitter.android"};
        for (int i = 0; i < buttons.length; i++) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = packages[i];
            shadowOf(main.getPackageManager()).installPackage(installed);
            drawer.findViewById(buttons[i]).performClick();
            Intent shared = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, shared.getAction());
            assertEquals(packages[i], shared.getPackage());
        }
    }
}
