/*
 * Robolectric tests of the game-over screen, built from an intent that carries three winner
 * indexes, a game class name, a computer-game flag and a player id. One test checks each place's
 * bar, coin and crown and the message shown; the other checks which activities the buttons and the
 * back key start.
 */
package nf.co.ankushrodewad.champul;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameOverActivityTest {

    @Before
    public void setUp() {
        Start.host();
    }

    @Test
    public void eachPlaceGivenShowsItsBarCoinAndCrownAndAGameAgainstTheComputerSaysWhoWon() {
        // One row per place, and in each row the bar, coin and crown views.
        int[][] views = {{R.id.tv_bar1, R.id.tv_coin1, R.id.tv_crown1}, {R.id.tv_bar2, R.id.tv_coin2, R.id.tv_crown2}, {R.id.tv_bar3, R.id.tv_coin3, R.id.tv_crown3}};
        // Both arrays are indexed by the winner value: 0 orange, 1 red, 2 green, 3 violet. A
        // winner value of -1 leaves that place empty.
        int[] colours = {R.color.orange, R.color.red, R.color.green, R.color.violet};
        int[] coins = {R.drawable.ic_orange_coin, R.drawable.ic_red_coin, R.drawable.ic_green_coin, R.drawable.ic_violet_coin};
        Object[][] cases = {
                // winners, is_automated, message, first place's name (null: no name shown)
                {new int[]{2, 0, -1}, true, "You Lose \uD83D\uDE22", "computer"},
                {new int[]{0, 2, -1}, true, "Congrats! You Win!! \uD83D\uDE04", "alice"},
                {new int[]{3, 1, 0}, false, "Game Over", null},
        };
        for (Object[] c : cases) {
            int[] winners = (int[]) c[0];
            Activity over = open(winners[0], winners[1], winners[2], "OfflineTwoPlayer", (Boolean) c[1]);
            for (int place = 0; place < 3; place++) {
                for (int id : views[place]) {
                    // An empty place hides all three of its views; any other value shows all
                    // three.
                    assertEquals(winners[place] == -1 ? View.GONE : View.VISIBLE, over.findViewById(id).getVisibility());
                }
                if (winners[place] == -1) continue;
                // The resource a background was created from shows which colour and coin were set
                // for the winner in that place.
                assertEquals(colours[winners[place]], shadowOf(over.findViewById(views[place][0]).getBackground()).getCreatedFromResId());
                assertEquals(coins[winners[place]], shadowOf(over.findViewById(views[place][1]).getBackground()).getCreatedFromResId());
            }
            assertEquals(c[2], ((TextView) over.findViewById(R.id.tv_game_over_message)).getText().toString());
            TextView name = over.findViewById(R.id.tv_coin1_name);
            // The first-place name view appears only in the computer games.
            assertEquals(c[3] == null ? View.GONE : View.VISIBLE, name.getVisibility());
            if (c[3] != null) assertEquals(c[3], name.getText().toString());
        }
    }

    @Test
    public void exitAndBackGoHomeInANewTaskShareOpensAChooserAndRestartWithoutAGameGoesHome() {
        // With no game class name given, restart must go to the home screen.
        Activity over = open(0, 2, -1, null, false);
        for (int i = 0; i < 2; i++) {
            // The first pass presses Exit and the second sends back. Both must start the home
            // screen with exactly the new-task and clear-task flags.
            if (i == 0) over.findViewById(R.id.btn_exit).performClick();
            else {
                over.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                over.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
            Intent home = shadowOf(over).getNextStartedActivity();
            assertEquals(HomeScreenActivity.class.getName(), home.getComponent().getClassName());
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        }

        over.findViewById(R.id.tv_call_to_share).performClick();
        Intent chooser = shadowOf(over).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Champul"));

        over.findViewById(R.id.btn_restart).performClick();
        assertEquals(HomeScreenActivity.class.getName(), shadowOf(over).getNextStartedActivity().getComponent().getClassName());
    }

    static Activity open(int winner1, int winner2, int winner3, String className, boolean automated) {
        // The extras are set as the screen reads them, with -1 for an empty place.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameOverActivity.class)
                .putExtra("winner1", winner1).putExtra("winner2", winner2).putExtra("winner3", winner3)
                .putExtra("className", className).putExtra("is_automated", automated).putExtra("player_id", "alice");
        Activity over = Robolectric.buildActivity(GameOverActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // attached to its window: back keys are tracked
        return over;
    }
}
