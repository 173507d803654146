/*
 * Robolectric tests that drive the splash screen and the push service. The first test follows the
 * splash into the next activity and checks that shop catalogue text reaches the home page and the
 * navigation drawer. The second goes offline first and expects the no-internet dialog. The third
 * calls the messaging service's callbacks directly, then checks the stored token and the toast.
 */
package world.tech.info.nmc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.google.firebase.messaging.RemoteMessage;

import world.tech.info.nmc.activity.MainActivity;
import world.tech.info.nmc.activity.SplashActivity;
import world.tech.info.nmc.service.MyFirebaseMessagingService;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void splashOpensTheHomeWithTheShopServersCatalogue() throws Exception {
        SplashActivity splash = open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // Runs every main-looper task due within the next three seconds, so work the splash
        // schedules for that span has executed before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = waitForStarted(splash);
        // The intent the splash starts must carry type "login"; that same intent is then opened as
        // the main activity.
        assertEquals("login", next.getStringExtra("type"));
        MainActivity main = open(next);
        waitForText(main, "Women");
        waitForText(main, "Leather Tote Bag");
        waitForText(main, "\u20b9 1999");
        // Searching only inside the drawer's view proves the category names are listed there, not
        // just on the home page.
        View drawer = main.findViewById(R.id.rv_navigation_recyclerview);
        waitForText(drawer, "Men");
        waitForText(drawer, "Women");
    }

    @Test
    public void splashWithoutAConnectionSaysNoInternet() throws Exception {
        goOffline();
        open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The expected text comes from the app's string resource, so a change to that wording
        // still passes.
        waitForDialog(RuntimeEnvironment.getApplication().getString(R.string.no_internet));
    }

    @Test
    public void pushServiceKeepsTheTokenAndSplashShowsPushMessages() throws Exception {
        open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // Robolectric creates the service and runs its onCreate; its callbacks are then invoked by
        // hand.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onNewToken("device-token-1");
        // Mode 0 is Context.MODE_PRIVATE; the token must be kept under "regId" in the
        // "ah_firebase" preferences.
        assertEquals("device-token-1", RuntimeEnvironment.getApplication()
                .getSharedPreferences("ah_firebase", 0).getString("regId", null));
        // The payload's "message" entry should reach the splash opened above as a toast prefixed
        // "Push notification: ".
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("message", "Festive sale starts today")));
        waitForToast("Push notification: Festive sale starts today");
    }
}
