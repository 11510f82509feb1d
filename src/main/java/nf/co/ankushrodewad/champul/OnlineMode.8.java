package nf.co.ankushrodewad.champul;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Activity for online play with four colors, each owning four coins. Each coin view carries its
 * Coin state as the view tag, and board state is kept per cell in cellStatuses.
 */
public class OnlineMode extends AppCompatActivity {
    //cell_status : array where cells are declared with their id,status which gives path to the coins under test
    CellStatus[][] cellStatuses; //a 2d array of board cells
    // color variables:orange,red,green,violet
    // each color has 4 coins to be controlled by its player
    //orange_control variables
    final int[] orange_coin_ids = { //here all id's represent four coins of the player orange
            R.id.orange_coin1,
            R.id.orange_coin2,
            R.id.orange_coin3,
            R.id.orange_coin4
    };
    //red_control variables
    final int[] red_coin_ids = { //here all id's represent four coins of the player red
            R.id.red_coin1,
            R.id.red_coin2,
            R.id.red_coin3,
            R.id.red_coin4
    };
    //green_control variables
    final int[] green_coin_ids = { //here all id's represent four coins of the player green
            R.id.green_coin1,
            R.id.green_coin2,
            R.id.green_coin3,
            R.id.green_coin4
    };
    //violet_control variables
    final int[] violet_coin_ids = { //here all id's represent four coins of the player violet
            R.id.violet_coin1,
            R.id.violet_coin2,
            R.id.violet_coin3,
            R.id.violet_coin4
    };

    /**
     * Each of these arrays is indexed by how many coins of one color share a cell. Slots 0 and 1
     * both hold the single-coin image, so a count of 1 shows a plain coin and counts 2 to 4 show
     * the stacked images. Five entries are needed so a count of 4 is in range.
     */
    final int[] orange_coin_grouped_ids = {
            R.drawable.ic_orange_coin,
            R.drawable.ic_orange_coin,
            R.drawable.ic_orange_coin2,
            R.drawable.ic_orange_coin3,
            R.drawable.ic_orange_coin4
    };
    final int[] red_coin_grouped_ids = {
            R.drawable.ic_red_coin,
            R.drawable.ic_red_coin,
            R.drawable.ic_red_coin2,
            R.drawable.ic_red_coin3,
            R.drawable.ic_red_coin4
    };
    final int[] green_coin_grouped_ids = {
            R.drawable.ic_green_coin,
            R.drawable.ic_green_coin,
            R.drawable.ic_green_coin2,
            R.drawable.ic_green_coin3,
            R.drawable.ic_green_coin4
    };
    final int[] violet_coin_grouped_ids = {
            R.drawable.ic_violet_coin,
            R.drawable.ic_violet_coin,
            R.drawable.ic_violet_coin2,
            R.drawable.ic_violet_coin3,
            R.drawable.ic_violet_coin4
    };

    ConstraintLayout main_layout;
    FirebaseAnalytics firebaseAnalytics;

    int playersCount;
    // General_control variables
    int current_turn;//index of the dice id that has to be activated for the respective player  0 -> orange, 1-> red, 2-> green, 3-> violet
    /**
     * Set true when all four coins of one color are on a terminal cell.
     */
    boolean update_flag;
    /**
     * Indexed by color code in the same order as current_turn. A color's entry becomes false once
     * that player has won.
     */
    Boolean[] are_dices_active;
    int[] dice_ids;

    // Global variables for Winner
    int winner_count; // number of players who have already won; index of the next winner
    /**
     * winner_color_ids holds color codes in finishing order. winner_crown_ids holds the crown
     * image for each finishing place.
     */
    int[] winner_color_ids, winner_crown_ids;

