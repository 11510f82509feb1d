package nf.co.ankushrodewad.champul;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pubnub.api.PubNub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Two players of one online session, each on their own OnlineMode screen, joined as the app joins
 * them: alice creates a room with orange, bob joins it with red, alice starts the game, and each
 * screen is built from the intent CreateRoomActivity starts for it. They meet through the database
 * and PubNub stand-ins, as devices meet through the servers.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineModeTest {

    Intent aliceIntent, bobIntent;
    OnlineMode alice, bob;
    ActivityController<OnlineMode> aliceScreen;

    @Before
    public void setUp() {
        Start.prepare();
        // room stores the player id before building the screen, so this room is created as alice.
        CreateRoomActivity creator = room("alice");
        creator.create_room.performClick();
        idle(100);
        // Takes whatever follows the 10-character "Password: " prefix on the lobby line that shows
        // it, and stays empty if there is no such line.
        String password = "";
        LinearLayout lobby = creator.findViewById(R.id.linearLayout2);
        for (int i = 0; i < lobby.getChildCount(); i++) {
            String text = ((TextView) lobby.getChildAt(i)).getText().toString();
            if (text.startsWith("Password: ")) password = text.substring(10);
        }
        CreateRoomActivity joiner = room("bob");
        joiner.et_room_id.setText(String.valueOf(creator.room_id));
        // The first click sends only the room id. The join completes on the second click, after
        // red is chosen and the password is typed.
        joiner.join_room.performClick();
        idle(100);
        joiner.red.performClick();
        joiner.et_room_password.setText(password);
        joiner.join_room.performClick();
        idle(100);
        creator.start_game.performClick();
        idle(100);
        Intent first = shadowOf(creator).getNextStartedActivity(), second = shadowOf(joiner).getNextStartedActivity();
        // The two start intents come in no assumed order; the player_id extra decides which one is
        // alice's.
        aliceIntent = first.getStringExtra("player_id").equals("alice") ? first : second;
        bobIntent = aliceIntent == first ? second : first;
    }

    static CreateRoomActivity room(String playerId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("player_id", Context.MODE_PRIVATE).edit().putString("id", playerId).commit();
        CreateRoomActivity activity = Robolectric.buildActivity(CreateRoomActivity.class).setup().get();
        idle(100);
        return activity;
    }

    void startBoth() {
        // The controller is kept so a test can later take alice's screen through pause, stop and
        // destroy.
        aliceScreen = Robolectric.buildActivity(OnlineMode.class, aliceIntent).setup();
        alice = aliceScreen.get();
        bob = Robolectric.buildActivity(OnlineMode.class, bobIntent).setup().get();
        // Two seconds let both boards sign in and see each other before the first move.
        idle(2000);
    }

    /** Lets ms pass on the main thread, 100 ms at a time: one long idleFor stopped early here and left the sign-in callbacks unrun. */
    static void idle(int ms) {
        // idle(2000) runs 20 slices; a value that is not a multiple of 100 rounds up, so 150 runs
        // two.
        for (int t = 0; t < ms; t += 100) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A click as the user makes it: only on a view that takes clicks. */
    static void click(View view) {
        // Fails the test instead of clicking a view the user could not click.
        assertTrue(view.isClickable());
        view.performClick();
    }

    /** The player rolls value on their die and clicks their coin (0: the only movable coin moves by itself). */
    static void play(OnlineMode player, int value, int coinId) {
        int index = 0;
        while (player.dice_values[index] != value) index++;
        final int drawn = index;
        player.random = new Random() {
            @Override
            public int nextInt(int bound) {
                // Every draw returns that index whatever the bound, so the roll is always value.
                return drawn;
            }
        };
        // The board's own player's dice, not the one on turn, so the clickable check fails a move
        // out of turn.
        click(player.findViewById(player.dice_ids[player.current_player_id]));
        idle(500);
        if (coinId != 0) click(player.findViewById(coinId));
        // Half a second for the roll before choosing a coin, then three seconds for the move and
        // for the other board to catch up.
        idle(3000);
    }

    static int location(OnlineMode board, int coinId) {
        return ((Coin) board.findViewById(coinId).getTag()).getLocation();
    }

    /** A view of one of the activity's popups (they are windows of their own). */
    static View popup(Activity activity, int id) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View view = windows.getRootView(name).findViewById(id);
            // Both boards live in one process, so the same id can appear in two windows; the
            // context check keeps the activity's own. Returns null when no window shows it.
            if (view != null && view.getContext() == activity) return view;
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void eachBoardShowsTheSameRollsMovesAndTurns() {
        // orange starts only once both have arrived
        alice = Robolectric.buildActivity(OnlineMode.class, aliceIntent).setup().get();
        idle(2000);
        // With only alice present, orange's arrow stays hidden and her dice does not take clicks.
        assertEquals(View.GONE, alice.findViewById(R.id.tv_orange_dice_arrow).getVisibility());
        assertFalse(alice.orange_dice.isClickable());
        bob = Robolectric.buildActivity(OnlineMode.class, bobIntent).setup().get();
        idle(2000);

        for (OnlineMode board : new OnlineMode[]{alice, bob}) {
            assertEquals("alice", text(board, R.id.tv_orange_player_id));
            assertEquals("bob", text(board, R.id.tv_red_player_id));
            // With two players, green's coins are GONE, not merely invisible.
            assertEquals(View.GONE, board.findViewById(R.id.green_coin1).getVisibility());
            // The empty violet seat has a foreground drawn over its dice roller.
            assertTrue(board.findViewById(R.id.tv_violet_dice_roller).getForeground() != null);
            assertEquals(View.VISIBLE, board.findViewById(R.id.tv_orange_dice_arrow).getVisibility());
        }
        assertTrue(alice.orange_dice.isClickable());
        // On bob's board the red dice takes no clicks while orange is on turn.
        assertFalse(bob.red_dice.isClickable());

        play(alice, 2, R.id.orange_coin1);
        for (OnlineMode board : new OnlineMode[]{alice, bob}) {
            assertEquals(2, location(board, R.id.orange_coin1));
            assertEquals(1, board.current_turn);
            assertEquals(View.VISIBLE, board.findViewById(R.id.tv_red_dice_arrow).getVisibility());
        }
        assertFalse(alice.orange_dice.isClickable());

        play(bob, 4, R.id.red_coin1); // a 4 rolls again
        play(bob, 1, R.id.red_coin1);
        for (OnlineMode board : new OnlineMode[]{alice, bob}) {
            // 4 + 1 = 5; the 4 kept the turn with red and the 1 passed it back to orange (0).
            assertEquals(5, location(board, R.id.red_coin1));
            assertEquals(0, board.current_turn);
        }
    }

    @Test
    public void aCaptureSendsTheCoinHomeOnBothBoardsWhereItsStackCountsIt() {
        startBoth();
        play(alice, 4, R.id.orange_coin3);
        play(alice, 1, R.id.orange_coin3);
        play(bob, 1, R.id.red_coin4); // cuts orange_coin3, which goes home; a cut rolls again
        for (OnlineMode board : new OnlineMode[]{alice, bob}) {
            assertEquals(0, location(board, R.id.orange_coin3));
            // The cut keeps the turn with red (1).
            assertEquals(1, board.current_turn);
        }
        play(bob, 8, R.id.red_coin4);
        play(bob, 3, R.id.red_coin4); // onto orange's home: orange_coin4 makes way, onto orange_coin3's stack
        for (OnlineMode board : new OnlineMode[]{alice, bob}) {
            // red_coin4 went 1, then 8, then 3: 12.
            assertEquals(12, location(board, R.id.red_coin4));
            assertEquals(R.drawable.ic_orange_coin2, shadowOf(((ImageView) board.findViewById(R.id.orange_coin4)).getDrawable()).getCreatedFromResId());
            assertEquals(0, board.current_turn);
        }
    }

    @Test
    public void chatMessagesReachTheOtherPlayer() {
        startBoth();
        // alice opens the chat popup from her own orange message view.
        click(alice.findViewById(R.id.messege_view_orange));
        ((EditText) popup(alice, R.id.et_message_view)).setText("hi bob, I left at 5:30");
        click(popup(alice, R.id.btn_send));
        idle(100);
        // On bob's board the message fills orange's message line, prefixed "yellow: ".
        assertEquals("yellow: hi bob, I left at 5:30", text(bob, R.id.tv_orange_msg));
        // A chat message leaves no foreground on the orange roller, unlike a departure.
        assertEquals(null, bob.findViewById(R.id.tv_orange_dice_roller).getForeground());

        click(bob.findViewById(R.id.messege_view_red));
        LinearLayout list = (LinearLayout) popup(bob, R.id.messages_layout);
        // Bob's message list ends with the message just received.
        assertEquals("yellow: hi bob, I left at 5:30", ((TextView) list.getChildAt(list.getChildCount() - 1)).getText().toString());
        click(popup(bob, R.id.btn_send));
        // Sending with the text left empty is refused with this toast.
        assertEquals("Message was either empty or too long", ShadowToast.getTextOfLatestToast());
        idle(5000);
        // Five seconds later, orange's message line on bob's board is blank again.
        assertEquals("", text(bob, R.id.tv_orange_msg));
    }

    @Test
    public void aPlayerLeavingOnTheirTurnHandsItOn() {
        startBoth();
        alice.onBackPressed();
        // With another player still in the game, back opens the leave popup and leave confirms it.
        click(popup(alice, R.id.button_leave));
        idle(2000);
        assertTrue(alice.isFinishing());
        assertEquals(2, shadowOf(alice).getResultCode());
        // The expected text has two spaces between the colon and "left".
        assertEquals("yellow:  left the match!", text(bob, R.id.tv_orange_msg));
        assertTrue(bob.findViewById(R.id.tv_orange_dice_roller).getForeground() != null);
        // Orange left on its own turn, so bob's board passes the turn to red, whose dice and coins
        // stay in play.
        assertEquals(1, bob.current_turn);
        assertTrue(bob.red_dice.isClickable());
        assertEquals(View.VISIBLE, bob.red_dice.getVisibility());
        assertEquals(View.VISIBLE, bob.findViewById(R.id.red_coin1).getVisibility());

        // alice's screen, closed, no longer hears the session
        aliceScreen.pause().stop().destroy();
        // What alice had heard before closing; bob's message below must not add to it.
        int heard = alice.messages_list.size();
        click(bob.findViewById(R.id.messege_view_red));
        ((EditText) popup(bob, R.id.et_message_view)).setText("bye");
        click(popup(bob, R.id.btn_send));
        idle(100);
        assertEquals("red: bye", text(bob, R.id.tv_red_msg));
        assertEquals(heard, alice.messages_list.size());

        // bob, the last one in the game, leaves with back at once
        bob.onBackPressed();
        assertTrue(bob.isFinishing());
        // With nobody else left, back finishes at once and shows no leave popup.
        assertNull(popup(bob, R.id.button_leave));
    }

    @Test
    public void theWinnerPopupListsThePlacesOnEachBoard() {
        startBoth();
        play(alice, 1, R.id.orange_coin1);
        play(bob, 1, R.id.red_coin4);
        play(alice, 4, R.id.orange_coin1); // the cut opens the inner ring to orange
        for (int coin : new int[]{R.id.orange_coin2, R.id.orange_coin3, R.id.orange_coin4}) {
            // Three 8s take each of the other three orange coins to 24.
            for (int i = 0; i < 3; i++) play(alice, 8, coin);
        }
        play(alice, 8, 0);
        play(alice, 8, 0);
        // orange_coin1 stood at 1 + 4 = 5, and 8 + 8 + 3 brings it to 24; with a single movable
        // coin, 0 lets it move by itself.
        play(alice, 3, 0);

        for (OnlineMode board : new OnlineMode[]{alice, bob}) {
            assertEquals("alice", ((TextView) popup(board, R.id.tv_coin1_name)).getText().toString());
            // Only alice finished, so only the first place line is filled and the second is GONE
            // on both boards.
            assertEquals(View.GONE, popup(board, R.id.tv_coin2_name).getVisibility());
        }
        click(popup(alice, R.id.tv_call_to_share));
        // Share opens a system chooser.
        Intent chooser = shadowOf(alice).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        click(popup(alice, R.id.btn_exit));
        assertTrue(alice.isFinishing());
        assertEquals(2, shadowOf(alice).getResultCode());

        // the room has ended: a later join is refused
        String room = aliceIntent.getStringExtra("session_id");
        // After the win, the session records an end time in yyyy/MM/dd HH:mm:ss form.
        assertTrue(CreateRoomActivityTest.read("Sessions/" + room + "/session_end_date").getValue(String.class).matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        CreateRoomActivity carol = room("carol");
        carol.et_room_id.setText(room);
        carol.join_room.performClick();
        idle(100);
        // A new player trying the same room id is refused with this toast.
        assertEquals("Session Ended", ShadowToast.getTextOfLatestToast());
    }
}
