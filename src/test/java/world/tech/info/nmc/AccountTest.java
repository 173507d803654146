/*
 * Drives the account screens end to end under Robolectric against the per-test shop server set up
 * by AppTestBase: registering, logging in, OTP checks and resend, forgotten password, profile and
 * password changes, logout and the offline case. Helpers chain the login path: loginToOtp takes
 * the login screen to the OTP screen, and verify finishes it with the code the server last issued.
 * Validation tests feed a table of cases through one activity, each expecting a dialog or toast
 * that the wait helpers see before the next case. Most tests use the account behind MOBILE and
 * PASSWORD.
 */
package world.tech.info.nmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import world.tech.info.nmc.activity.ForgotActivity;
import world.tech.info.nmc.activity.LoginActivity;
import world.tech.info.nmc.activity.MainActivity;
import world.tech.info.nmc.activity.OTPVerifyActivity;
import world.tech.info.nmc.activity.ProfileActivity;
import world.tech.info.nmc.activity.RegisterActivity;
import world.tech.info.nmc.activity.SplashActivity;
import world.tech.info.nmc.util.SessionManager;

public class AccountTest extends AppTestBase {

    /**
     * The Robolectric application, used to build intents and to read the session and preferences
     * the app writes.
     */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static LoginActivity openLogin() throws Exception {
        return open(new Intent(app(), LoginActivity.class));
    }

