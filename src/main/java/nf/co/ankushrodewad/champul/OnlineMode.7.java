package nf.co.ankushrodewad.champul;

import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import com.google.firebase.analytics.FirebaseAnalytics;

public class OnlineMode extends AppCompatActivity {
    ConstraintLayout main_layout;
    boolean update_flag;


    /**
     * Board grid indexed [h][v], using the indexes that get_h_index and get_v_index produce from a
     * position string.
     */
    CellStatus cellStatuses[][];

    /**
     * One flag per mover colour, indexed orange 0, red 1, green 2, violet 3, and set by that
     * colour's first capture.
     */
    Boolean tod[];

    FirebaseAnalytics firebaseAnalytics;


    /**
     * Slides coin view_id to the cell whose guidelines are named by arr, then updates the cell
     * state when the slide ends. move_coin_by is handed on to update_cell_status_positive
     * unchanged.
     */
    public void simulate(final int target_location, final String arr, final String color, final int view_id, final int move_coin_by) {
        Log.d("t-->target_location", "is" + target_location);
        final ConstraintSet initial_constraints = new ConstraintSet();

        // Both lookups return 0 when arr names no known guideline. In that case nothing moves, no
        // listener is attached, and the cell state is never updated for this move.
        int target_h_guide = get_h_guide_id(arr);
        int target_v_guide = get_v_guide_id(arr);


        if (target_h_guide == 0 || target_v_guide == 0) {
            Log.d("t-->Error ", "Unable to get id of target guidelines");
        } else {

            // Each colour pins the coin to a different corner of the guideline crossing, so coins
            // of different colours occupy separate corners of one cell. The corner is recorded as
            // the quadrant: violet 1 (above-left), green 2 (above-right), orange 3 (below-left),
            // red 4 (below-right). update_grouped_properties filters by these same numbers, so
            // both must change together.
            if (color.equals("violet")) {
                initial_constraints.connect(view_id, ConstraintSet.BOTTOM, target_h_guide, ConstraintSet.TOP, 1);
                initial_constraints.connect(view_id, ConstraintSet.RIGHT, target_v_guide, ConstraintSet.LEFT, 1);
                ((Coin) findViewById(view_id).getTag()).setQuadrant(1);

            }
            if (color.equals("green")) {
                initial_constraints.connect(view_id, ConstraintSet.LEFT, target_v_guide, ConstraintSet.RIGHT, 1);
                initial_constraints.connect(view_id, ConstraintSet.BOTTOM, target_h_guide, ConstraintSet.TOP, 1);
                ((Coin) findViewById(view_id).getTag()).setQuadrant(2);
            }
            if (color.equals("orange")) {
                initial_constraints.connect(view_id, ConstraintSet.TOP, target_h_guide, ConstraintSet.BOTTOM, 1);
                initial_constraints.connect(view_id, ConstraintSet.RIGHT, target_v_guide, ConstraintSet.LEFT, 1);
                ((Coin) findViewById(view_id).getTag()).setQuadrant(3);
            }
            if (color.equals("red")) {
                initial_constraints.connect(view_id, ConstraintSet.TOP, target_h_guide, ConstraintSet.BOTTOM, 1);
                initial_constraints.connect(view_id, ConstraintSet.LEFT, target_v_guide, ConstraintSet.RIGHT, 1);
                ((Coin) findViewById(view_id).getTag()).setQuadrant(4);
            }

            // The size of 30 is paired with minimum sizes taken from the view's current pixel
            // size, so the coin never ends up smaller than it is now.
            initial_constraints.constrainHeight(view_id, 30);
            initial_constraints.constrainWidth(view_id, 30);

            initial_constraints.constrainMinHeight(view_id, findViewById(view_id).getHeight());
            initial_constraints.constrainMinWidth(view_id, findViewById(view_id).getWidth());
            // The current rotation is copied into the set so that applying the set carries the
            // existing rotation over.
            initial_constraints.setRotation(view_id, findViewById(view_id).getRotation());

            ChangeBounds change_bound = new ChangeBounds();
            Transition.TransitionListener listener = new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                    // The blockage check and the sound fire when movement begins, not when the
                    // coin lands.
                    check_for_blockage(target_location, arr, color);
                    play_movement_music();
                    // The pop lasts 80 ms up plus 100 ms back, 180 ms in all, which fits inside
                    // the 200 ms slide.
                    findViewById(view_id).animate().scaleX(1.5F).scaleY(1.5f).translationZ(10).setDuration(80)
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    findViewById(view_id).animate().scaleX(1F).scaleY(1f).translationZ(0).setDuration(100);
                                }
                            });
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    // Cell counts change only once the slide finishes; onTransitionCancel does
                    // nothing, so the end callback is the only place they change.
                    update_cell_status_positive(arr, color, view_id, move_coin_by);
                }

                @Override
                public void onTransitionCancel(Transition transition) {

                }

                @Override
                public void onTransitionPause(Transition transition) {

                }

                @Override
                public void onTransitionResume(Transition transition) {

                }
            };

            change_bound.setInterpolator(new LinearInterpolator());
            change_bound.setDuration(200);
            change_bound.addListener(listener);

            // beginDelayedTransition must come before applyTo so ChangeBounds records the starting
            // bounds and animates to the new ones. Swapping the two makes the coin jump instead of
            // slide.
            TransitionManager.beginDelayedTransition(main_layout, change_bound);
            initial_constraints.applyTo(main_layout);

        }
    }

    /**
     * Runs after a coin of the given color lands on position, and captures a lone coin of another
     * colour there when the cell allows it. The rules comment below lists who can capture whom.
     */
    public void check_for_collision(String position, String color) {
        /* collision rules
        Red coin can kill Orange, Violet, Green
        Green coin can kill Orange, Violet, Red
        Violet coin can kill Orange, Red, Green
        Orange coin can kill Red,Violet,Green
        */

        int cellStatus = 0;
        int h = get_h_index(position);
        int v = get_v_index(position);
        int count = cellStatuses[h][v].getTotal_coin_count();
        int id = cellStatuses[h][v].getCell_id();


        // A capture needs at least one coin on the target cell. Cells whose kind is "home" or
        // "terminal" never capture, so coins standing there are safe.
        if (count > 0) {
            if (!cellStatuses[h][v].getCell_kind().equals("home") && !cellStatuses[h][v].getCell_kind().equals("terminal")) {
                for (int i = 0; i < 4; i++) {
                    boolean j = are_dices_active[i];
                }


                switch (color) {
                    case "red":
                        // Only a lone opposing coin is captured, a count of exactly 1; two or more
                        // coins of one colour on a cell are safe. The else-if chain means at most
                        // one victim colour is checked per landing, in the order written here.
                        if (cellStatuses[h][v].getOrange_coin_count() == 1) {
                            for (int i = 0; i < 4; i++) {
                                int coin_id = ((Coin) findViewById(orange_coin_ids[i]).getTag()).getCell_id();

                                int location = ((Coin) findViewById(orange_coin_ids[i]).getTag()).getLocation();

                                // The victim is found by comparing each of that colour's four
                                // coins to this cell's id, so every coin of that colour on the
                                // cell is handled.
                                if (id == coin_id) {

                                    // The message is published only the first time this slot flips
                                    // to true; later captures set it again silently.
                                    if (!tod[1]) {
                                        publish_message(color + " coins now can enter the inner circle");
                                    }
                                    tod[1] = true;

                                    // A matched coin with location 0 is not sent back, and its
                                    // cell counts are left untouched.
                                    if (location > 0) {
                                        update_cell_status_negative_reverse(position, "orange", orange_coin_ids[i]);
                                    }
                                    cellStatus = 1;

                                }
                            }
                        } else if (cellStatuses[h][v].getGreen_coin_count() == 1) {

                            for (int i = 0; i < 4; i++) {
                                int coin_id = ((Coin) findViewById(green_coin_ids[i]).getTag()).getCell_id();
                                int location = ((Coin) findViewById(green_coin_ids[i]).getTag()).getLocation();

                                if (id == coin_id) {

                                    if (!tod[1]) {
                                        publish_message(color + " coins now can enter the inner circle");
                                    }
                                    tod[1] = true;

                                    if (location > 0) {
                                        update_cell_status_negative_reverse(position, "green", green_coin_ids[i]);
                                    }
                                    cellStatus = 1;

                                }
                            }

                        } else if (cellStatuses[h][v].getViolet_coin_count() == 1) {

                            for (int i = 0; i < 4; i++) {
                                int coin_id = ((Coin) findViewById(violet_coin_ids[i]).getTag()).getCell_id();
                                int location = ((Coin) findViewById(violet_coin_ids[i]).getTag()).getLocation();


                                if (id == coin_id) {

                                    if (!tod[1]) {
                                        publish_message("Red coins now can enter the inner circle");
                                    }
                                    tod[1] = true;

                                    if (location > 0) {
                                        update_cell_status_negative_reverse(position, "violet", violet_coin_ids[i]);
                                    }
                                    cellStatus = 1;
                                }
                            }
                        }

                        break;


                    case "green":
                        if (cellStatuses[h][v].getRed_coin_count() == 1) {

                            for (int i = 0; i < 4; i++) {
                                int coin_id = ((Coin) findViewById(red_coin_ids[i]).getTag()).getCell_id();
                                int location = ((Coin) findViewById(red_coin_ids[i]).getTag()).getLocation();


                                if (id == coin_id) {

                                    if (!tod[2]) {
                                        publish_message(color + " coins now can enter the inner circle");
                                    }
                                    tod[2] = true;

                                    if (location > 0) {
                                        update_cell_status_negative_reverse(position, "red", red_coin_ids[i]);
                                    }
                                    cellStatus = 1;

                                }

                            }
                        } else if (cellStatuses[h][v].getOrange_coin_count() == 1) {

                            for (int i = 0; i < 4; i++) {

                                int coin_id = ((Coin) findViewById(orange_coin_ids[i]).getTag()).getCell_id();
                                int location = ((Coin) findViewById(orange_coin_ids[i]).getTag()).getLocation();


                                if (id == coin_id) {

                                    if (!tod[2]) {
                                        publish_message(color + " coins now can enter the inner circle");
                                    }
                                    tod[2] = true;

                                    if (location > 0) {
                                        update_cell_status_negative_reverse(position, "orange", orange_coin_ids[i]);
                                    }
                                    cellStatus = 1;

                                }
                            }
                        } else if (cellStatuses[h][v].getViolet_coin_count() == 1) {
                            for (int i = 0; i < 4; i++) {

                                int coin_id = ((Coin) findViewById(violet_coin_ids[i]).getTag()).getCell_id();
                                int location = ((Coin) findViewById(violet_coin_ids[i]).getTag()).getLocation();


                                if (id == coin_id) {

                                    if (!tod[2]) {
                                        publish_message(color + " coins now can enter the inner circle");
                                    }
                                    tod[2] = true;


                                    if (location > 0) {
                                        update_cell_status_negative_reverse(position, "violet", violet_coin_ids[i]);
                                    }
                                    cellStatus = 1;


                                }
                            }
                        }
                        break;

                    case "violet":
                        if (cellStatuses[h][v].getRed_coin_count() == 1) {

                            for (int i = 0; i < 4; i++) {
                                int coin_id = ((Coin) findViewById(red_coin_ids[i]).getTag()).getCell_id();
                                int location = ((Coin) findViewById(red_coin_ids[i]).getTag()).getLocation();

                                if (id == coin_id) {
                                    if (!tod[3]) {
                                        publish_message("Blue coins now can enter the inner circle");
                                    }
                                    tod[3] = true;

                                    if (location > 0) {
                                        update_cell_status_negative_reverse(position, "red", red_coin_ids[i]);
                                    }
                                    cellStatus = 1;

                                }
                            }
                        } else if (cellStatuses[h][v].getOrange_coin_count() == 1) {

                            for (int i = 0; i < 4; i++) {

                                int coin_id = ((Coin) findViewById(orange_coin_ids[i]).getTag()).getCell_id();
                                int location = ((Coin) findViewById(orange_coin_ids[i]).getTag()).getLocation();

                                if (id == coin_id) {

                                    if (!tod[3]) {
                                        publish_message("Blue coins now can enter the inner circle");
                                    }
                                    tod[3] = true;

                                    if (location > 0) {
                                        update_cell_status_negative_reverse(position, "orange", orange_coin_ids[i]);
                                    }
                                    cellStatus = 1;

                                }
                            }
                        } else if (cellStatuses[h][v].getGreen_coin_count() == 1) {

                            for (int i = 0; i < 4; i++) {

                                int coin_id = ((Coin) findViewById(green_coin_ids[i]).getTag()).getCell_id();
                                int location = ((Coin) findViewById(green_coin_ids[i]).getTag()).getLocation();

                                if (id == coin_id) {

                                    if (!tod[3]) {
                                        publish_message("Blue coins now can enter the inner circle");
                                    }
                                    tod[3] = true;

                                    if (location > 0) {
                                        update_cell_status_negative_reverse(position, "green", green_coin_ids[i]);
                                    }
                                    cellStatus = 1;

                                }
                            }
                        }
                        break;

                    case "orange":
                        if (cellStatuses[h][v].getRed_coin_count() == 1) {
                            for (int i = 0; i < 4; i++) {
                                int coin_id = ((Coin) findViewById(red_coin_ids[i]).getTag()).getCell_id();
                                int location = ((Coin) findViewById(red_coin_ids[i]).getTag()).getLocation();


                                if (id == coin_id) {

                                    if (!tod[0]) {
                                        publish_message("Yellow coins now can enter the inner circle");
                                    }
                                    tod[0] = true;

                                    if (location > 0) {
                                        update_cell_status_negative_reverse(position, "red", red_coin_ids[i]);
                                    }
                                    cellStatus = 1;

                                }
                            }
                        } else if (cellStatuses[h][v].getGreen_coin_count() == 1) {
                            for (int i = 0; i < 4; i++) {
                                int coin_id = ((Coin) findViewById(green_coin_ids[i]).getTag()).getCell_id();
                                int location = ((Coin) findViewById(green_coin_ids[i]).getTag()).getLocation();


                                if (id == coin_id) {

                                    if (!tod[0]) {
                                        publish_message("Yellow coins now can enter the inner circle");
                                    }
                                    tod[0] = true;

                                    if (location > 0) {
                                        update_cell_status_negative_reverse(position, "green", green_coin_ids[i]);
                                    }
                                    cellStatus = 1;

                                }
                            }
                        } else if (cellStatuses[h][v].getViolet_coin_count() == 1) {
                            for (int i = 0; i < 4; i++) {
                                int coin_id = ((Coin) findViewById(violet_coin_ids[i]).getTag()).getCell_id();
                                int location = ((Coin) findViewById(violet_coin_ids[i]).getTag()).getLocation();

                                if (id == coin_id) {

                                    if (!tod[0]) {
                                        publish_message("Yellow coins now can enter the inner circle");
                                    }
                                    tod[0] = true;

                                    if (location > 0) {
                                        update_cell_status_negative_reverse(position, "violet", violet_coin_ids[i]);
                                    }
                                    cellStatus = 1;
                                }
                            }
                        }
                        break;


                    default:
                        break;
                }
            }
        }
        // cellStatus starts at 0 and becomes 1 only if a coin was sent back or matched above.
        if (cellStatus != 0) {

            // State is synced before the capture feedback runs, in both branches.
            sync_ops();

            Bundle coin_collision = new Bundle();
            coin_collision.putString("game_mode", "online multiplayer");
            firebaseAnalytics.logEvent("coin_collision", coin_collision);


            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // VibrationEffect exists only from API 26 (O), so older devices use the millisecond
            // overload. Both buzz for 200 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                //deprecated in API 26
                vibrator.vibrate(200);
            }
            play_player_kill_music();
            // After a capture, the arrow for the current player's dice is shown again;
            // dice_arrow_ids is indexed by current_turn.
            findViewById(dice_arrow_ids[current_turn]).setVisibility(View.VISIBLE);
        } else {
            // On a move without capture, update_flag is set unless the roll was 4 or 8. It is set
            // before sync_ops so the sync sees the new value; nothing in this method clears it.
            if (dice_score != 4 && dice_score != 8) {
                update_flag = true;
            }
            sync_ops();
        }
    }

    /**
     * Uses the same corner anchoring as simulate, for a coin being sent back. It leaves the
     * quadrant unchanged, plays no start effects, and runs in 150 ms.
     */
    public void reverse_simulate(final int target_location, final String arr, final String color, final int view_id) {
        final ConstraintSet initial_constraints = new ConstraintSet();

        final int target_h_guide = get_h_guide_id(arr);
        final int target_v_guide = get_v_guide_id(arr);

        if (target_h_guide == 0 || target_v_guide == 0) {
            Log.d("t-->Error ", "Unable to get id of target guidelines");
        } else {
            if (color.equals("violet")) {
                initial_constraints.connect(view_id, ConstraintSet.BOTTOM, target_h_guide, ConstraintSet.TOP, 1);
                initial_constraints.connect(view_id, ConstraintSet.RIGHT, target_v_guide, ConstraintSet.LEFT, 1);
            }
            if (color.equals("green")) {
                initial_constraints.connect(view_id, ConstraintSet.LEFT, target_v_guide, ConstraintSet.RIGHT, 1);
                initial_constraints.connect(view_id, ConstraintSet.BOTTOM, target_h_guide, ConstraintSet.TOP, 1);
            }
            if (color.equals("orange")) {
                initial_constraints.connect(view_id, ConstraintSet.TOP, target_h_guide, ConstraintSet.BOTTOM, 1);
                initial_constraints.connect(view_id, ConstraintSet.RIGHT, target_v_guide, ConstraintSet.LEFT, 1);
            }
            if (color.equals("red")) {
                initial_constraints.connect(view_id, ConstraintSet.TOP, target_h_guide, ConstraintSet.BOTTOM, 1);
                initial_constraints.connect(view_id, ConstraintSet.LEFT, target_v_guide, ConstraintSet.RIGHT, 1);
            }

            initial_constraints.constrainHeight(view_id, 30);
            initial_constraints.constrainWidth(view_id, 30);

            initial_constraints.constrainMinHeight(view_id, findViewById(view_id).getHeight());
            initial_constraints.constrainMinWidth(view_id, findViewById(view_id).getWidth());
            initial_constraints.setRotation(view_id, findViewById(view_id).getRotation());

            ChangeBounds change_bound = new ChangeBounds();
            Transition.TransitionListener listener = new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {

                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    // target_location reaches the reverse update only after the slide ends.
                    update_cell_status_positive_reverse(arr, color, view_id, target_location);
                }

                @Override
                public void onTransitionCancel(Transition transition) {

                }

                @Override
                public void onTransitionPause(Transition transition) {

                }

                @Override
                public void onTransitionResume(Transition transition) {

                }
            };

            change_bound.setInterpolator(new LinearInterpolator());
            change_bound.setDuration(150);
            change_bound.addListener(listener);

            TransitionManager.beginDelayedTransition(main_layout, change_bound);
            initial_constraints.applyTo(main_layout);
        }
    }

    int current_turn;
    int dice_arrow_ids[];
    int dice_score;
    Boolean are_dices_active[];
    /**
     * Four view ids per colour. Each view's tag holds its Coin, which is read for the cell id,
     * location and quadrant.
     */
    final int[] orange_coin_ids = {R.id.orange_coin1, R.id.orange_coin2, R.id.orange_coin3, R.id.orange_coin4};
    final int[] red_coin_ids = {R.id.red_coin1, R.id.red_coin2, R.id.red_coin3, R.id.red_coin4};
    final int[] green_coin_ids = {R.id.green_coin1, R.id.green_coin2, R.id.green_coin3, R.id.green_coin4};
    final int[] violet_coin_ids = {R.id.violet_coin1, R.id.violet_coin2, R.id.violet_coin3, R.id.violet_coin4};
    /**
     * Five drawables indexed by count 0..4. Index 0 and index 1 both give the plain coin, so a
     * count of up to four coins can be used directly as the index.
     */
    final int[] orange_coin_grouped_ids = {R.drawable.ic_orange_coin, R.drawable.ic_orange_coin, R.drawable.ic_orange_coin2, R.drawable.ic_orange_coin3, R.drawable.ic_orange_coin4};
    final int[] red_coin_grouped_ids = {R.drawable.ic_red_coin, R.drawable.ic_red_coin, R.drawable.ic_red_coin2, R.drawable.ic_red_coin3, R.drawable.ic_red_coin4};
    final int[] green_coin_grouped_ids = {R.drawable.ic_green_coin, R.drawable.ic_green_coin, R.drawable.ic_green_coin2, R.drawable.ic_green_coin3, R.drawable.ic_green_coin4};
    final int[] violet_coin_grouped_ids = {R.drawable.ic_violet_coin, R.drawable.ic_violet_coin, R.drawable.ic_violet_coin2, R.drawable.ic_violet_coin3, R.drawable.ic_violet_coin4};

    /**
     * Sets the coin's icon and grouped flag from how many same-colour coins share its spot. Only
     * the coin coin_id is redrawn; other coins on the cell keep their current icons.
     */
    public void update_grouped_properties(int h, int v, String color, int coin_id) {
        // location is read from the moved coin once, before the loop, and every other coin is
        // compared against it.
        int location = ((Coin) findViewById(coin_id).getTag()).getLocation();
        int count;

        if (color.equals("orange")) {
            if (cellStatuses[h][v].getOrange_coin_count() > 1) {
                ((Coin) findViewById(coin_id).getTag()).setIs_grouped(true);
                count = 0;
                // count covers every coin of this colour in its own quadrant at the same location,
                // the moved coin included. For example, three orange coins at location 12 give a
                // count of 3 and the icon ic_orange_coin3.
                for (int i = 0; i < 4; i++) {
                    Coin coin_obj = (Coin) findViewById(orange_coin_ids[i]).getTag();
                    if (coin_obj.getQuadrant() == 3) {
                        if (coin_obj.getLocation() == location) {
                            count++;
                        }
                    }
                }
                ((ImageView) findViewById(coin_id)).setImageResource(orange_coin_grouped_ids[count]);
                cellStatuses[h][v].setOrange_grouped_count(count);
                // The coin is brought to the front so the grouped icon draws above the coins it
                // overlaps.
                main_layout.getViewById(coin_id).bringToFront();

            } else {
                ((ImageView) findViewById(coin_id)).setImageResource(R.drawable.ic_orange_coin);
                ((Coin) findViewById(coin_id).getTag()).setIs_grouped(false);
            }
        } else if (color.equals("red")) {
            if (cellStatuses[h][v].getRed_coin_count() > 1) {
                ((Coin) findViewById(coin_id).getTag()).setIs_grouped(true);
                count = 0;
                for (int i = 0; i < 4; i++) {
                    Coin coin_obj = (Coin) findViewById(red_coin_ids[i]).getTag();
                    if (coin_obj.getQuadrant() == 4) {
                        if (coin_obj.getLocation() == location) {
                            count++;
                        }
                    }
                }
                ((ImageView) findViewById(coin_id)).setImageResource(red_coin_grouped_ids[count]);
                cellStatuses[h][v].setRed_grouped_count(count);
                main_layout.getViewById(coin_id).bringToFront();

            } else {
                ((ImageView) findViewById(coin_id)).setImageResource(R.drawable.ic_red_coin);
                ((Coin) findViewById(coin_id).getTag()).setIs_grouped(false);
            }
        } else if (color.equals("green")) {
            if (cellStatuses[h][v].getGreen_coin_count() > 1) {
                ((Coin) findViewById(coin_id).getTag()).setIs_grouped(true);

                count = 0;
                for (int i = 0; i < 4; i++) {
                    Coin coin_obj = (Coin) findViewById(green_coin_ids[i]).getTag();
                    if (coin_obj.getQuadrant() == 2) {
                        if (coin_obj.getLocation() == location) {
                            count++;
                        }
                    }
                }

                ((ImageView) findViewById(coin_id)).setImageResource(green_coin_grouped_ids[count]);
                cellStatuses[h][v].setGreen_grouped_count(count);
                main_layout.getViewById(coin_id).bringToFront();

            } else {
                ((ImageView) findViewById(coin_id)).setImageResource(R.drawable.ic_green_coin);
                ((Coin) findViewById(coin_id).getTag()).setIs_grouped(false);
            }
        } else if (color.equals("violet")) {
            if (cellStatuses[h][v].getViolet_coin_count() > 1) {
                ((Coin) findViewById(coin_id).getTag()).setIs_grouped(true);
                count = 0;
                for (int i = 0; i < 4; i++) {
                    Coin coin_obj = (Coin) findViewById(violet_coin_ids[i]).getTag();
                    if (coin_obj.getQuadrant() == 1) {
                        if (coin_obj.getLocation() == location) {
                            count++;
                        }
                    }
                }
                ((ImageView) findViewById(coin_id)).setImageResource(violet_coin_grouped_ids[count]);
                cellStatuses[h][v].setViolet_grouped_count(count);
                main_layout.getViewById(coin_id).bringToFront();

            } else {
                ((ImageView) findViewById(coin_id)).setImageResource(R.drawable.ic_violet_coin);
                ((Coin) findViewById(coin_id).getTag()).setIs_grouped(false);
            }

        }

    }
}
