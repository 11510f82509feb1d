/*
 * Plays whole offline games through the real activities using only clicks, the way a person would,
 * and advances the main looper between steps. play gives the game a seeded Random and runs it to
 * the end. It clicks each dice a human may click and, when a choice is needed, the furthest
 * movable coin. roll instead forces one exact value, so a test can stage captures, blocked homes
 * and the inner ring move by move. playToResults checks the GameOverActivity intent built from the
 * finishing order and that its restart button relaunches the same game class. location, cell, info
 * and image read a coin's state, its layout cell, the info line and its drawable.
 */
package nf.co.ankushrodewad.champul;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfflineGameTest {

    @Before
    public void setUp() {
        Start.prepare();
    }

    @Test
    public void fourPlayerGameFromTheHomeButtonIsPlayedByClicksToTheResultsWhoseRestartStartsItAgain() throws Exception {
        Activity home = Start.launch();
        home.findViewById(R.id.iv_sound_toggle).performClick();   // muted: thousands of sound threads would slow the games down
        // Drops whatever launching home had queued, so the next started activity read below is the
        // game opened by this click.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.tv_offline_four_player).performClick();

        // Seed 7 with every colour played by clicks. The results must carry the same player id
        // stored in the player_id preferences.
        Intent results = playToResults(start(shadowOf(home).getNextStartedActivity()), 7, false);
        assertEquals(RuntimeEnvironment.getApplication().getSharedPreferences("player_id", Context.MODE_PRIVATE).getString("id", null),
                results.getStringExtra("player_id"));
    }

    @Test
    public void gamesAgainstTheComputerFromThePopupHideTheAbsentColoursAndPlayTheComputersByThemselves() throws Exception {
        Activity home = Start.launch();
        home.findViewById(R.id.iv_sound_toggle).performClick();
        shadowOf(home).clearNextStartedActivities();
        // Index order is orange, red, green, violet, the same as the coins array below. Two
        // players must hide 1 and 3, and three players must hide 2.
        int[] choices = {R.id.tv_two_player, R.id.tv_three_player};
        int[][] absent = {{1, 3}, {2}};   // red and violet; green
        for (int i = 0; i < 2; i++) {
            home.findViewById(R.id.tv_play_with_computer).performClick();
            // The player-count buttons belong to a popup, so they are looked up on Start.top()
            // rather than on home.
            Start.top().findViewById(choices[i]).performClick();
            OfflineFourPlayer game = start(shadowOf(home).getNextStartedActivity());
            assertEquals(i == 0 ? OfflineTwoPlayer.class : OfflineThreePlayer.class, game.getClass());
            // Seeds 7 and then 5. Passing true makes playToResults require is_automated on both
            // the results and the restart intents.
            playToResults(game, 7 - 2 * i, true);
            int[][] coins = {game.orange_coin_ids, game.red_coin_ids, game.green_coin_ids, game.violet_coin_ids};
            for (int c : absent[i]) {
                assertEquals(View.INVISIBLE, game.findViewById(game.dice_ids[c]).getVisibility());
                for (int id : coins[c]) assertEquals(View.INVISIBLE, game.findViewById(id).getVisibility());
            }
        }
    }

    @Test
    public void aCaptureSendsTheCoinHomeAndOpensTheInnerRingToTheCapturerOnlyUntilNoCoinCanMove() throws Exception {
        // Every roll below comes from roll, so each move is fixed; orange is turn 0 and green is
        // turn 2.
        OfflineFourPlayer game = start(new Intent(RuntimeEnvironment.getApplication(), OfflineTwoPlayer.class));
        roll(game, 1, R.id.orange_coin1);
        // A 1 gives no extra roll, and the turn goes from orange (0) straight to green (2),
        // skipping the absent red.
        assertEquals(2, game.current_turn);
        roll(game, 8, R.id.green_coin1);                  // onto orange's home: orange_coin2 makes way; 8 rolls again
        assertEquals(3, ((Coin) game.findViewById(R.id.orange_coin2).getTag()).getQuadrant());
        assertEquals(2, game.current_turn);
        roll(game, 1, R.id.green_coin1);                  // captures orange_coin1, which walks home; green rolls again
        assertEquals(0, location(game, R.id.orange_coin1));
        assertEquals(2, game.current_turn);
        // Green's capture opens the inner ring to green, and the info line says so.
        assertEquals("green coins now can enter the inner circle", info(game));
        roll(game, 8, R.id.green_coin1);
        // green_coin1 went 8 then 1, so this 8 takes it from 9 to 17.
        assertEquals(17, location(game, R.id.green_coin1));
        // Digits are row guide then column guide as cell reads them, here guide 3 and guide 4.
        assertEquals("34", cell(game, R.id.green_coin1));
        // The captured coin, back at location 0, is pinned to cell 53.
        assertEquals("53", cell(game, R.id.orange_coin1));
        roll(game, 1, R.id.green_coin2);
        // A 1 ends green's run, and the turn returns to orange (0).
        assertEquals(0, game.current_turn);

        roll(game, 8, R.id.orange_coin1);
        roll(game, 4, R.id.orange_coin1);
        roll(game, 4, R.id.orange_coin1);                 // 12 → 15, then back round to its home instead of the inner ring
        // Orange has captured nothing, so instead of entering the inner ring the coin goes on
        // round to location 0, and the info line asks for a capture.
        assertEquals(0, location(game, R.id.orange_coin1));
        assertEquals("Yellow need to cut atleat one coin of other color", info(game));
        roll(game, 2, R.id.orange_coin2);

        roll(game, 8, R.id.green_coin2);
        roll(game, 8, R.id.green_coin2);
        assertEquals(R.drawable.ic_green_coin2, image(game, R.id.green_coin2));
        // Each green coin gets 8, 8 and 1 (17, where green_coin1 and green_coin2 already stand),
        // and orange's 1 then hands the turn back to green.
        for (int coin : new int[]{R.id.green_coin3, R.id.green_coin4}) {
            roll(game, 8, coin);
            roll(game, 8, coin);
            roll(game, 1, coin);
            roll(game, 1, R.id.orange_coin1);
        }
        assertEquals(R.drawable.ic_green_coin4, image(game, R.id.green_coin4));
        // Coin 0 because nothing should be clicked: from 17 an 8 gives 25, which is not below 25,
        // so no green coin can move and the turn passes to orange.
        roll(game, 8, 0);
        assertEquals("No movable coin!", info(game));
        assertEquals(0, game.current_turn);
        assertTrue(game.findViewById(R.id.tv_orange_dice_roller).isClickable());
    }

    @Test
    public void backOpensAPopupThatCancelsOrLeavesForHome() throws Exception {
        OfflineFourPlayer game = start(new Intent(RuntimeEnvironment.getApplication(), OfflineFourPlayer.class));
        for (int button : new int[]{R.id.button_cancel, R.id.button_leave}) {
            game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Android turns the key-up, after its matching key-down, into a back press that opens
            // the popup.
            game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            // The popup is a second window; either button closes it and leaves only the game's
            // window.
            assertEquals(2, WindowManagerGlobal.getInstance().getWindowViews().size());
            WindowManagerGlobal.getInstance().getWindowViews().get(1).findViewById(button).performClick();
            assertEquals(1, WindowManagerGlobal.getInstance().getWindowViews().size());
        }
        // The first activity started after both rounds must be home, launched with new-task and
        // clear-task flags so the game's task is cleared.
        Intent home = shadowOf(game).getNextStartedActivity();
        assertEquals(HomeScreenActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
    }

    static OfflineFourPlayer start(Intent intent) throws Exception {
        // The class comes from the intent, so any game activity the home screen chose gets built.
        // It has to extend OfflineFourPlayer or the cast fails.
        Class<?> game = Class.forName(intent.getComponent().getClassName());
        OfflineFourPlayer activity = (OfflineFourPlayer) Robolectric.buildActivity(game.asSubclass(Activity.class), intent).setup().get();
        // 100 ms lets work posted during setup run before the test starts clicking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /**
     * Plays by clicks, as people do: rolls each dice they may click and, when several coins can
     * move, clicks the one furthest on. Checks that absent colours never get the turn and that
     * the computer's dice and coins can't be clicked. Records who finished in which order.
     */
    static Intent play(OfflineFourPlayer game, Random random, List<Integer> finished) {
        game.random = random;
        // A copy of which colours take part at the start; a turn given to any other colour fails
        // the check below.
        boolean[] playing = game.are_dices_active.clone();
        int[][] coins = {game.orange_coin_ids, game.red_coin_ids, game.green_coin_ids, game.violet_coin_ids};
        Intent next;
        for (int steps = 0; (next = shadowOf(game).getNextStartedActivity()) == null; steps++) {
            assertTrue("game too long", steps < 5000);
            int turn = game.current_turn;
            TextView dice = game.findViewById(game.dice_ids[turn]);
            // A colour that has already finished may hold the turn only while its dice still shows
            // a value.
            assertTrue(playing[turn] && !(finished.contains(turn) && dice.getText().length() == 0));
            boolean computer = game.is_automated && turn != 0;
            if (computer) {
                assertFalse(dice.isClickable());
                // On a computer turn, no coin that could legally move (location plus roll below
                // 25) may be clickable.
                for (int id : coins[turn]) assertFalse(game.move_coin_by > 0 && location(game, id) + game.move_coin_by < 25 && game.findViewById(id).isClickable());
            } else if (dice.isClickable() && dice.getText().length() == 0) {
                dice.performClick();
                View furthest = null;
                int movable = 0;
                for (int id : coins[turn]) {
                    // A coin counts as movable only if the roll keeps it below 25; from 20, a 4
                    // reaches 24 but a 5 does not count.
                    if (game.findViewById(id).isClickable() && location(game, id) + game.move_coin_by < 25) {
                        movable++;
                        if (furthest == null || location(game, id) > location(game, furthest.getId())) furthest = game.findViewById(id);
                    }
                }
                // With a single movable coin nothing is clicked, leaving that move to the game.
                if (movable > 1) furthest.performClick();
            }
            // Each step advances 100 ms; the 5000-step cap fails a game that never ends.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (int c = 0; c < 4; c++) {
                int in_centre = 0;
                for (int id : coins[c]) if (location(game, id) == 24) in_centre++;
                // A colour is recorded as finished once all four coins are at 24, in the order
                // this check first sees it.
                if (in_centre == 4 && !finished.contains(c)) finished.add(c);
            }
        }
        // Two more seconds must start nothing else, so the results screen is launched exactly
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(game).getNextStartedActivity());
        return next;
    }

    /** Rolls value for the player on turn, clicks coin when the game leaves the choice to the person, and waits for the next roll. */
    static void roll(OfflineFourPlayer game, int value, int coin) {
        game.random = new Random() {
            @Override
            public int nextInt(int bound) {
                // Returns the same number for every bound, so each roll comes out the same: 8
                // gives 10, and any other value v gives (v - 1) * 3, for example 4 gives 9.
                return value == 8 ? 10 : (value - 1) * 3;
            }
        };
        int movable = 0;
        game.findViewById(game.dice_ids[game.current_turn]).performClick();
        for (int id : new int[][]{game.orange_coin_ids, game.red_coin_ids, game.green_coin_ids, game.violet_coin_ids}[game.current_turn]) {
            // Counted after the dice click, because move_coin_by only holds this roll once the
            // dice has been clicked.
            if (game.findViewById(id).isClickable() && location(game, id) + game.move_coin_by < 25) movable++;
        }
        // coin may be 0 when no choice is expected; it is only clicked when more than one coin can
        // move.
        if (movable > 1) game.findViewById(coin).performClick();
        for (int waited = 0; ; waited++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            TextView dice = game.findViewById(game.dice_ids[game.current_turn]);
            // current_turn is read again on each pass because extra rolls can keep the turn. The
            // loop gives up after 100 waits, about ten simulated seconds.
            if (dice.isClickable() && dice.getText().length() == 0) return;
            assertTrue("no next roll", waited < 100);
        }
    }

    /**
     * Plays the game to its end; checks that all but one player finished, the results screen's
     * places (finishers in order, then the last one left, then -1) and that its restart starts the
     * same game again.
     */
    static Intent playToResults(OfflineFourPlayer game, long seed, boolean automated) {
        List<Integer> places = new ArrayList<>();
        Intent results = play(game, new Random(seed), places);
        int finishers = places.size();
        // Exactly one visible colour must be left unfinished, and it takes the place after the
        // finishers; for example [0] becomes [0, 2] in a two-player game.
        for (int c = 0; c < 4; c++) if (!places.contains(c) && game.findViewById(game.dice_ids[c]).getVisibility() == View.VISIBLE) places.add(c);
        assertEquals(finishers + 1, places.size());
        // -1 fills any place beyond the last player, since places are checked up to winner3: [0,
        // 2, -1].
        places.add(-1);
        assertEquals(GameOverActivity.class.getName(), results.getComponent().getClassName());
        assertEquals(game.getClass().getSimpleName(), results.getStringExtra("className"));
        // The default is the opposite of the expected value, so a missing extra fails.
        assertEquals(automated, results.getBooleanExtra("is_automated", !automated));
        // The -2 default keeps a missing extra from passing for the expected -1.
        for (int i = 0; i < 3; i++) assertEquals((int) places.get(i), results.getIntExtra("winner" + (i + 1), -2));

        Activity over = Robolectric.buildActivity(GameOverActivity.class, results).setup().get();
        over.findViewById(R.id.btn_restart).performClick();
        Intent again = shadowOf(over).getNextStartedActivity();
        assertEquals(game.getClass().getName(), again.getComponent().getClassName());
        assertEquals(automated, again.getBooleanExtra("is_automated", false));
        return results;
    }

    static int location(OfflineFourPlayer game, int coin) {
        return ((Coin) game.findViewById(coin).getTag()).getLocation();
    }

    /** The board cell ("row column") that the coin's constraints pin it to. */
    static String cell(OfflineFourPlayer game, int coin) {
        ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) game.findViewById(coin).getLayoutParams();
        String cell = "";
        // A coin is pinned either below or above a guide, and the unused side holds
        // ConstraintLayout's UNSET (-1), so max takes the side in use. Rows and then columns are
        // appended, for example "34".
        for (int i = 0; i < 5; i++) if (game.h_guide_ids[i] == Math.max(p.topToBottom, p.bottomToTop)) cell += (i + 1);
        for (int i = 0; i < 5; i++) if (game.v_guide_ids[i] == Math.max(p.leftToRight, p.rightToLeft)) cell += (i + 1);
        return cell;
    }

    static String info(OfflineFourPlayer game) {
        return ((TextView) game.findViewById(R.id.tv_game_info)).getText().toString();
    }

    static int image(OfflineFourPlayer game, int coin) {
        // The resource id the coin's current drawable was created from.
        return shadowOf(((ImageView) game.findViewById(coin)).getDrawable()).getCreatedFromResId();
    }
}
