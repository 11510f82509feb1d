/*
 * Counts every call to app_launched in private preferences together with the time of the first
 * call, and shows a rating dialog once both the launch and the day thresholds are met. The
 * dialog's buttons write back to the same preferences: two of them end the prompts for good, and
 * the third only resets the count. Callers only need to call app_launched once per start, with a
 * context that can show a dialog.
 */
package nf.co.ankushrodewad.champul;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

/**
 * Counts the app's starts and, once it has been started often enough over enough days, asks the
 * user to rate it on the store.
 */
public class AppRater {

    /**
     * Both limits must be met together. For example, the 7th launch four days after the first
     * shows the prompt, but the 7th launch on the first day does not.
     */
    private final static int DAYS_UNTIL_PROMPT = 3;
    private final static int LAUNCHES_UNTIL_PROMPT = 7;

    /**
     * Called at every start of the home screen. The count and the date of the first start are
     * kept in the "app_rater" preferences; "dont_show_again" stops the prompt for good.
     */
    public static void app_launched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("app_rater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dont_show_again", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        // The count is incremented and stored before the check below, so the launch that reaches 7
        // is itself counted and can prompt.
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        long first_launch_date = prefs.getLong("first_launch_date", 0);
        // A stored 0 means no first launch has been recorded yet. The first call records the
        // current time, and "Later" never clears it, so after a reset only the count has to climb
        // again.
        if (first_launch_date == 0) {
            first_launch_date = System.currentTimeMillis();
            editor.putLong("first_launch_date", first_launch_date);
        }
        // The check below uses the local variables, so it does not depend on the asynchronous
        // write having finished.
        editor.apply();

        // The 24L makes the product long arithmetic, so 3 days becomes 259,200,000 ms without any
        // int overflow.
        if (launch_count >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= first_launch_date + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
            // Once both limits hold, the prompt comes back on every later launch until a button
            // sets the flag or resets the count. Closing the dialog without a button writes
            // nothing.
            show_rate_dialog(context, prefs);
        }
    }

    /**
     * "Rate" opens the store page the way HomeScreenActivity's update popup does, and the user is
     * not asked again; "Later" starts the count again; "No, thanks" stops the prompt for good.
     */
    private static void show_rate_dialog(final Context context, final SharedPreferences prefs) {
        String app_name = context.getString(R.string.app_name);
        new AlertDialog.Builder(context)
                .setTitle("Rate " + app_name)
                .setMessage("If you enjoy playing " + app_name + ", please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is written before either store intent is started, so the user
                        // is not asked again whichever page opens.
                        prefs.edit().putBoolean("dont_show_again", true).apply();
                        final String appPackageName = context.getPackageName();
                        try {
                            // The store app's scheme is tried first. If no activity handles it,
                            // ActivityNotFoundException falls back to the web page for the same
                            // package.
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the count is cleared; the first-launch date is kept. Since the day
                        // limit is already met, the prompt returns on the 7th launch after this.
                        prefs.edit().putLong("launch_count", 0).apply();
                    }
                })
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("dont_show_again", true).apply();
                    }
                })
                .show();
    }
}