    /**
     * Regroups a coin of the given color that has moved back onto cell (h_index, v_index). When
     * the cell's count for that color is at least 1, the coin is marked grouped. If it is also at
     * location 0, it is sent home into its color's quadrant (violet 1, green 2, orange 3, red 4),
     * and the stacked image and the cell's grouped count are refreshed. Otherwise the plain coin
     * image is restored. Color names other than the four are ignored.
     */
    public void update_grouped_properties_reverse(int h_index, int v_index, String color, int coin_id){
        //update grouped properties while moving reverse.

        if (color.equals("orange")){
            if (cellStatuses[h_index][v_index].getOrange_coin_count() >= 1){
                ((Coin) findViewById(coin_id).getTag()).setIs_grouped(true);

                //coin going back to starting cell, point its properties to the cell's coin properties
                if (((Coin)findViewById(coin_id).getTag()).getLocation() == 0){
                    ((Coin) findViewById(coin_id).getTag()).setIs_home(true);
                    ((Coin) findViewById(coin_id).getTag()).setQuadrant(3);

                    int group_count = 0; //count coins grouped at this cell
                    for (int i=0;i<4;i++) {
                        // The moving coin was just given quadrant 3 and location 0, so it counts
                        // itself. group_count is therefore 1 to 4, which is always a valid index
                        // into orange_coin_grouped_ids.
                        if ((((Coin) findViewById(orange_coin_ids[i]).getTag()).getQuadrant() == 3) && (((Coin) findViewById(orange_coin_ids[i]).getTag()).getLocation() == 0))
                            group_count++;
                    }
                    (((ImageView) findViewById(coin_id))).setImageResource(orange_coin_grouped_ids[group_count]);

                    cellStatuses[h_index][v_index].setOrange_grouped_count(group_count);
                    // Raising the coin draws its stacked image above the other coins in the same
                    // cell.
                    main_layout.getViewById(coin_id).bringToFront();
                }
            }
            else {
                //no other orange coin at this cell, so just update the indicator image and change is_grouped flag to false.
                (((ImageView) findViewById(coin_id))).setImageResource(R.drawable.ic_orange_coin);
                ((Coin) findViewById(coin_id).getTag()).setIs_grouped(false);
            }
        }
        else if (color.equals("red")){
            if (cellStatuses[h_index][v_index].getRed_coin_count() >= 1){
                ((Coin) findViewById(coin_id).getTag()).setIs_grouped(true);

                //red coin going back to starting cell
                if (((Coin)findViewById(coin_id).getTag()).getLocation() == 0){
                    ((Coin) findViewById(coin_id).getTag()).setIs_home(true);
                    ((Coin) findViewById(coin_id).getTag()).setQuadrant(4);

                    int group_count = 0; //count coins grouped at this cell
                    for (int i=0;i<4;i++) {
                        // The moving red coin now has quadrant 4 and location 0, so it counts
                        // itself and group_count stays within 1 to 4.
                        if ((((Coin) findViewById(red_coin_ids[i]).getTag()).getQuadrant() == 4) && (((Coin) findViewById(red_coin_ids[i]).getTag()).getLocation() == 0))
                            group_count++;
                    }
                    (((ImageView) findViewById(coin_id))).setImageResource(red_coin_grouped_ids[group_count]);

                    cellStatuses[h_index][v_index].setRed_grouped_count(group_count);
                    main_layout.getViewById(coin_id).bringToFront();
                }
            }
            else {
                //no other red coin at this cell, so just update the indicator image and change is_grouped flag to false.
                (((ImageView) findViewById(coin_id))).setImageResource(R.drawable.ic_red_coin);
                ((Coin) findViewById(coin_id).getTag()).setIs_grouped(false);
            }
        }
        else if (color.equals("green")){
            if (cellStatuses[h_index][v_index].getGreen_coin_count() >= 1){
                ((Coin) findViewById(coin_id).getTag()).setIs_grouped(true);

                //green coin going back to starting cell
                if (((Coin)findViewById(coin_id).getTag()).getLocation() == 0){
                    ((Coin) findViewById(coin_id).getTag()).setIs_home(true);
                    ((Coin) findViewById(coin_id).getTag()).setQuadrant(2);

                    int group_count = 0; //count coins grouped at this cell
                    for (int i=0;i<4;i++) {
                        // The moving green coin now has quadrant 2 and location 0, so it counts
                        // itself and group_count stays within 1 to 4.
                        if ((((Coin) findViewById(green_coin_ids[i]).getTag()).getQuadrant() == 2) && (((Coin) findViewById(green_coin_ids[i]).getTag()).getLocation() == 0))
                            group_count++;
                    }
                    (((ImageView) findViewById(coin_id))).setImageResource(green_coin_grouped_ids[group_count]);

                    cellStatuses[h_index][v_index].setGreen_grouped_count(group_count);
                    main_layout.getViewById(coin_id).bringToFront();
                }

            }
            else {
                //no other green coin at this cell, so just update the indicator image and change is_grouped flag to false.
                (((ImageView) findViewById(coin_id))).setImageResource(R.drawable.ic_green_coin);
                ((Coin) findViewById(coin_id).getTag()).setIs_grouped(false);
            }
        }
        else if (color.equals("violet")){
            if (cellStatuses[h_index][v_index].getViolet_coin_count() >= 1){
                ((Coin) findViewById(coin_id).getTag()).setIs_grouped(true);

                //violet coin going back to starting cell
                if (((Coin)findViewById(coin_id).getTag()).getLocation() == 0){
                    ((Coin) findViewById(coin_id).getTag()).setIs_home(true);
                    ((Coin) findViewById(coin_id).getTag()).setQuadrant(1);

                    int group_count = 0; //count coins grouped at this cell
                    for (int i=0;i<4;i++) {
                        // The moving violet coin now has quadrant 1 and location 0, so it counts
                        // itself and group_count stays within 1 to 4.
                        if ((((Coin) findViewById(violet_coin_ids[i]).getTag()).getQuadrant() == 1) && (((Coin) findViewById(violet_coin_ids[i]).getTag()).getLocation() == 0))
                            group_count++;
                    }
                    (((ImageView) findViewById(coin_id))).setImageResource(violet_coin_grouped_ids[group_count]);

                    cellStatuses[h_index][v_index].setViolet_grouped_count(group_count);
                    main_layout.getViewById(coin_id).bringToFront();
                }

            }
            else {
                //no other violet coin at this cell, so just update the indicator image and change is_grouped flag to false.
                (((ImageView) findViewById(coin_id))).setImageResource(R.drawable.ic_violet_coin);
                ((Coin) findViewById(coin_id).getTag()).setIs_grouped(false);
            }
        }
    }