    /** Login screen -> OTP screen for this mobile. */
    static OTPVerifyActivity loginToOtp(String mobile, String password) throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.et_login_mobile, mobile);
        type(login, R.id.et_login_password, password);
        click(login, R.id.bt_login_login);
        // Pumps the looper until the login screen starts something, then checks that it is the OTP
        // screen carrying the typed mobile.
        Intent otp = waitForStarted(login);
        assertEquals(OTPVerifyActivity.class.getName(), otp.getComponent().getClassName());
        assertEquals(mobile, otp.getStringExtra("mobile"));
        return open(otp);
    }

    MainActivity verify(OTPVerifyActivity verify, String mobile) throws Exception {
        // Reads the OTP the server last issued for this mobile, so a login, registration or resend
        // must come first; returns the screen the OTP screen starts.
        type(verify, R.id.et_verify_otp, server.lastOtp(mobile));
        click(verify, R.id.bt_verify_submit);
        return open(waitForStarted(verify));
    }

    @Test
    public void registerOpensOtpScreenForTheNewMobile() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.tv_login_newuser);
        RegisterActivity register = open(waitForStarted(login));
        type(register, R.id.et_reg_name, "Meena Iyer");
        type(register, R.id.et_reg_email, "meena@example.com");
        type(register, R.id.et_reg_mobile, "9123456780");
        type(register, R.id.et_reg_pass, "meena123");
        // Written as MyFirebaseMessagingService.onNewToken would store it, before submitting, so
        // the server's record checked below proves that registration sends the stored token;
        // commit makes it visible at once.
        app().getSharedPreferences("ah_firebase", 0).edit().putString("regId", "device-token-2").commit();
        click(register, R.id.bt_reg_submit);
        Intent otp = waitForStarted(register);
        assertEquals("device-token-2", server.firebaseId("9123456780"));
        assertEquals(OTPVerifyActivity.class.getName(), otp.getComponent().getClassName());
        assertEquals("9123456780", otp.getStringExtra("mobile"));
        MainActivity main = verify(open(otp), "9123456780");
        // After OTP verification the session holds the name entered at registration.
        assertEquals("Meena Iyer", new SessionManager(app()).getData("name"));
        waitForText(main.findViewById(R.id.rv_navigation_recyclerview), "meena@example.com");
    }

    @Test
    public void registerChecksItsFieldsAndAnAlreadyRegisteredMobile() throws Exception {
        RegisterActivity register = open(new Intent(app(), RegisterActivity.class));
        // Each row is name, email, mobile, password and the expected dialog text; every row breaks
        // one rule, and only the last passes the field checks, since MOBILE is already on the
        // server.
        String[][] cases = {
                {"", "a@b.in", "9123456780", "pw", "Please enter your name"},
                {"Meena", "", "9123456780", "pw", "Please enter E-mail"},
                {"Meena", "a@b.in", "", "pw", "Please enter mobile number"},
                {"Meena", "a@b.in", "9123456780", "", "Please enter password"},
                {"Meena", "not-an-email", "9123456780", "pw", "Invalid E-mail address"},
                {"Meena", "a@b.in", "91234", "pw", "Invalid mobile number"},
                {"Meena", "a@b.in", MOBILE, "pw", "This mobile number is already registered"}};
        for (String[] c : cases) {
            type(register, R.id.et_reg_name, c[0]);
            type(register, R.id.et_reg_email, c[1]);
            type(register, R.id.et_reg_mobile, c[2]);
            type(register, R.id.et_reg_pass, c[3]);
            click(register, R.id.bt_reg_submit);
            // Dismisses the dialog so the next case waits for its own message.
            waitForDialog(c[4]);
        }
        // No case may leave the screen.
        assertEquals(null, shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void loginChecksItsFieldsAndRefusesAWrongPassword() throws Exception {
        LoginActivity login = openLogin();
        // Rows are mobile, password and expected dialog; "98765" has too few digits, and the last
        // row needs the server to reject the password.
        String[][] cases = {
                {"", PASSWORD, "Please enter mobile number"},
                {MOBILE, "", "Please enter password"},
                {"98765", PASSWORD, "Invalid mobile number"},
                {MOBILE, "wrong-password", "Invalid mobile number or password"}};
        for (String[] c : cases) {
            type(login, R.id.et_login_mobile, c[0]);
            type(login, R.id.et_login_password, c[1]);
            click(login, R.id.bt_login_login);
            waitForDialog(c[2]);
        }
        // After the final, server-rejected attempt both fields are empty.
        assertEquals("", ((TextView) login.findViewById(R.id.et_login_mobile)).getText().toString());
        assertEquals("", ((TextView) login.findViewById(R.id.et_login_password)).getText().toString());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void otpVerifyCreatesTheSessionAndOpensTheLoggedInHome() throws Exception {
        MainActivity main = verify(loginToOtp(MOBILE, PASSWORD), MOBILE);
        SessionManager session = new SessionManager(app());
        assertTrue(session.isLoggedIn());
        // userid "1" is the same id AppTestBase.logIn writes, so tests that skip OTP see the same
        // session.
        assertEquals("1", session.getData("userid"));
        assertEquals("Ravi Kumar", session.getData("name"));
        assertEquals("ravi@example.com", session.getData("email"));
        assertEquals(MOBILE, session.getData("phone"));
        View drawer = main.findViewById(R.id.rv_navigation_recyclerview);
        waitForText(drawer, "Ravi Kumar");
        waitForText(drawer, "ravi@example.com");
        waitForText(drawer, "LOGOUT");
        // The home screen has loaded the catalogue as well as the drawer.
        waitForText(main, "Linen Casual Shirt");
    }

    @Test
    public void otpChecksItsInputAndResendReplacesTheOldOtp() throws Exception {
        OTPVerifyActivity verify = loginToOtp(MOBILE, PASSWORD);
        String first = server.lastOtp(MOBILE);
        // The wrong code is chosen to differ from the real one: if the first OTP were 4821 the
        // third case types 9999, and if it were 9999 it types 1111.
        String[][] cases = {{"", "Please enter OTP"}, {"123", "Please enter 4 Digit OTP"},
                {first.equals("9999") ? "1111" : "9999", "Invalid OTP"}};
        for (String[] c : cases) {
            type(verify, R.id.et_verify_otp, c[0]);
            click(verify, R.id.bt_verify_submit);
            waitForDialog(c[1]);
        }
        click(verify, R.id.tv_verify_resend);
        waitForDialog("A new OTP has been sent to your mobile");
        // A resend may repeat the same code, so the old code is only tried as invalid when it
        // changed.
        if (!first.equals(server.lastOtp(MOBILE))) {
            type(verify, R.id.et_verify_otp, first);
            click(verify, R.id.bt_verify_submit);
            waitForDialog("Invalid OTP");
        }
        // Failed attempts must not log the user in; verify then types the newest code.
        assertFalse(new SessionManager(app()).isLoggedIn());
        verify(verify, MOBILE);
        assertTrue(new SessionManager(app()).isLoggedIn());
    }

    @Test
    public void forgotPasswordSendsANewPasswordToARegisteredMobile() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.tv_login_forgot);
        ForgotActivity forgot = open(waitForStarted(login));
        // A malformed number fails with a toast, while a well-formed but unregistered one gets a
        // server dialog.
        type(forgot, R.id.et_forgot_mobile, "12345");
        click(forgot, R.id.bt_forgot_login);
        waitForToast("Invalid Mobile number");
        type(forgot, R.id.et_forgot_mobile, "9000000000");
        click(forgot, R.id.bt_forgot_login);
        waitForDialog("This mobile number is not registered");
        type(forgot, R.id.et_forgot_mobile, MOBILE);
        click(forgot, R.id.bt_forgot_login);
        waitForToast("A new password has been sent to your mobile");
        // Success closes the forgot screen.
        assertTrue(forgot.isFinishing());
        LoginActivity again = openLogin();
        type(again, R.id.et_login_mobile, MOBILE);
        type(again, R.id.et_login_password, PASSWORD);
        click(again, R.id.bt_login_login);
        // The old password is now refused, showing that the reset replaced it on the server.
        waitForDialog("Invalid mobile number or password");
    }

    @Test
    public void profileShowsTheSessionAndUpdatesServerAndSession() throws Exception {
        logIn();
        // logIn writes no address, so one is put in the session for the profile form to show.
        new SessionManager(app()).setData("address", "12 MG Road, Pune");
        ProfileActivity profile = open(new Intent(app(), ProfileActivity.class));
        assertEquals("Ravi Kumar", ((TextView) profile.findViewById(R.id.et_profile_name)).getText().toString());
        assertEquals(MOBILE, ((TextView) profile.findViewById(R.id.et_profile_mobile)).getText().toString());
        assertEquals("ravi@example.com", ((TextView) profile.findViewById(R.id.et_profile_email)).getText().toString());
        assertEquals("12 MG Road, Pune", ((TextView) profile.findViewById(R.id.et_profile_address)).getText().toString());
        type(profile, R.id.et_profile_name, "Ravi K");
        type(profile, R.id.et_profile_email, "ravik@example.com");
        type(profile, R.id.et_profile_address, "5 FC Road, Pune");
        click(profile, R.id.bt_profile_update);
        waitForToast("Profile updated");
        assertTrue(profile.isFinishing());
        SessionManager session = new SessionManager(app());
        assertEquals("Ravi K", session.getData("name"));
        assertEquals("ravik@example.com", session.getData("email"));
        assertEquals("5 FC Road, Pune", session.getData("address"));
        // A fresh OTP login rebuilds the session from the server, so the new email here shows the
        // update was stored there and not only locally.
        verify(loginToOtp(MOBILE, PASSWORD), MOBILE);
        assertEquals("ravik@example.com", new SessionManager(app()).getData("email"));
    }

    @Test
    public void changePasswordChecksItsFieldsAndTheCurrentPassword() throws Exception {
        logIn();
        ProfileActivity profile = open(new Intent(app(), ProfileActivity.class));
        click(profile, R.id.tv_profile_pass);
        // Rows are current, new and confirm password plus the expected toast.
        String[][] cases = {{"", "new-pass1", "new-pass1", "Enter all field"},
                {PASSWORD, "new-pass1", "new-pass2", "Confirm Password Not matched"}};
        for (String[] c : cases) {
            type(profile, R.id.et_profile_currpass, c[0]);
            type(profile, R.id.et_profile_newpass, c[1]);
            type(profile, R.id.et_profile_confpass, c[2]);
            click(profile, R.id.bt_profile_changepass);
            waitForToast(c[3]);
        }
        // The new-password field keeps new-pass1 from the last case, so only current and confirm
        // are retyped to make new and confirm match.
        type(profile, R.id.et_profile_currpass, "not-my-password");
        type(profile, R.id.et_profile_confpass, "new-pass1");
        click(profile, R.id.bt_profile_changepass);
        // A wrong current password is refused by a dialog, not a toast.
        waitForDialog("Your current password is wrong");
        type(profile, R.id.et_profile_currpass, PASSWORD);
        click(profile, R.id.bt_profile_changepass);
        waitForToast("Password changed");
        assertTrue(profile.isFinishing());
        // Reaching the OTP screen with new-pass1 proves the server accepted the change.
        loginToOtp(MOBILE, "new-pass1");
    }

    @Test
    public void logoutClearsTheSessionAndRestartsTheAppLoggedOut() throws Exception {
        logIn();
        MainActivity main = MainActivityTest.openMain();
        clickRow(main.findViewById(R.id.rv_navigation_recyclerview), "LOGOUT");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirmation posted before the session and finishing state are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new SessionManager(app()).isLoggedIn());
        assertTrue(main.isFinishing());
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        SplashActivity splash = open(start);
        // Advances the main-looper clock three seconds before waiting for the splash screen to
        // start the home screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MainActivity home = open(waitForStarted(splash));
        // A logged-out drawer offers LOGIN.
        waitForText(home.findViewById(R.id.rv_navigation_recyclerview), "LOGIN");
        // Opening the cart while logged out leads to the login screen.
        click(home, R.id.iv_main_cart);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginWithoutAConnectionSaysNoInternet() throws Exception {
        // goOffline clears the active network, so the login screen reports no_internet in a
        // dialog.
        goOffline();
        LoginActivity login = openLogin();
        type(login, R.id.et_login_mobile, MOBILE);
        type(login, R.id.et_login_password, PASSWORD);
        click(login, R.id.bt_login_login);
        waitForDialog(app().getString(R.string.no_internet));
    }
}
