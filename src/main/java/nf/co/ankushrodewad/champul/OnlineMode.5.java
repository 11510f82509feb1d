package nf.co.ankushrodewad.champul;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.google.firebase.database.DatabaseReference;
import java.util.Random;

/**
 * Game screen for online play. Dice rolls and coin choices are sent as messages to the topic
 * instead of being applied straight away. Colours are indexed 0 orange, 1 red, 2 green, 3 violet
 * in dice_click, slided and coin_animation.
 */
public class OnlineMode extends AppCompatActivity {
    TextView violet_dice, green_dice, red_dice, orange_dice;
    /**
     * Each path holds 25 cells, indices 0 to 24: 16 cells around the outer ring, then 8 around the
     * inner ring, then the centre "33". A coin's location is an index into its own colour's path,
     * and each colour enters the ring at a different cell.
     */
    final String[] orange_path = {
            "53","54","55","45","35","25","15","14","13","12","11","21","31","41","51","52","42","32","22","23","24","34","44","43","33"
    };
    final String[] red_path = {
            "35","25","15","14","13","12","11","21","31","41","51","52","53","54","55","45","44","43","42","32","22","23","24","34","33"
    };
    final String[] green_path = {
            "13","12","11","21","31","41","51","52","53","54","55","45","35","25","15","14","24","34","44","43","42","32","22","23","33"
    };
    final String[] violet_path = {
            "31","41","51","52","53","54","55","45","35","25","15","14","13","12","11","21","22","23","24","34","44","43","42","32","33"
    };
    ImageView boardView;
    int move_coin_by;
    final int[] orange_coin_ids = {
            R.id.orange_coin1,R.id.orange_coin2,R.id.orange_coin3,R.id.orange_coin4
    };
    final int[] red_coin_ids = {
            R.id.red_coin1,R.id.red_coin2,R.id.red_coin3,R.id.red_coin4
    };
    final int[] green_coin_ids = {
            R.id.green_coin1,R.id.green_coin2,R.id.green_coin3,R.id.green_coin4
    };
    final int[] violet_coin_ids = {
            R.id.violet_coin1,R.id.violet_coin2,R.id.violet_coin3,R.id.violet_coin4
    };
    /**
     * get_dice_val reads this at a random index from 0 to 10, so it must hold at least 11 entries.
     */
    final int[] dice_values;
    int[] dice_ids;
    Integer[] slided;
    boolean[] coin_animation;
    DatabaseReference syncTurnRef;
    String topic;
    int dice_val, dice_score, current_turn, msg_id;
    boolean dice_value_flag;

    /**
     * Expects dice_id from 0 to 3 in colour order; any other value does nothing. The face shows
     * move_coin_by, not dice_val, so move_coin_by must already hold the value to display.
     */
    public void dice_click(int dice_id){
        switch (dice_id) {
            case 0: {
                play_dice_roll_music();
                // The die is made unclickable so the same colour cannot roll again until something
                // re-enables it.
                findViewById((dice_ids[dice_id])).setClickable(false);
                findViewById((dice_ids[dice_id])).clearAnimation();
                findViewById(R.id.tv_orange_dice_arrow).setVisibility(View.GONE);
                findViewById((dice_ids[0])).setBackgroundResource(R.drawable.ic_orange_dice_value_bg);
                ((TextView)findViewById(dice_ids[0])).setText(move_coin_by + "");
                Log.d("t-->dice_click", "orange dice clicked");
                sync_dice_click_ops();
                break;
            }
            case 1: {
                play_dice_roll_music();
                findViewById((dice_ids[dice_id])).setClickable(false);
                findViewById((dice_ids[dice_id])).clearAnimation();
                findViewById(R.id.tv_red_dice_arrow).setVisibility(View.GONE);
                findViewById((dice_ids[1])).setBackgroundResource(R.drawable.ic_red_dice_value_bg);
                ((TextView)findViewById(dice_ids[1])).setText(move_coin_by + "");
                Log.d("t-->dice_click", "red dice clicked");
                sync_dice_click_ops();
                break;
            }
            case 2: {
                play_dice_roll_music();
                findViewById((dice_ids[dice_id])).setClickable(false);
                findViewById((dice_ids[dice_id])).clearAnimation();
                findViewById(R.id.tv_green_dice_arrow).setVisibility(View.GONE);
                // Only green also clears the roller's animation here.
                findViewById(R.id.tv_green_dice_roller).clearAnimation();
                findViewById((dice_ids[2])).setBackgroundResource(R.drawable.ic_green_dice_value_bg);
                ((TextView)findViewById(dice_ids[2])).setText(move_coin_by + "");
                Log.d("t-->dice_click", "green dice clicked");
                sync_dice_click_ops();
                break;
            }
            case 3: {
                play_dice_roll_music();
                findViewById((dice_ids[dice_id])).setClickable(false);
                findViewById((dice_ids[dice_id])).clearAnimation();
                findViewById(R.id.tv_violet_dice_arrow).setVisibility(View.GONE);
                findViewById((dice_ids[3])).setBackgroundResource(R.drawable.ic_violet_dice_value_bg);
                ((TextView)findViewById(dice_ids[3])).setText(move_coin_by + "");
                Log.d("t-->dice_click", "violet dice clicked");
                sync_dice_click_ops();
                break;
            }
        }
    }

