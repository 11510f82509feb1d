/*
 * Runs the four-player game screen with a three-player layout and green's dice marked inactive.
 */
package nf.co.ankushrodewad.champul;

import android.os.Bundle;

/**
 * The four-player game with orange, red and violet. Green is absent: its dice is inactive from
 * the start, so it is hidden and update_turn skips it, and the game ends with the second winner.
 */
public class OfflineThreePlayer extends OfflineFourPlayer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both fields are assigned before super.onCreate, so the parent's setup sees this layout
        // and these dice flags.
        layout_id = R.layout.activity_offline_three_player;
        // The order is orange, red, green, violet, so index 2 turns green off.
        are_dices_active = new boolean[]{true, true, false, true};
        super.onCreate(savedInstanceState);
    }
}
