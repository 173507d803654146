/*
 * Collects static UI helpers: one shared progress dialog, toasts and alert dialogs, image loading
 * with Glide, fragment swapping into the main container, and sharing or rating the app through its
 * Play Store page, whose link shareIntent and rateUsApp both build from storeLink.
 */
package world.tech.info.nmc.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import world.tech.info.nmc.R;

public class Utility {
    /**
     * Only the latest loader is tracked; showLoader dismisses the previous one first, so a single
     * hideLoader closes what is on screen.
     */
    private static ProgressDialog progressDialog;

    public static void showLoader(Context ctx) {
        hideLoader();
        progressDialog = new ProgressDialog(ctx);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideLoader() {
        // Does nothing when no loader was created or it is already closed, so both the success and
        // error paths of a request may call it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static void toastView(Context ctx, String message) {
        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
    }

    public static void showDialog(Context ctx, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    public static boolean emailCheck(String email) {
        // Delegates to Android's EMAIL_ADDRESS pattern, which the whole string must match.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * ctx must be an AppCompatActivity whose layout has fl_main_container; commit runs the
     * replacement later on the main thread, not before this method returns.
     */
    public static void setMainFragment(Fragment fragment, Context ctx) {
        ((AppCompatActivity) ctx).getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_main_container, fragment)
                .commit();
    }

    public static void rateUsApp(Context ctx) {
        ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink(ctx))));
    }

    /**
     * Rounds to two decimals: 19.996f times 100 is about 1999.6, which rounds to 2000 and divides
     * to 20.0; dividing by 100.0 keeps the result fractional.
     */
    public static double math(float value) {
        return Math.round(value * 100) / 100.0;
    }

    public static void loadImage(Context ctx, ImageView imageView, String url, int placeholder) {
        Glide.with(ctx)
                .load(url)
                .placeholder(placeholder)
                .into(imageView);
    }

    public static void SharingToSocialMedia(String appPackage, Context ctx) {
        try {
            // getPackageInfo throws when the package is not installed, which ends the method with
            // a toast instead of starting an intent that nothing can handle.
            ctx.getPackageManager().getPackageInfo(appPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            toastView(ctx, "This app is not installed on your phone");
            return;
        }
        ctx.startActivity(shareIntent(ctx).setPackage(appPackage));
    }

    public static void shareApp(Context ctx) {
        ctx.startActivity(Intent.createChooser(shareIntent(ctx), "Share via"));
    }

    private static Intent shareIntent(Context ctx) {
        return new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Shop with NMC: " + storeLink(ctx));
    }

    private static String storeLink(Context ctx) {
        return "https://play.google.com/store/apps/details?id=" + ctx.getPackageName();
    }
}