    public int get_dice_val() {
        // A new value is drawn only once per roll; later calls return the same value
        if(dice_value_flag){
            dice_value_flag = false;
            Random random = new Random();
            // nextInt(11) returns 0 to 10 inclusive.
            int r = random.nextInt(11);
            dice_val = dice_values[r];
            // dice_score keeps the rolled value so the later coin-click message can carry it.
            dice_score = dice_val;
        }
        return dice_val;
    }

    /**
     * Every roller starts hidden. Its click only broadcasts the roll; the roll is not applied to
     * the board here.
     */
    public void setup_dice_listeners() {

        orange_dice = findViewById(R.id.tv_orange_dice_roller);
        orange_dice.setVisibility(View.GONE);
        orange_dice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnlineMode.this.play_click_ack_sound();
                // Message fields, split on ':': "dice_value", value, roller view id, msg_id + 1,
                // current_turn. msg_id itself is not advanced here.
                send_fcm_data("dice_value:" + get_dice_val() + ":" + v.getId() + ":" + (msg_id +1) + ":" + current_turn, topic);
            }
        });

        red_dice = findViewById(R.id.tv_red_dice_roller);
        red_dice.setVisibility(View.GONE);
        red_dice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnlineMode.this.play_click_ack_sound();
                send_fcm_data("dice_value:" + get_dice_val() + ":" + v.getId() + ":" + (msg_id +1) + ":" + current_turn, topic);
            }
        });

        green_dice = findViewById(R.id.tv_green_dice_roller);
        green_dice.setVisibility(View.GONE);
        green_dice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnlineMode.this.play_click_ack_sound();
                send_fcm_data("dice_value:" + get_dice_val() + ":" + v.getId() + ":" + (msg_id +1) + ":" + current_turn, topic);
            }
        });

        violet_dice = findViewById(R.id.tv_violet_dice_roller);
        violet_dice.setVisibility(View.GONE);
        violet_dice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnlineMode.this.play_click_ack_sound();
                send_fcm_data("dice_value:" + get_dice_val() + ":" + v.getId() + ":" + (msg_id +1) + ":" + current_turn, topic);
            }
        });
    }

    /**
     * coin_id is 0 to 3. event_num is the number of steps, and 0 means no roll yet. A legal move
     * frees the coin from home, locks the other orange coins and starts the move from its current
     * path cell.
     */
    public void orange_coin_click(int coin_id, int event_num) {
        ImageView imageView = findViewById(orange_coin_ids[coin_id]);
        int location = ((Coin)imageView.getTag()).getLocation();

        if(event_num == 0){
            publish_message("Roll the dice first");
            return;
        }
        // Only a coin with quadrant 3 counts here; setup gives the third orange coin quadrant 3.
        // This check comes after the no-roll return, so a click before rolling leaves slided
        // unchanged.
        if(((Coin)imageView.getTag()).getQuadrant() == 3 && location == 0){
            slided[0]--;
        }
        // Location 24 is the centre, the last path cell. A coin already there ignores further
        // clicks.
        if(location<24) {
            int base_loc = location + 1;
            if(base_loc!=0){
                ((Coin)imageView.getTag()).setIs_home(false);
                ((Coin)imageView.getTag()).setIs_terminal(false);
            }
            // base_loc of 24 means the coin stands at 23, one step from the centre.
            if(base_loc==24){
                ((Coin) imageView.getTag()).setIs_terminal(true);
            }
            // The roll must not pass the centre. From 22, a roll of 3 gives 25 and is refused,
            // while a roll of 2 lands exactly on 24.
            if(location + event_num > 24){
                Log.e("t-->Coin Move Err", "Coin cannot move further with this dice value");
                publish_message("try another coin");
            }
            else {
                disable_other_coins(imageView.getId(), "orange");
                imageView.setClickable(false);
                Log.e("t-->coin_click_fn", "orange coins starts moving");
                imageView.bringToFront();
                // The cell passed is the one the coin is leaving; the step count travels
                // separately in event_num.
                update_cell_status_negative(orange_path[location], "orange", imageView.getId(), event_num);
                // Of the two orange handlers, only this one clears the colour's coin_animation
                // flag.
                coin_animation[0] = false;
            }
        }
    }

    /**
     * Same as orange_coin_click except that coin_animation[0] is left as it is.
     */
    public void orange_coin_click2(int coin_id, int event_num) {
        ImageView imageView = findViewById(orange_coin_ids[coin_id]);
        int location = ((Coin)imageView.getTag()).getLocation();

        if(event_num == 0){
            publish_message("Roll the dice first");
            return;
        }
        if(((Coin)imageView.getTag()).getQuadrant() == 3 && location == 0){
            slided[0]--;
        }
        if(location<24) {
            int base_loc = location + 1;
            if(base_loc!=0){
                ((Coin)imageView.getTag()).setIs_home(false);
                ((Coin)imageView.getTag()).setIs_terminal(false);
            }
            if(base_loc==24){
                ((Coin) imageView.getTag()).setIs_terminal(true);
            }
            if(location + event_num > 24){
                Log.e("t-->Coin Move Err", "Coin cannot move further with this dice value");
                publish_message("try another coin");
            }
            else {
                disable_other_coins(imageView.getId(), "orange");
                imageView.setClickable(false);
                Log.e("t-->coin_click_fn", "orange coins starts moving");
                imageView.bringToFront();
                update_cell_status_negative(orange_path[location], "orange", imageView.getId(), event_num);
            }
        }
    }

    /**
     * Red version: quadrant 4 coins count toward slided[1], and coin_animation[1] is cleared. The
     * no-roll return comes before location is read.
     */
    public void red_coin_click(int coin_id, int event_num) {

        ImageView imageView = findViewById(red_coin_ids[coin_id]);
        if(event_num == 0){
            publish_message("Roll the dice first");
            return;
        }
        int location = ((Coin)imageView.getTag()).getLocation();
        if(((Coin)imageView.getTag()).getQuadrant() == 4 && location == 0){
            slided[1]--;
        }
        if(location<24) {
            int base_loc = location + 1;
            if(base_loc!=0) {
                ((Coin)imageView.getTag()).setIs_home(false);
                ((Coin)imageView.getTag()).setIs_terminal(false);
            }
            if(base_loc==24){
                ((Coin) imageView.getTag()).setIs_terminal(true);
            }
            if(location + event_num > 24){
                Log.e("t-->Coin Move Err", "Coin cannot move further with this dice value");
                publish_message("try another coin");
            }
            else {
                disable_other_coins(imageView.getId(), "red");
                imageView.setClickable(false);
                Log.e("t-->coin_click_fn", "red coins starts moving");
                imageView.bringToFront();
                update_cell_status_negative(red_path[location], "red", imageView.getId(), event_num);
                coin_animation[1] = false;
            }
        }
    }

    /**
     * Same as red_coin_click except that coin_animation[1] is left as it is.
     */
    public void red_coin_click2(int coin_id, int event_num) {

        ImageView imageView = findViewById(red_coin_ids[coin_id]);
        if(event_num == 0){
            publish_message("Roll the dice first");
            return;
        }
        int location = ((Coin)imageView.getTag()).getLocation();
        if(((Coin)imageView.getTag()).getQuadrant() == 4 && location == 0){
            slided[1]--;
        }
        if(location<24) {
            int base_loc = location + 1;
            if(base_loc!=0){
                ((Coin)imageView.getTag()).setIs_home(false);
                ((Coin)imageView.getTag()).setIs_terminal(false);
            }
            if(base_loc==24){
                ((Coin) imageView.getTag()).setIs_terminal(true);
            }
            if(location + event_num > 24){
                Log.e("t-->Coin Move Err", "Coin cannot move further with this dice value");
                publish_message("try another coin");
            }
            else {
                disable_other_coins(imageView.getId(), "red");
                imageView.setClickable(false);
                Log.e("t-->coin_click_fn", "red coins starts moving");
                imageView.bringToFront();
                update_cell_status_negative(red_path[location], "red", imageView.getId(), event_num);
            }
        }
    }
    
    /**
     * Green version: quadrant 2 coins count toward slided[2], and coin_animation[2] is cleared.
     */
    public void green_coin_click(int coin_id, int event_num) {
        int base_loc;
        ImageView imageView = findViewById(green_coin_ids[coin_id]);
        if(event_num == 0){
            publish_message("Roll the dice first");
            return;
        }
        int location = ((Coin)imageView.getTag()).getLocation();
        if(((Coin)imageView.getTag()).getQuadrant() == 2 && location == 0){
            slided[2]--;
        }
        base_loc = location + 1;
        if(location<24) {
            if(base_loc!=0){
                ((Coin)imageView.getTag()).setIs_home(false);
                ((Coin)imageView.getTag()).setIs_terminal(false);
            }
            if(base_loc==24){
                ((Coin) imageView.getTag()).setIs_terminal(true);
            }
            if(location + event_num > 24){
                Log.e("t-->Coin Move Err", "Coin cannot move further with this dice value");
                publish_message("try another coin");
            }
            else {
                disable_other_coins(imageView.getId(), "green");
                imageView.setClickable(false);
                Log.e("t-->coin_click_fn", "green coins starts moving");
                imageView.bringToFront();
                update_cell_status_negative(green_path[location], "green", imageView.getId(), event_num);
                coin_animation[2] = false;
            }
        }

    }

    /**
     * Same as green_coin_click except that coin_animation[2] is left as it is.
     */
    public void green_coin_click2(int coin_id, int event_num) {
        int base_loc;
        ImageView imageView = findViewById(green_coin_ids[coin_id]);
        if(event_num == 0){
            publish_message("Roll the dice first");
            return;
        }
        int location = ((Coin)imageView.getTag()).getLocation();
        if(((Coin)imageView.getTag()).getQuadrant() == 2 && location == 0){
            slided[2]--;
        }
        base_loc = location + 1;
        if(location<24) {
            if(base_loc!=0){
                ((Coin)imageView.getTag()).setIs_home(false);
                ((Coin)imageView.getTag()).setIs_terminal(false);
            }
            if(base_loc==24){
                ((Coin) imageView.getTag()).setIs_terminal(true);
            }
            if(location + event_num > 24){
                Log.e("t-->Coin Move Err", "Coin cannot move further with this dice value");
                publish_message("try another coin");
            }
            else {
                disable_other_coins(imageView.getId(), "green");
                imageView.setClickable(false);
                Log.e("t-->coin_click_fn", "green coins starts moving");
                imageView.bringToFront();
                update_cell_status_negative(green_path[location], "green", imageView.getId(), event_num);
            }
        }
    }

    /**
     * Violet version: quadrant 1 coins count toward slided[3], and coin_animation[3] is cleared.
     */
    public void violet_coin_click(int coin_id, int event_num) {
        ImageView imageView = findViewById(violet_coin_ids[coin_id]);
        if(event_num == 0){
            publish_message("Roll the dice first");
            return;
        }
        int location = ((Coin)imageView.getTag()).getLocation();
        if(((Coin)imageView.getTag()).getQuadrant() == 1 && location == 0){
            slided[3]--;
        }
        if(location<24) {
            int base_loc = location + 1;
            if(base_loc!=0) {
                ((Coin)imageView.getTag()).setIs_home(false);
                ((Coin)imageView.getTag()).setIs_terminal(false);
            }
            if(base_loc==24){
                ((Coin) imageView.getTag()).setIs_terminal(true);
            }
            if(location + event_num > 24){
                Log.e("t-->Coin Move Err", "Coin cannot move further with this dice value");
                publish_message("try another coin");
            }
            else {
                disable_other_coins(imageView.getId(), "violet");
                imageView.setClickable(false);
                Log.e("t-->coin_click_fn", "violet coins starts moving");
                imageView.bringToFront();
                update_cell_status_negative(violet_path[location], "violet", imageView.getId(), event_num);
                coin_animation[3] = false;
            }
        }
    }

    /**
     * Same as violet_coin_click except that coin_animation[3] is left as it is.
     */
    public void violet_coin_click2(int coin_id, int event_num) {
        ImageView imageView = findViewById(violet_coin_ids[coin_id]);
        if(event_num == 0){
            publish_message("Roll the dice first");
            return;
        }
        int location = ((Coin)imageView.getTag()).getLocation();
        if(((Coin)imageView.getTag()).getQuadrant() == 1 && location == 0){
            slided[3]--;
        }
        if(location<24) {
            int base_loc = location + 1;
            if(base_loc!=0) {
                ((Coin)imageView.getTag()).setIs_home(false);
                ((Coin)imageView.getTag()).setIs_terminal(false);
            }
            if(base_loc==24){
                ((Coin) imageView.getTag()).setIs_terminal(true);
            }
            if(location + event_num > 24){
                Log.e("t-->Coin Move Err", "Coin cannot move further with this dice value");
                publish_message("try another coin");
            }
            else {
                disable_other_coins(imageView.getId(), "violet");
                imageView.setClickable(false);
                Log.e("t-->coin_click_fn", "violet coins starts moving");
                imageView.bringToFront();
                update_cell_status_negative(violet_path[location], "violet", imageView.getId(), event_num);
            }
        }
    }

    /**
     * Field order here is "click", coin view id, current_turn, msg_id + 1, dice_score. The turn
     * and message id come in the opposite order to the dice_value message, so receivers must parse
     * each type separately.
     */
    public void send_coin_click_msg(int coin_id) {
        send_fcm_data("click:" + coin_id + ":" + current_turn + ":" + (msg_id + 1) + ":" + dice_score, topic);
    }
    
    /**
     * Each coin starts at home at path location 0, with quadrant set to its index + 1 (1 to 4).
     * This quadrant value is what the coin click handlers compare against to decide which coin
     * changes slided.
     */
    public void setup_coin_behaviour() {
        for (int i = 0; i < 4; i++) {
            // The anonymous listener can only capture a final copy, not the changing loop
            // variable.
            final int finalI = i;
            Coin coin_obj = new Coin();
            coin_obj.setColor("orange");
            coin_obj.setIs_grouped(false);
            coin_obj.setIs_home(true);
            coin_obj.setCell_id(23);
            coin_obj.setLocation(0);
            coin_obj.setQuadrant(i+1);
            coin_obj.setIs_terminal(false);
            (findViewById(orange_coin_ids[i])).setTag(coin_obj);
            (findViewById(orange_coin_ids[i])).setVisibility(View.VISIBLE);
            (findViewById(orange_coin_ids[i])).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnlineMode.this.play_click_ack_sound();
                    // Clears any overlay on the board before the choice is sent.
                    OnlineMode.this.boardView.setForeground(null);
                    Log.d("t-->coin update", "Orange coin clicked");
                    // The click only broadcasts the choice; this listener does not move the coin.
                    OnlineMode.this.send_coin_click_msg(v.getId());
                    OnlineMode.this.disable_other_coins(OnlineMode.this.orange_coin_ids[finalI], "orange");
                }
            });
        }

        for (int i = 0; i < 4; i++) {
            final int finalI = i;
            Coin coin_obj = new Coin();
            coin_obj.setColor("green");
            coin_obj.setIs_grouped(false);
            coin_obj.setIs_home(true);
            coin_obj.setLocation(0);
            coin_obj.setCell_id(3);
            coin_obj.setQuadrant(i+1);
            coin_obj.setIs_terminal(false);
            coin_obj.setOwner(1);
            (findViewById(green_coin_ids[i])).setTag(coin_obj);
            (findViewById(green_coin_ids[i])).setVisibility(View.VISIBLE);
            (findViewById(green_coin_ids[i])).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnlineMode.this.play_click_ack_sound();
                    OnlineMode.this.boardView.setForeground(null);
                    Log.d("t-->coin update", "Green coin clicked");
                    OnlineMode.this.send_coin_click_msg(v.getId());
                    OnlineMode.this.disable_other_coins(OnlineMode.this.green_coin_ids[finalI], "green");
                }
            });
        }

        for (int i = 0; i < 4; i++) {
            final int finalI = i;
            Coin coin_obj = new Coin();
            coin_obj.setColor("red");
            coin_obj.setIs_grouped(false);
            coin_obj.setIs_home(true);
            coin_obj.setLocation(0);
            coin_obj.setCell_id(15);
            coin_obj.setQuadrant(i+1);
            coin_obj.setIs_terminal(false);
            coin_obj.setOwner(1);
            (findViewById(red_coin_ids[i])).setTag(coin_obj);
            (findViewById(red_coin_ids[i])).setVisibility(View.VISIBLE);
            (findViewById(red_coin_ids[i])).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnlineMode.this.play_click_ack_sound();
                    OnlineMode.this.boardView.setForeground(null);
                    Log.d("t-->coin update", "Red coin clicked");
                    OnlineMode.this.send_coin_click_msg(v.getId());
                    OnlineMode.this.disable_other_coins(OnlineMode.this.red_coin_ids[finalI], "red");
                }
            });
        }

        for (int i = 0; i < 4; i++) {
            final int finalI = i;
            Coin coin_obj = new Coin();
            coin_obj.setColor("violet");
            coin_obj.setIs_grouped(false);
            coin_obj.setIs_home(true);
            coin_obj.setLocation(0);
            coin_obj.setCell_id(11);
            coin_obj.setQuadrant(i+1);
            coin_obj.setIs_terminal(false);
            coin_obj.setOwner(1);
            (findViewById(violet_coin_ids[i])).setTag(coin_obj);
            (findViewById(violet_coin_ids[i])).setVisibility(View.VISIBLE);
            (findViewById(violet_coin_ids[i])).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnlineMode.this.play_click_ack_sound();
                    OnlineMode.this.boardView.setForeground(null);
                    Log.d("t-->coin update", "Violet coin clicked");
                    OnlineMode.this.send_coin_click_msg(v.getId());
                    OnlineMode.this.disable_other_coins(OnlineMode.this.violet_coin_ids[finalI], "violet");
                }
            });
        }
    }

    /**
     * The turn cycles 0, 1, 2, 3, 0; for example, 3 becomes (3 + 1) % 4 = 0. The local field is
     * changed and written to the database before update_turn runs, so update_turn sees the new
     * turn.
     */
    public void update_turn_to_db() {
        current_turn = (current_turn + 1) % 4;
        final int finalDurrent_turn = current_turn;
        syncTurnRef.setValue(finalDurrent_turn);
        Log.d("t-->turn update", "current_turn is " + this.current_turn);
        update_turn();
    }
}
