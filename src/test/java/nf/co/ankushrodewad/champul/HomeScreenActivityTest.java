/*
 * Robolectric tests of the home screen, each starting with Start.prepare and opening the screen
 * through Start.launch. They check named shared preferences, popups reached through Start.top,
 * toasts, vibration, dialogs and started intents. The helpers at the end find views by text, send
 * back-key pairs and unpack share choosers.
 */
package nf.co.ankushrodewad.champul;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenActivityTest {

    @Before
    public void setUp() {
        Start.prepare();
    }

    @Test
    public void theLauncherStartsTheHomeScreenWithTheStoredPlayerId() throws Exception {
        Activity home = Start.launch();

        String id = RuntimeEnvironment.getApplication().getSharedPreferences("player_id", Context.MODE_PRIVATE).getString("id", null);
        assertTrue(home instanceof HomeScreenActivity);
        // With no id stored, the launch stores "guest-" followed by digits and shows it.
        assertTrue(id, id.matches("guest-\\d+"));
        assertEquals(id, ((TextView) home.findViewById(R.id.player_id)).getText().toString());
    }

    @Test
    public void firstStartTurnsSoundOnAndOpensTheTutorialWhichItsButtonCloses() throws Exception {
        Activity home = Start.launch();
        // The first start stores sound as on and opens the tutorial.
        assertTrue(prefs("sound_pref").getBoolean("sound", false));
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), opened.getComponent().getClassName());

        Activity tutorial = Robolectric.buildActivity(TutorialActivity.class, opened).setup().get();
        tutorial.findViewById(R.id.button2).performClick();
        assertTrue(tutorial.isFinishing());

        click(home, "How to play");
        assertEquals(TutorialActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStoredIdWithAForbiddenCharacterIsReplacedByAGuestId() throws Exception {
        // Stored ids that contain a database-key character are replaced by a guest id at launch,
        // an id with an underscore is kept, and no launch starts an activity.
        for (String stored : new String[]{"a.b", "a#b", "a$b", "a[b", "a]b", "alice_1"}) {
            prefs("player_id").edit().putString("id", stored).commit();
            Activity home = Start.launch();
            String id = prefs("player_id").getString("id", null);
            assertTrue(stored + " -> " + id, stored.equals("alice_1") ? id.equals(stored) : id.matches("guest-\\d+"));
            assertEquals(id, ((TextView) home.findViewById(R.id.player_id)).getText().toString());
            assertNull(shadowOf(home).getNextStartedActivity());
        }
    }

    @Test
    public void editingThePlayerIdStoresAndShowsTheNewId() throws Exception {
        Activity home = Start.launch();
        home.findViewById(R.id.iv_edit_player_id).performClick();
        View popup = Start.top();
        ((EditText) popup.findViewById(R.id.et_enter_new_id)).setText("alice_21");
        popup.findViewById(R.id.btn_set).performClick();

        assertEquals("alice_21", prefs("player_id").getString("id", null));
        assertEquals("alice_21", ((TextView) home.findViewById(R.id.player_id)).getText().toString());
        assertEquals("Id updated successfully!", ShadowToast.getTextOfLatestToast());
        // On success the popup closes, so the home window is on top again.
        assertSame(home.getWindow().getDecorView(), Start.top());
    }

    @Test
    public void eachRefusedPlayerIdShowsItsOwnMessage() throws Exception {
        Activity home = Start.launch();
        String guest = prefs("player_id").getString("id", null);
        home.findViewById(R.id.iv_edit_player_id).performClick();
        View popup = Start.top();
        // Each entry is a refused id and its error text. They cover empty input, a space and a
        // newline, "*" and ":", 16 characters (one over the limit), and the key characters plus
        // the comma. The double space in the last message matches the text exactly.
        String[][] cases = {
                {"", "Your id cannot be empty"},
                {"a b", "Spaces are not allowed in player_id"},
                {"a\nb", "Spaces are not allowed in player_id"},
                {"a*b", "\"*\" and \":\" are not allowed in player_id"},
                {"a:b", "\"*\" and \":\" are not allowed in player_id"},
                {"abcdefghijklmnop", "id cannot be longer than 15 characters"},
                {"a.b", "id  must not contain '.', '#', '$', '[', or ']'"},
                {"a,b", "id  must not contain '.', '#', '$', '[', or ']'"},
                {"a#b", "id  must not contain '.', '#', '$', '[', or ']'"},
                {"a$b", "id  must not contain '.', '#', '$', '[', or ']'"},
                {"a[b", "id  must not contain '.', '#', '$', '[', or ']'"},
                {"a]b", "id  must not contain '.', '#', '$', '[', or ']'"},
        };
        TextView error = popup.findViewById(R.id.tv_error_view);
        for (String[] c : cases) {
            // Clearing the error first makes sure each assertion sees the message for this input,
            // not the previous one.
            error.setText("");
            ((EditText) popup.findViewById(R.id.et_enter_new_id)).setText(c[0]);
            popup.findViewById(R.id.btn_set).performClick();
            assertEquals(c[0], c[1], error.getText().toString());
        }
        // After every refusal the guest id is unchanged and the popup is still open.
        assertEquals(guest, prefs("player_id").getString("id", null));
        assertNotSame(home.getWindow().getDecorView(), Start.top());
    }

    @Test
    public void theSoundToggleFlipsTheFlagTheIconAndTheClickEffects() throws Exception {
        Activity home = Start.launch();
        ImageView toggle = home.findViewById(R.id.iv_sound_toggle);

        toggle.performClick();
        assertFalse(prefs("sound_pref").getBoolean("sound", true));
        assertEquals(R.drawable.ic_mute_icon, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        assertEquals("Game sounds muted", ShadowToast.getTextOfLatestToast());
        ShadowVibrator.reset();
        click(home, "How to play");
        // The wait gives any vibration started asynchronously time to appear before the test
        // asserts that there is none.
        Thread.sleep(300);
        assertFalse(shadowOf(vibrator()).isVibrating());

        toggle.performClick();
        assertTrue(prefs("sound_pref").getBoolean("sound", false));
        assertEquals(R.drawable.ic_sound_icon, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        assertEquals("Game sounds enabled", ShadowToast.getTextOfLatestToast());
        click(home, "How to play");
        // Polls for up to 50 × 20 ms = 1 s for the vibration, then checks that it lasts 200 ms.
        for (int i = 0; i < 50 && !shadowOf(vibrator()).isVibrating(); i++) Thread.sleep(20);
        assertEquals(200, shadowOf(vibrator()).getMilliseconds());
    }

    @Test
    public void shareAndFeedbackShareTheScreenshotThroughTheFileProvider() throws Exception {
        Activity home = Start.launch();
        // Clearing drops the tutorial intent from the first launch, so it is not read as the share
        // chooser.
        shadowOf(home).clearNextStartedActivities();
        File image = new File(home.getCacheDir(), "images/image.png");

        click(home, "Share");
        assertEquals("generating screenshot...", ShadowToast.getTextOfLatestToast());
        assertTrue(image.length() > 0);
        Intent share = shared(home);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("I want to play Champul with you! Install now by clicking https://share.example/invite."));

        // Deleting the file makes the next size check prove that Feedback wrote a new screenshot.
        image.delete();
        click(home, "Feedback");
        assertTrue(image.length() > 0);
        share = shared(home);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=nf.co.example.champul"));
        // The screenshot flow leaves no popup open.
        assertSame(home.getWindow().getDecorView(), Start.top());
    }

    @Test
    public void backOpensTheExitPopupWhoseCancelClosesItAndExitFinishes() throws Exception {
        Activity home = Start.launch();
        pressBack(home);
        // The first back opens the exit popup and Cancel closes it. The second back is then ended
        // with Exit, which finishes the screen.
        assertEquals("Exit game?", ((TextView) Start.top().findViewById(R.id.textView9)).getText().toString());
        Start.top().findViewById(R.id.button_cancel).performClick();
        assertSame(home.getWindow().getDecorView(), Start.top());
        assertFalse(home.isFinishing());

        pressBack(home);
        assertEquals("Exit", ((TextView) Start.top().findViewById(R.id.button_leave)).getText().toString());
        Start.top().findViewById(R.id.button_leave).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void offlineTheOnlineButtonsShowTheNoInternetPopupAndTheScreenRecreatesWhenTheNetworkReturns() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored later in the test.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the device look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity home = Start.launch();
        shadowOf(home).clearNextStartedActivities();
        // Offline, the version check shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        // Both online-only buttons open the no-internet popup, its cancel view closes it, and
        // neither starts an activity.
        for (int button : new int[]{R.id.tv_online_multiplayer4, R.id.iv_edit_player_id}) {
            home.findViewById(button).performClick();
            assertNotNull(withText(Start.top(), "No internet connection"));
            Start.top().findViewById(R.id.cancel_view2).performClick();
            assertSame(home.getWindow().getDecorView(), Start.top());
        }
        assertNull(shadowOf(home).getNextStartedActivity());

        // The offline games still start without a network.
        home.findViewById(R.id.tv_offline_two_player).performClick();
        assertEquals(OfflineTwoPlayer.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.tv_offline_three_player).performClick();
        assertEquals(OfflineThreePlayer.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.tv_offline_four_player).performClick();
        assertEquals(OfflineFourPlayer.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Restoring the network recreates the home screen: the old instance is destroyed and the
        // version check then shows its toast.
        Start.framesOnRecreate();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(home.isDestroyed());
        assertEquals("version up to date :)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playWithComputerStartsTwoOrThreePlayerGamesAgainstTheComputerOrCancels() throws Exception {
        Activity home = Start.launch();
        shadowOf(home).clearNextStartedActivities();
        // Each choice is paired with the game it must start; null means Cancel, which starts
        // nothing.
        int[] choices = {R.id.tv_two_player, R.id.tv_three_player, R.id.cancel_view3};
        Class<?>[] games = {OfflineTwoPlayer.class, OfflineThreePlayer.class, null};
        for (int i = 0; i < choices.length; i++) {
            home.findViewById(R.id.tv_play_with_computer).performClick();
            Start.top().findViewById(choices[i]).performClick();
            assertSame(home.getWindow().getDecorView(), Start.top());
            Intent game = shadowOf(home).getNextStartedActivity();
            if (games[i] == null) {
                assertNull(game);
            } else {
                assertEquals(games[i].getName(), game.getComponent().getClassName());
                assertTrue(game.getBooleanExtra("is_automated", false));
            }
        }
    }

    @Test
    public void theRatePromptAppearsAtItsThresholdsOpensTheStoreAndStopsWhenDeclined() throws Exception {
        // Four days back is past the three-day limit.
        long fourDaysAgo = System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000;
        // A stored count of 5 makes this launch the 6th, which is still below the limit, and the
        // next launch the 7th, which prompts.
        prefs("app_rater").edit().putLong("launch_count", 5).putLong("first_launch_date", fourDaysAgo).commit();
        Start.launch();
        assertNull(ShadowDialog.getLatestDialog());

        Activity home = Start.launch();
        shadowOf(home).clearNextStartedActivities();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the dialog handles its buttons in a message
        // Rate opens the store page for the app's package.
        assertEquals(Uri.parse("market://details?id=nf.co.ankushrodewad.champul"), shadowOf(home).getNextStartedActivity().getData());

        // The preferences are cleared, including the flag Rate set, and the count is set so the
        // next launch prompts again. "No, thanks" then stops the prompt even on later launches.
        prefs("app_rater").edit().clear().putLong("launch_count", 6).putLong("first_launch_date", fourDaysAgo).commit();
        Start.launch();
        prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the dialog handles its buttons in a message
        ShadowDialog.reset();
        Start.launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aNewerVersionInTheDatabaseOpensTheUpdatePopup() throws Exception {
        prefs("player_id").edit().putString("id", "alice").commit();
        // A database version equal to the app's own string gives the up-to-date toast and no
        // popup.
        FirebaseDatabase.getInstance().getReference("version").setValue(RuntimeEnvironment.getApplication().getString(R.string.version_string));
        Activity home = Start.launch();
        assertEquals("version up to date :)", ShadowToast.getTextOfLatestToast());
        assertSame(home.getWindow().getDecorView(), Start.top());

        ShadowToast.reset();
        // A different version gives no toast but opens the update popup. Its button opens the
        // store, and its cancel view closes it.
        FirebaseDatabase.getInstance().getReference("version").setValue("9.9");
        home = Start.launch();
        assertNull(ShadowToast.getTextOfLatestToast());
        Start.top().findViewById(R.id.btn_update).performClick();
        assertEquals(Uri.parse("market://details?id=nf.co.ankushrodewad.champul"), shadowOf(home).getNextStartedActivity().getData());
        Start.top().findViewById(R.id.cancel_view2).performClick();
        assertSame(home.getWindow().getDecorView(), Start.top());
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static View withText(View root, String text) {
        // Returns the first view that findViewsWithText finds under root, or null when none
        // matches.
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    static void click(Activity activity, String text) {
        // If no view matches, this throws NullPointerException and the test fails.
        withText(activity.getWindow().getDecorView(), text).performClick();
    }

    static void pressBack(Activity activity) {
        // Both key down and key up are sent, because back is acted on at key up after a tracked
        // key down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    static Vibrator vibrator() {
        return (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
    }

    /** The share intent inside the chooser the activity started, after checking its screenshot uri. */
    static Intent shared(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority shows that the screenshot is shared through the FileProvider, not as a raw
        // file path.
        assertEquals("nf.co.example.champul", uri.getAuthority());
        assertTrue(uri.toString(), uri.getPath().endsWith("/image.png"));
        assertEquals("image/png", share.getType());
        return share;
    }
}
