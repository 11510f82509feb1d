/*
 * Runs the four-player game screen with a two-player layout and only orange's and green's dice
 * active.
 */
package nf.co.ankushrodewad.champul;

import android.os.Bundle;

/**
 * The four-player game with orange against green only. Red and violet are absent: their dice are
 * inactive from the start, so they are hidden and update_turn skips them, and the game ends with
 * the first winner.
 */
public class OfflineTwoPlayer extends OfflineFourPlayer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These must be set before super.onCreate, so the parent's setup reads this layout and
        // these flags.
        layout_id = R.layout.activity_offline_two_player;
        // The order is orange, red, green, violet, so indexes 0 and 2 are the two that play.
        are_dices_active = new boolean[]{true, false, true, false};
        super.onCreate(savedInstanceState);
    }
}