    /**
     * Places coin_id on cell_id after a one-cell step. rand_value is the number of moves left,
     * including this step. The method handles terminal entry and winner bookkeeping, then either
     * continues the move with the remaining count or, on the last step, checks for a collision.
     */
    public void update_cell_status_positive(String cell_id, String color, int coin_id, int rand_value){
        //place a coin on the cell it moved to, check the terminal condition and continue the remaining moves
        int h1 = get_h_index(cell_id);
        int v1 = get_v_index(cell_id);

        switch (color){
            case "orange":
                // The count is raised before update_grouped_properties so the grouping step sees
                // the arriving coin. update_flag below becomes true only when the fourth coin of
                // this color is on a terminal cell.
                cellStatuses[h1][v1].increment_orange_coin_count();
                update_grouped_properties(h1, v1, color, coin_id);
                //terminal condition
                if (cellStatuses[h1][v1].getOrange_coin_count() == 4 && cellStatuses[h1][v1].getCell_kind().equals("terminal"))
                    update_flag = true;
                break;
            case "red":
                cellStatuses[h1][v1].increment_red_coin_count();
                update_grouped_properties(h1, v1, color, coin_id);
                //terminal condition
                if (cellStatuses[h1][v1].getRed_coin_count() == 4 && cellStatuses[h1][v1].getCell_kind().equals("terminal"))
                    update_flag = true;
                break;
            case "green":
                cellStatuses[h1][v1].increment_green_coin_count();
                update_grouped_properties(h1, v1, color, coin_id);
                //terminal condition
                if (cellStatuses[h1][v1].getGreen_coin_count() == 4 && cellStatuses[h1][v1].getCell_kind().equals("terminal"))
                    update_flag = true;
                break;
            case "violet":
                cellStatuses[h1][v1].increment_violet_coin_count();
                update_grouped_properties(h1, v1, color, coin_id);
                //terminal condition
                if (cellStatuses[h1][v1].getViolet_coin_count() == 4 && cellStatuses[h1][v1].getCell_kind().equals("terminal"))
                    update_flag = true;
                break;
        }

        //Terminal positive scorecard update
        if (cellStatuses[h1][v1].getCell_kind().equals("terminal")){
            //Sound
            play_button_click_sound();//make sound
            Log.v("Terminal update",color+" coin just entered into terminal cell");

            //Winner Condition
            sync_ops();
            Log.d("t-->Dice_score_update", "From update_cell_status_positive method");
            String medal_string;
            // This switch maps the number of earlier winners to the place text. Any count above 3
            // falls back to "1st".
            switch (winner_count){
                case 0:
                    medal_string = "1st";
                    break;
                case 1:
                    medal_string = "2nd";
                    break;
                case 2:
                    medal_string = "3rd";
                    break;
                case 3:
                    medal_string = "4th";
                    break;
                default:
                    medal_string = "1st";
            }
            switch (color){
                case "orange":
                    if (cellStatuses[h1][v1].getOrange_coin_count()==4) {
                        // Color codes 0 to 3 follow the same order as current_turn and
                        // are_dices_active: orange 0, red 1, green 2, violet 3. winner_count is
                        // this winner's place index and is advanced only at the end of this block.
                        winner_color_ids[winner_count] = 0;
                        Bundle bundle = new Bundle();
                        bundle.putString("game_mode", "Online multiplayer");
                        bundle.putInt("player_count", playersCount);
                        bundle.putString("winner_color", color);
                        firebaseAnalytics.logEvent("game_win_event", bundle);
                        // The message calls the orange player Yellow, and the violet branch calls
                        // that player Blue. Red and green use the color string itself.
                        publish_message("Cheers!!!, Yellow player is the "+medal_string+" winner");
                        for (int i = 0; i < 4; i++){
                            ((ImageView)(findViewById(orange_coin_ids[i]))).setImageResource(winner_crown_ids[winner_count]);
                            findViewById(orange_coin_ids[i]).setOnClickListener(null);
                        }
                        findViewById(coin_id).bringToFront();
                        // Briefly enlarges the winning coin to 3x over 200 ms, then returns it to
                        // normal size over 300 ms.
                        findViewById(coin_id).animate().scaleY(3f).scaleX(3f).setDuration(200).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                findViewById(coin_id).animate().scaleX(1f).scaleY(1f).setDuration(300);
                            }
                        });
                        Coin coin_obj= (Coin) findViewById(coin_id).getTag();
                        Log.d("t-->won",color+": loc"+coin_obj.getLocation()+": quadrant"+coin_obj.getQuadrant()+": terminal="+coin_obj.isIs_terminal());
                        play_victory_sound();
                        are_dices_active[0] = false;//inactive the dice of color player
                        // The popup opens once all but one player have won: after the 1st winner
                        // with 2 players, the 2nd with 3 and the 3rd with 4. winner_count has not
                        // been advanced yet, so each test is winner_count == playersCount - 2.
                        // Unused winner slots are passed as -1 and null.
                        switch (playersCount){
                            case 2:
                                if (winner_count == 0)
                                    show_winner_popup(winner_color_ids[0],null, -1,null,-1,null);
                                break;
                            case 3:
                                if (winner_count == 1)
                                    show_winner_popup(winner_color_ids[0],null, winner_color_ids[1],null,-1,null);
                                break;
                            case 4:
                                if (winner_count == 2)
                                    show_winner_popup(winner_color_ids[0],null, winner_color_ids[1],null,winner_color_ids[2],null);
                                break;
                        }
                        winner_count = winner_count + 1;
                    }
                    break;
                case "red":
                    if (cellStatuses[h1][v1].getRed_coin_count()==4) {
                            winner_color_ids[winner_count] = 1;
                            Bundle bundle = new Bundle();
                            bundle.putString("game_mode", "Online multiplayer");
                            bundle.putInt("player_count", playersCount);
                            bundle.putString("winner_color", color);
                            firebaseAnalytics.logEvent("game_win_event", bundle);
                            publish_message("Cheers!!!, "+color+" player is the "+medal_string+" winner");
                            for (int i = 0; i < 4; i++){
                                ((ImageView)(findViewById(red_coin_ids[i]))).setImageResource(winner_crown_ids[winner_count]);
                                findViewById(red_coin_ids[i]).setOnClickListener(null);
                            }
                            findViewById(coin_id).bringToFront();
                            findViewById(coin_id).animate().scaleY(3f).scaleX(3f).setDuration(200).withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    findViewById(coin_id).animate().scaleX(1f).scaleY(1f).setDuration(300);
                                }
                            });
                            Coin coin_obj= (Coin) findViewById(coin_id).getTag();
                            Log.d("t-->won",color+": loc"+coin_obj.getLocation()+": quadrant"+coin_obj.getQuadrant()+": terminal="+coin_obj.isIs_terminal());
                            play_victory_sound();
                            are_dices_active[1] = false;//inactive the dice of color player
                            switch (playersCount){
                                case 2:
                                    if (winner_count == 0)
                                        show_winner_popup(winner_color_ids[0],null, -1,null,-1,null);
                                    break;
                                case 3:
                                    if (winner_count == 1)
                                        show_winner_popup(winner_color_ids[0],null, winner_color_ids[1],null,-1,null);
                                    break;
                                case 4:
                                    if (winner_count == 2)
                                        show_winner_popup(winner_color_ids[0],null, winner_color_ids[1],null,winner_color_ids[2],null);
                                    break;
                            }
                            winner_count = winner_count + 1;
                    }
                    break;
                case "green":
                    if (cellStatuses[h1][v1].getGreen_coin_count()==4) {
                            winner_color_ids[winner_count] = 2;
                            Bundle bundle = new Bundle();
                            bundle.putString("game_mode", "Online multiplayer");
                            bundle.putInt("player_count", playersCount);
                            bundle.putString("winner_color", color);
                            firebaseAnalytics.logEvent("game_win_event", bundle);
                            publish_message("Cheers!!!, "+color+" player is the "+medal_string+" winner");
                            for (int i = 0; i < 4; i++){
                                ((ImageView)(findViewById(green_coin_ids[i]))).setImageResource(winner_crown_ids[winner_count]);
                                findViewById(green_coin_ids[i]).setOnClickListener(null);
                            }
                            findViewById(coin_id).bringToFront();
                            findViewById(coin_id).animate().scaleY(3f).scaleX(3f).setDuration(200).withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    findViewById(coin_id).animate().scaleX(1f).scaleY(1f).setDuration(300);
                                }
                            });
                            Coin coin_obj= (Coin) findViewById(coin_id).getTag();
                            Log.d("t-->won",color+": loc"+coin_obj.getLocation()+": quadrant"+coin_obj.getQuadrant()+": terminal="+coin_obj.isIs_terminal());
                            play_victory_sound();
                            are_dices_active[2] = false;//inactive the dice of color player
                            switch (playersCount){
                                case 2:
                                    if (winner_count == 0)
                                        show_winner_popup(winner_color_ids[0],null, -1,null,-1,null);
                                    break;
                                case 3:
                                    if (winner_count == 1)
                                        show_winner_popup(winner_color_ids[0],null, winner_color_ids[1],null,-1,null);
                                    break;
                                case 4:
                                    if (winner_count == 2)
                                        show_winner_popup(winner_color_ids[0],null, winner_color_ids[1],null,winner_color_ids[2],null);
                                    break;
                            }
                            winner_count = winner_count + 1;
                    }
                    break;
                case "violet":
                    if (cellStatuses[h1][v1].getViolet_coin_count()==4) {
                            winner_color_ids[winner_count] = 3;
                            Bundle bundle = new Bundle();
                            bundle.putString("game_mode", "Online multiplayer");
                            bundle.putInt("player_count", playersCount);
                            bundle.putString("winner_color", color);
                            firebaseAnalytics.logEvent("game_win_event", bundle);
                            publish_message("Cheers!!!, Blue player is the "+medal_string+" winner");
                            for (int i = 0; i < 4; i++){
                                ((ImageView)(findViewById(violet_coin_ids[i]))).setImageResource(winner_crown_ids[winner_count]);
                                findViewById(violet_coin_ids[i]).setOnClickListener(null);
                            }
                            findViewById(coin_id).bringToFront();
                            findViewById(coin_id).animate().scaleY(3f).scaleX(3f).setDuration(200).withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    findViewById(coin_id).animate().scaleX(1f).scaleY(1f).setDuration(300);
                                }
                            });
                            Coin coin_obj= (Coin) findViewById(coin_id).getTag();
                            Log.d("t-->won",color+": loc"+coin_obj.getLocation()+": quadrant"+coin_obj.getQuadrant()+": terminal="+coin_obj.isIs_terminal());
                            play_victory_sound();
                            are_dices_active[3] = false;//inactive the dice of color player
                            switch (playersCount){
                                case 2:
                                    if (winner_count == 0)
                                        show_winner_popup(winner_color_ids[0],null, -1,null,-1,null);
                                    break;
                                case 3:
                                    if (winner_count == 1)
                                        show_winner_popup(winner_color_ids[0],null, winner_color_ids[1],null,-1,null);
                                    break;
                                case 4:
                                    if (winner_count == 2)
                                        show_winner_popup(winner_color_ids[0],null, winner_color_ids[1],null,winner_color_ids[2],null);
                                    break;
                            }
                            winner_count = winner_count + 1;
                    }
                    break;//violet_case
            }
        }

        //update the moved coin's cellid property (which cell its currently placed at)
        Coin my_coin = (Coin) findViewById(coin_id).getTag();
        // Records the cell the coin now stands on. The tag is set back to the same Coin object.
        my_coin.setCell_id(cellStatuses[h1][v1].getCell_id());
        findViewById(coin_id).setTag(my_coin);

        findViewById(coin_id).setClickable(true);
        findViewById(coin_id).setClickable(false);
        // Each call advances the coin by one cell, so the dice face counts down the steps that are
        // left. For example, a roll of 5 leaves 4, and the same coin is then moved again with 4. A
        // rand_value of 1 or less goes to the else branch as the final step.
        int move_count= rand_value-1;
        if (move_count > 0){
            ((TextView)(findViewById(dice_ids[current_turn]))).setText(""+move_count);//set the value of the dice equal to remaining move count
            int i=0;
            // Only the id array that holds coin_id starts a further move. The other tests do not
            // match this coin.
            while(i<4) {
                // the coin matching coin_id continues its move with the remaining count
                if (orange_coin_ids[i] == coin_id)
                    orange_coin_click2(i, move_count);
                if (red_coin_ids[i] == coin_id)
                    red_coin_click2(i, move_count);
                if (green_coin_ids[i] == coin_id)
                    green_coin_click2(i, move_count);
                if (violet_coin_ids[i] == coin_id)
                    violet_coin_click2(i, move_count);
                i++;
            }
        }
        else{
            ((TextView)(findViewById(dice_ids[current_turn]))).setText(""+move_count);//set the value of the dice equal to remaining move count
            //check for collisions unless the current coin is in terminal
            if (!((Coin)findViewById(coin_id).getTag()).isIs_terminal()) {
                check_for_collision(cell_id, color);
            }
            else{//terminal is matched
                ((TextView) findViewById(dice_ids[current_turn])).setText("");
                findViewById(dice_ids[current_turn]).animate().scaleX(1.1f).scaleY(1.1f).setDuration(200).setStartDelay(1000).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(dice_ids[current_turn]).animate().scaleX(1f).scaleY(1f).setDuration(200);
                    }
                });
            }
        }
    } //update_cell_status_positive()


}
