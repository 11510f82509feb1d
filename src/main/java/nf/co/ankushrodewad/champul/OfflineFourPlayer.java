/*
 * Runs an offline race game for up to four colors on a 5x5 grid of cells, where each roll sets a
 * step count and the chosen coin walks its color's 25-cell path one animated cell at a time. Each
 * step is a chain: a coin click calls update_cell_status_negative, which lowers the old cell's
 * count and starts simulate, and the transition's end calls update_cell_status_positive, which
 * raises the new cell's count, lowers move_coin_by and clicks the coin again until the count is
 * zero. The Coin tag on each coin view (path index, cell id, corner quadrant) and the per-color
 * counts in cellStatuses are the shared state, and they must change together, one step at a time.
 * After the last step, check_for_collision does one of three things: it sends a lone rival coin
 * back along its path through the reverse chain, it grants another roll on a 4 or 8, or it passes
 * the turn. update_turn skips finished or absent colors and opens the results screen when only one
 * player is left.
 */
package nf.co.ankushrodewad.champul;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;

import java.util.Arrays;
import java.util.Random;

/**
 * Game state lives in these fields and in each coin view's Coin tag. Moves are driven from click
 * listeners, transition callbacks and Handler posts on the main thread, and every step waits for
 * the previous step's animation to end before it starts, so two steps never change the counts at
 * the same time.
 */
public class OfflineFourPlayer extends AppCompatActivity {

    /**
     * Root ConstraintLayout. Every ConstraintSet is applied to it, and the order of its children
     * decides which coin is drawn on top, which the computer's coin choice relies on.
     */
    ConstraintLayout main_layout;
    /**
     * Board image. After a roll its foreground shows the roller's path drawable, and a click on
     * any coin clears it.
     */
    ImageView boardView;
    private FirebaseAuth mAuth;
    /**
     * Records a coin_collision event on each capture and a game_win_event when a color brings its
     * fourth coin to the center, both tagged with a game_mode string.
     */
    FirebaseAnalytics firebaseAnalytics;

    //coin arrays and end paths
    final String[] orange_path = {"53","54","55","45","35","25","15","14","13","12","11","21","31","41","51","52","42","32","22","23","24","34","44","43","33"};
    /**
     * Each path lists 25 cells as a row digit followed by a column digit, both 1 to 5, so "35" is
     * row 3, column 5. Index 0 is the color's home, indexes 0 to 15 walk the outer ring, 16 to 23
     * walk the inner ring, and 24 is the center "33". A Coin's location is an index into its own
     * color's path, never a cell number.
     */
    final String[] red_path = {"35","25","15","14","13","12","11","21","31","41","51","52","53","54","55","45","44","43","42","32","22","23","24","34","33"};
    /**
     * Every path runs the outer ring in the same direction, offset by four cells. Violet's home
     * "31" is index 12 of orange_path, index 8 of red_path and index 4 of green_path, and those
     * indexes (4, 8 and 12) are the ones check_for_blockage reacts to.
     */
    final String[] violet_path = {"31","41","51","52","53","54","55","45","35","25","15","14","13","12","11","21","22","23","24","34","44","43","42","32","33"};

    //guide and coin ids(as required)
    final int[] h_guide_ids = {R.id.h1_guide, R.id.h2_guide, R.id.h3_guide, R.id.h4_guide, R.id.h5_guide};
    /**
     * Guideline ids per row (h_guide_ids) and per column. A coin is pinned to the crossing of its
     * cell's row guide and column guide, in the corner its color owns, so index r-1 of each array
     * serves row or column digit r.
     */
    final int[] v_guide_ids = {R.id.v1_guide, R.id.v2_guide, R.id.v3_guide, R.id.v4_guide, R.id.v5_guide};
    /**
     * Coin view ids per color. Index i is coin i+1, whose Coin tag starts at home in quadrant i+1,
     * so each color's four coins begin spread over the four corners of their home cell.
     */
    final int[] orange_coin_ids = {R.id.orange_coin1, R.id.orange_coin2, R.id.orange_coin3, R.id.orange_coin4};
    final int[] red_coin_ids = {R.id.red_coin1, R.id.red_coin2, R.id.red_coin3, R.id.red_coin4};
    final int[] violet_coin_ids = {R.id.violet_coin1, R.id.violet_coin2, R.id.violet_coin3, R.id.violet_coin4};
    /**
     * Coin images indexed by how many coins of one color share a corner of a cell. Indexes 0 and 1
     * both give the single coin, and 2 to 4 give the stacked images, so any count from 0 to 4 has
     * an entry and never runs past the array.
     */
    final int[] orange_coin_grouped_ids = {R.drawable.ic_orange_coin,R.drawable.ic_orange_coin,R.drawable.ic_orange_coin2, R.drawable.ic_orange_coin3, R.drawable.ic_orange_coin4};
    final int[] red_coin_grouped_ids = {R.drawable.ic_red_coin,R.drawable.ic_red_coin,R.drawable.ic_red_coin2, R.drawable.ic_red_coin3, R.drawable.ic_red_coin4};
    final int[] violet_coin_grouped_ids = {R.drawable.ic_violet_coin,R.drawable.ic_violet_coin,R.drawable.ic_violet_coin2, R.drawable.ic_violet_coin3, R.drawable.ic_violet_coin4};

    //required coin slided and toward end stuff
    int orange_slided = 1;
    /**
     * Each counter drops by one when a coin of that color is clicked while it sits at home in its
     * own color's corner.
     */
    int violet_slided = 1;
    int red_slided = 1;

    //dice values
    final int[] dice_values = {1,1,1, 2,2,2, 3,3,3, 4, 8};
    /**
     * random.nextInt(11) picks one of the 11 dice_values entries with equal chance. So 1, 2 and 3
     * each come up 3 times in 11, while 4 and 8 each come up once in 11. A 4 or an 8 that captures
     * nothing earns the same player another roll.
     */
    Random random = new Random();

    //move data
    int move_coin_by = 0;
    /**
     * A color's _tod flag turns true the first time one of its coins captures a rival, and nothing
     * shown sets it back to false. Until it is true, update_cell_status_negative refuses to let
     * that color's coins pass path index 15 into the inner ring.
     */
    boolean red_tod = false;
    boolean orange_tod = false;
    boolean violet_tod = false;
    /**
     * Turn order. An index here is also the value of current_turn, the index into dice_ids,
     * dice_arrow_ids and are_dices_active, and the place code stored in winner_color_ids, so the
     * four arrays must keep this order.
     */
    final String[] gameplay_order = {"orange","red","green","violet"};
    /**
     * Index of the player to move, from 0 to 3. Only update_turn advances it; extra rolls and
     * captures leave it unchanged.
     */
    int current_turn = 0;
    boolean updatable = false;

    //dice values
    int dice_score = 0;


    //dice stuff
    /**
     * OfflineTwoPlayer and OfflineThreePlayer set the absent colors false here, and layout_id to
     * their own layouts, before onCreate. Absent colors are hidden and never get the turn.
     */
    boolean[] are_dices_active = {true,true,true,true};
    /**
     * Read once by setContentView in onCreate. Whatever layout it names must contain every view id
     * this class looks up, including all four colors' coins, dice and arrows, because onCreate
     * finds and sizes them even when a color is absent.
     */
    int layout_id = R.layout.activity_offline_four_player;
    /**
     * From the "is_automated" extra: the computer plays every color but orange.
     */
    boolean is_automated = false;
    /**
     * One crown per place. The last finisher (the third of four) opens the results screen, so
     * winner_count picks 0 to 2 from here.
     */
    int[] winner_crown_ids = {R.drawable.ic_winner1, R.drawable.ic_winner2, R.drawable.ic_winner3};
    /**
     * Number of players who have already brought all four coins to the center. It picks the slot
     * in winner_color_ids, the crown drawable and the place word for the next winner, and it grows
     * by one per win.
     */
    int winner_count = 0;
    /**
     * Place codes of the winners in finishing order, using the dice_ids order; -1 for a place
     * nobody holds.
     */
    int[] winner_color_ids = {-1,-1,-1,-1};
    /**
     * Dice views, assigned in onCreate before make_only_orange_dice_clickable runs, because that
     * method and the other three dice setters touch all four fields.
     */
    TextView orange_dice;
    TextView red_dice;
    TextView violet_dice;
    /**
     * Ordered like gameplay_order, so dice_ids[current_turn] is always the roller of the player to
     * move. The dice text is also reused during a move to show the steps still left.
     */
    int[] dice_ids = {R.id.tv_orange_dice_roller, R.id.tv_red_dice_roller,R.id.tv_green_dice_roller,R.id.tv_violet_dice_roller};
    /**
     * Arrows beside the dice. The dice setters show only the current player's arrow, and after a
     * capture the arrow comes back before the dice is enabled again.
     */
    int[] dice_arrow_ids = {R.id.tv_orange_dice_arrow, R.id.tv_red_dice_arrow,R.id.tv_green_dice_arrow,R.id.tv_violet_dice_arrow};


    //cellStatus array
    CellStatus cellStatuses[][];

    /**
     * Builds the board. It sizes the coins, fills cellStatuses and the coins' tags, hides absent
     * colors, wires the four dice and gives orange the first roll. The order matters:
     * setup_coin_behaviour makes every coin visible, so hiding must follow it, and
     * make_only_orange_dice_clickable runs last because it uses all four dice fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layout_id is a field rather than a fixed layout so that it can be replaced before this
        // call, and the view lookups below then search that layout.
        setContentView(layout_id);
        // A missing extra gives false, which means every color waits for touches. When it is true,
        // red, green and violet roll and move by themselves while orange stays under the player's
        // control.
        is_automated = getIntent().getBooleanExtra("is_automated", false);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        main_layout = findViewById(R.id.main_layout);
        boardView = findViewById(R.id.boardView);

        //resizing coins as per varied screen sizes;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Coins are sized from 1.25 times the screen width in whole pixels. With a 1080 px wide
        // screen this is 1080 + 270 = 1350, which gives coins 1350/17 = 79 px tall and 1350/19 =
        // 71 px wide, slightly taller than wide.
        int width = (displayMetrics.widthPixels)+ (displayMetrics.widthPixels/4);
        for(int i=0;i<4;i++){
            // Only the height and width in the existing layout params change. The coins keep the
            // constraints from the layout until their first move replaces them with a
            // ConstraintSet.
            ConstraintLayout.LayoutParams orange_params = (ConstraintLayout.LayoutParams) findViewById(orange_coin_ids[i]).getLayoutParams();
            orange_params.height = width/17;
            orange_params.width = width/19;
            findViewById(orange_coin_ids[i]).setForeground(null);
            findViewById(orange_coin_ids[i]).setLayoutParams(orange_params);

            ConstraintLayout.LayoutParams green_params = (ConstraintLayout.LayoutParams) findViewById(green_coin_ids[i]).getLayoutParams();
            green_params.height = width/17;
            green_params.width = width/19;
            findViewById(green_coin_ids[i]).setLayoutParams(green_params);

            ConstraintLayout.LayoutParams red_params = (ConstraintLayout.LayoutParams) findViewById(red_coin_ids[i]).getLayoutParams();
            red_params.height = width/17;
            red_params.width = width/19;
            findViewById(red_coin_ids[i]).setLayoutParams(red_params);

            ConstraintLayout.LayoutParams violet_params = (ConstraintLayout.LayoutParams) findViewById(violet_coin_ids[i]).getLayoutParams();
            violet_params.height = width/17;
            violet_params.width = width/19;
            findViewById(violet_coin_ids[i]).setLayoutParams(violet_params);
        }

        //initial setup
        setup_initial_cell_statuses();
        // Must run before the hiding loop below, since it sets every coin visible. It must also
        // run before any move, since each coin's Coin tag and step handler come from it.
        setup_coin_behaviour();
        // Absent colors are hidden, not gone, so the views constrained to their dice keep their
        // places.
        int[][] coin_ids = {orange_coin_ids, red_coin_ids, green_coin_ids, violet_coin_ids};
        for(int i=0;i<4;i++){
            if(!are_dices_active[i]){
                for(int j=0;j<4;j++) findViewById(coin_ids[i][j]).setVisibility(View.INVISIBLE);
                findViewById(dice_ids[i]).setVisibility(View.INVISIBLE);
            }
        }

        //dice stuff
        for(int i=0;i<4;i++){
            TextView dice = findViewById(dice_ids[i]);
            // A soft black shadow, radius 5 and offset 4 px downward, behind each dice's text so
            // the rolled number stands out against the dice background.
            dice.setShadowLayer(5, 0, 4, Color.BLACK);
        }
        orange_dice = findViewById(R.id.tv_orange_dice_roller);

        // One pulse, growing to 1.5 times over 200 ms after a 400 ms delay and then shrinking back
        // over 300 ms, marks orange as the first to play. Later turns get the same kind of pulse
        // from update_turn.
        orange_dice.animate().scaleX(1.5f).scaleY(1.5f).setDuration(200).setStartDelay(400).withEndAction(new Runnable() {
            @Override
            public void run() {
                orange_dice.animate().scaleX(1f).scaleY(1f).setDuration(300);
            }
        });

        // The roll is stored in both dice_score and move_coin_by. dice_score keeps the raw value
        // for the 4-or-8 test after the move, while move_coin_by is counted down once per step.
        // The dice is disabled so it cannot roll twice, and it shows the value until the player's
        // next turn resets it.
        orange_dice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View orange_dice) {
                play_dice_roll_music();
                // The path drawable for the roller's color is laid over the board as a guide, and
                // the first click on a coin removes it.
                boardView.setForeground(getDrawable(R.drawable.ic_orange_path));
                int random_dice = random.nextInt(11);
                dice_score = dice_values[random_dice];
                move_coin_by = dice_score;
                orange_dice.setClickable(false);
                orange_dice.clearAnimation();
                findViewById(R.id.tv_orange_dice_arrow).setVisibility(View.GONE);
                findViewById(orange_dice.getId()).setBackgroundResource(R.drawable.ic_orange_dice_value_bg);
                TextView dice = findViewById(orange_dice.getId());
                dice.setText(""+move_coin_by);
                // Enables and pulses the orange coins that can take the whole move. If none can,
                // the turn passes; if exactly one can, it is moved without a touch.
                make_only_orange_clickable();
            }
        });

        red_dice = findViewById(R.id.tv_red_dice_roller);
        // Same as orange's listener. When is_automated is true, this listener is fired by
        // roll_for_computer instead of a touch, and the coin choice that follows is also
        // automatic.
        red_dice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View red_dice) {
                play_dice_roll_music();
                boardView.setForeground(getDrawable(R.drawable.ic_red_path));
                int random_dice = random.nextInt(11);
                dice_score = dice_values[random_dice];
                move_coin_by = dice_score;
                red_dice.clearAnimation();
                red_dice.setClickable(false);
                findViewById(R.id.tv_red_dice_arrow).setVisibility(View.GONE);
                findViewById(red_dice.getId()).setBackgroundResource(R.drawable.ic_red_dice_value_bg);
                TextView dice = findViewById(red_dice.getId());
                dice.setText(""+move_coin_by);
                make_only_red_clickable();
            }
        });

        // green_dice is declared with the other green fields near the end of the class, but it is
        // used the same way as the other three dice.
        green_dice = findViewById(R.id.tv_green_dice_roller);
        green_dice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View green_dice) {
                play_dice_roll_music();
                // Shows green's path overlay on the board. The extra clearAnimation call below on
                // the same view has no effect beyond the first one.
                boardView.setForeground(getDrawable(R.drawable.ic_green_path));
                int random_dice = random.nextInt(11);
                dice_score = dice_values[random_dice];
                move_coin_by = dice_score;
                green_dice.setClickable(false);
                green_dice.clearAnimation();
                findViewById(R.id.tv_green_dice_arrow).setVisibility(View.GONE);
                findViewById(R.id.tv_green_dice_roller).clearAnimation();
                findViewById(green_dice.getId()).setBackgroundResource(R.drawable.ic_green_dice_value_bg);
                TextView dice = findViewById(green_dice.getId());
                dice.setText(""+move_coin_by);
                make_only_green_clickable();
            }
        });

        violet_dice = findViewById(R.id.tv_violet_dice_roller);
        violet_dice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View violet_dice) {
                play_dice_roll_music();
                // Violet's roll follows the same sequence: sound, path overlay, random value,
                // disable, arrow hidden, value shown, then its coins marked.
                boardView.setForeground(getDrawable(R.drawable.ic_violet_path));
                int random_dice = random.nextInt(11);
                dice_score = dice_values[random_dice];
                move_coin_by = dice_score;
                violet_dice.clearAnimation();
                violet_dice.setClickable(false);
                findViewById(R.id.tv_violet_dice_arrow).setVisibility(View.GONE);
                findViewById(violet_dice.getId()).setBackgroundResource(R.drawable.ic_violet_dice_value_bg);
                TextView dice = findViewById(violet_dice.getId());
                dice.setText(""+move_coin_by);
                make_only_violet_clickable();
            }
        });
        // Gives turn 0 (orange) the first roll, matching the starting value of current_turn.
        // Orange's dice is never handed to roll_for_computer, so this roll waits for a touch.
        make_only_orange_dice_clickable();

    }

    /**
     * Shows a status line for 4 seconds and plays a tone. The delayed clear compares the text
     * first, so a newer message posted within those 4 seconds is not erased by an older message's
     * timer.
     */
    public void publish_message(final String message){
        final TextView tv_game_info = findViewById(R.id.tv_game_info);
        play_message_tone();
        tv_game_info.setText(message);
        tv_game_info.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(tv_game_info.getText().toString().equals(message)){tv_game_info.setText("");}
            }
        },4000);
    }

    /**
     * Plays only when the "sound" key in the "sound_pref" preferences is true, and a missing key
     * counts as false. A separate thread keeps the 5-second sleep off the main thread, then stops
     * and releases the player, which cuts playback off at 5 seconds.
     */
    void play_message_tone(){
        SharedPreferences preferences = getSharedPreferences("sound_pref", MODE_PRIVATE);
        boolean is_on = preferences.getBoolean("sound", false);
        if(is_on){
            Thread background_audio = new Thread(){
                public void run(){
                    try {
                        MediaPlayer mediaPlayer1 = MediaPlayer.create(getApplicationContext(), R.raw.message_tone);
                        mediaPlayer1.start();
                        sleep(5000);
                        mediaPlayer1.stop();
                        mediaPlayer1.release();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
            background_audio.start();
        }
    }

    /**
     * Back asks for confirmation instead of leaving. super is not called, so the back key alone
     * never closes the game; only the popup's leave button does.
     */
    @Override
    public void onBackPressed() {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View master_view = inflater.inflate(R.layout.back_button_ui, null);
        int heightofwindow = displayMetrics.heightPixels/2;
        // The popup covers the whole screen. setFocusable(true) before it is shown lets it take
        // touches and the back key, so the board underneath cannot be played while it is open.
        final PopupWindow mPopupWindow = new PopupWindow(master_view, displayMetrics.widthPixels, displayMetrics.heightPixels);
        mPopupWindow.setElevation(5.0f);
        Button leave_button = master_view.findViewById(R.id.button_leave);
        Button cancel_button = master_view.findViewById(R.id.button_cancel);
        leave_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play_button_click_sound();
                mPopupWindow.dismiss();
                Intent intent = new Intent(getApplicationContext(), HomeScreenActivity.class);
                // CLEAR_TASK together with NEW_TASK starts the home screen in a fresh task and
                // removes this game from the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play_button_click_sound();
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.setFocusable(true);
        mPopupWindow.update();
        mPopupWindow.showAtLocation(main_layout, Gravity.CENTER, 0, 0);
    }

    /**
     * Passes the turn in the order orange, red, green, violet, skipping players whose dice is
     * inactive. With three or more inactive the game is over: no dice is enabled, and the results
     * screen opens.
     */
    public void update_turn(){
        // Example: from violet (3), the next turn is (3+1)%4 = 0, which is orange. From green (2),
        // the next turn is 3.
        current_turn = (current_turn+1)%4;
        int inactive_count = 0;
        // Absent colors and colors that have already won are counted alike, since both are marked
        // false in are_dices_active.
        for(int i=0;i<4;i++) if(!are_dices_active[i]) inactive_count += 1;
        if(inactive_count>=3){
            publish_message("Game Over");
            // The one still playing takes the place after the last finisher.
            for(int i=0;i<4;i++) if(are_dices_active[i]) winner_color_ids[winner_count] = i;
            // With two players, a single win ends the game: winner_color_ids becomes {winner,
            // other, -1, -1}, and the -1 goes out as the third place. With four players, the last
            // player's code lands in the fourth slot, which is not passed on.
            show_winner_popup(winner_color_ids[0], winner_color_ids[1], winner_color_ids[2]);
            // Returning here leaves every dice disabled, so no roll can start while the results
            // screen opens.
            return;
        }

        // At most two players are inactive here, so at least two remain and the recursion stops on
        // an active one, which the recursive call hands the turn to.
        if(!are_dices_active[current_turn]){ update_turn(); return; }
        // Pulses the new player's dice to 1.5 times and back, the same way the opening pulse marks
        // orange.
        findViewById(dice_ids[current_turn]).animate().scaleX(1.5f).scaleY(1.5f).setDuration(200).setStartDelay(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                findViewById(dice_ids[current_turn]).animate().scaleX(1f).scaleY(1f).setDuration(300);
            }
        });
        play_turn_update_sound();
        // The setter for the new player enables only that player's dice. For red, green and violet
        // it also starts the computer's roll when is_automated is true.
        switch (current_turn){
            case 0:
                make_only_orange_dice_clickable();
                break;
            case 1:
                make_only_red_dice_clickable();
                break;
            case 2:
                make_only_green_dice_clickable();
                break;
            case 3:
                make_only_violet_dice_clickable();
                break;
        }
    }

    /**
     * Pulses a movable coin between its normal size and 1.15 times that size, with no end. Each
     * 200 ms animation starts the other one from its end listener, so the loop stops only when the
     * view's animation is replaced or cleared, which the coin click handler does for all coins of
     * the moving color.
     */
    public void set_grow_shrink_animation(final int view_id){
        final View view = findViewById(view_id);
        // The four-argument ScaleAnimation scales around the view's top-left corner, so the coin
        // grows toward the bottom right rather than from its center.
        final ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.15f, 1f, 1.15f);
        final ScaleAnimation normal_animation = new ScaleAnimation(1.15f, 1f, 1.15f, 1f);
        scaleAnimation.setDuration(200);
        normal_animation.setDuration(200);
        view.setAnimation(scaleAnimation);
        scaleAnimation.start();
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Switching to the shrink animation here, and back to the grow animation in the
                // other listener, keeps the pulse going until a click clears it.
                view.setAnimation(normal_animation);
                normal_animation.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        normal_animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setAnimation(scaleAnimation);
                scaleAnimation.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Gives orange the next roll. Its dice drops the last value and shows the blank dice face
     * again, the other three dice are disabled, and only orange's arrow shows.
     */
    public void make_only_orange_dice_clickable(){
        orange_dice.setClickable(true);
        orange_dice.setText("");
        orange_dice.setBackgroundResource(R.drawable.ic_dice);
        red_dice.setClickable(false);
        green_dice.setClickable(false);
        violet_dice.setClickable(false);
        findViewById(R.id.tv_orange_dice_arrow).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_red_dice_arrow).setVisibility(View.GONE);
        findViewById(R.id.tv_green_dice_arrow).setVisibility(View.GONE);
        findViewById(R.id.tv_violet_dice_arrow).setVisibility(View.GONE);
    }
    /**
     * Same as orange's setter but for red. When is_automated is true, the roll is made by
     * roll_for_computer half a second later instead of waiting for a touch.
     */
    public void make_only_red_dice_clickable(){
        orange_dice.setClickable(false);
        red_dice.setClickable(true);
        red_dice.setText("");
        red_dice.setBackgroundResource(R.drawable.ic_dice);
        green_dice.setClickable(false);
        violet_dice.setClickable(false);
        findViewById(R.id.tv_orange_dice_arrow).setVisibility(View.GONE);
        findViewById(R.id.tv_red_dice_arrow).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_green_dice_arrow).setVisibility(View.GONE);
        findViewById(R.id.tv_violet_dice_arrow).setVisibility(View.GONE);
        if(is_automated) roll_for_computer(red_dice);
    }
    /**
     * Same pattern for green: green's dice is enabled and reset, the others are disabled, and the
     * computer rolls when is_automated is true.
     */
    public void make_only_green_dice_clickable(){
        orange_dice.setClickable(false);
        red_dice.setClickable(false);
        green_dice.setClickable(true);
        green_dice.setText("");
        green_dice.setBackgroundResource(R.drawable.ic_dice);
        violet_dice.setClickable(false);
        findViewById(R.id.tv_orange_dice_arrow).setVisibility(View.GONE);
        findViewById(R.id.tv_red_dice_arrow).setVisibility(View.GONE);
        findViewById(R.id.tv_green_dice_arrow).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_violet_dice_arrow).setVisibility(View.GONE);
        if(is_automated) roll_for_computer(green_dice);
    }
    /**
     * Same pattern for violet, the last color in gameplay_order.
     */
    public void make_only_violet_dice_clickable(){
        orange_dice.setClickable(false);
        red_dice.setClickable(false);
        green_dice.setClickable(false);
        violet_dice.setClickable(true);
        violet_dice.setText("");
        violet_dice.setBackgroundResource(R.drawable.ic_dice);
        findViewById(R.id.tv_orange_dice_arrow).setVisibility(View.GONE);
        findViewById(R.id.tv_red_dice_arrow).setVisibility(View.GONE);
        findViewById(R.id.tv_green_dice_arrow).setVisibility(View.GONE);
        findViewById(R.id.tv_violet_dice_arrow).setVisibility(View.VISIBLE);
        if(is_automated) roll_for_computer(violet_dice);
    }

    /**
     * Plays the computer's dice: it can't be touched, and it rolls itself after 500 ms.
     */
    public void roll_for_computer(final TextView dice){
        dice.setClickable(false);
        // A Handler created here posts back to the main thread, so the click runs on the UI thread
        // like a touch would.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dice.performClick();
            }
        }, 500);
    }

    /**
     * After a roll, enables and pulses each orange coin whose move fits: its location plus
     * move_coin_by must stay below 25, the path length. Example: a coin at 22 with a roll of 3
     * gives 25, which is not below 25, so that coin stays still while a coin at 10 becomes
     * movable.
     */
    public void make_only_orange_clickable(){
        boolean no_movable_coin = true;
        int only_movable_id = 0;
        int orange_movable_count = 0;
        for(int i=0;i<4;i++){
            Coin check = (Coin) findViewById(orange_coin_ids[i]).getTag();
            // Coins at the center have location 24, so any roll of 1 or more keeps them out.
            int target_location = move_coin_by + check.getLocation();
            if(target_location < 25){
                findViewById(orange_coin_ids[i]).setClickable(true);
                set_grow_shrink_animation(orange_coin_ids[i]);
                no_movable_coin = false;
                only_movable_id = i;
                orange_movable_count += 1;
            }
            // Other colors' coins are disabled so that only the roller's coins answer touches
            // during this move.
            findViewById(red_coin_ids[i]).setClickable(false);
            findViewById(green_coin_ids[i]).setClickable(false);
            findViewById(violet_coin_ids[i]).setClickable(false);
        }
        // With no movable coin, the turn passes at once, so the next player's dice is set up
        // before the message is shown.
        if(no_movable_coin){
            update_turn();
            publish_message("No movable coin!");
        }
        // With only one choice, the coin is clicked for the player to save a tap. With two or
        // more, orange waits for a touch, even when is_automated is true.
        if(orange_movable_count == 1){
            final int finalOnly_movable_id = only_movable_id;
            // The 100 ms delay lets the pulses start and this method return before the first step
            // begins.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewById(orange_coin_ids[finalOnly_movable_id]).performClick();
                }
            }, 100);
        }
    }

    /**
     * Same as the orange version, with two additions for the computer. When is_automated is true,
     * red coins stay unclickable, and among several movable coins the one highest in main_layout's
     * child order is remembered for the automatic click.
     */
    public void make_only_red_clickable(){
        boolean no_movable_coin = true;
        int only_movable_id = 0;
        int red_movable_count = 0;
        for(int i=0;i<4;i++){
            findViewById(orange_coin_ids[i]).setClickable(false);
            Coin check = (Coin) findViewById(red_coin_ids[i]).getTag();
            int target_location = move_coin_by + check.getLocation();
            if(target_location < 25){
                // When is_automated is true, touches on red coins are refused, but the post below
                // still fires performClick, which runs the listener regardless of that flag.
                findViewById(red_coin_ids[i]).setClickable(!is_automated);
                set_grow_shrink_animation(red_coin_ids[i]);
                no_movable_coin = false;
                // indexOfChild follows drawing order, and bringToFront moves a view to the end of
                // that order, so the coin moved most recently, or the one on top of a stack, has
                // the highest index. Example: coins 1 and 3 are movable and coin 3 moved last, so
                // only_movable_id ends as 2, which is coin 3.
                if(red_movable_count == 0 || main_layout.indexOfChild(findViewById(red_coin_ids[i])) > main_layout.indexOfChild(findViewById(red_coin_ids[only_movable_id]))) only_movable_id = i;
                red_movable_count += 1;
            }
            findViewById(green_coin_ids[i]).setClickable(false);
            findViewById(violet_coin_ids[i]).setClickable(false);
        }
        if(no_movable_coin){
            update_turn();
            publish_message("No movable coin!");
        }
        // The computer's move is clicked the same way. Of several coins it takes the one drawn on
        // top, so from a stack it takes the top coin, as a touch would.
        if(red_movable_count == 1 || (is_automated && red_movable_count > 1)){
            final int finalOnly_movable_id = only_movable_id;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewById(red_coin_ids[finalOnly_movable_id]).performClick();
                }
            }, 100);
        }
    }

    /**
     * Green's version of the same selection, with the same top-coin choice for the computer.
     */
    public void make_only_green_clickable(){
        boolean no_movable_coin = true;
        int only_movable_id = 0;
        int green_movable_count = 0;
        for(int i=0;i<4;i++){
            findViewById(orange_coin_ids[i]).setClickable(false);
            findViewById(red_coin_ids[i]).setClickable(false);
            Coin check = (Coin) findViewById(green_coin_ids[i]).getTag();
            int target_location = move_coin_by + check.getLocation();
            if(target_location < 25){
                findViewById(green_coin_ids[i]).setClickable(!is_automated);
                set_grow_shrink_animation(green_coin_ids[i]);
                no_movable_coin = false;
                if(green_movable_count == 0 || main_layout.indexOfChild(findViewById(green_coin_ids[i])) > main_layout.indexOfChild(findViewById(green_coin_ids[only_movable_id]))) only_movable_id = i;
                green_movable_count += 1;
            }
            findViewById(violet_coin_ids[i]).setClickable(false);
        }
        if(no_movable_coin){
            update_turn();
            publish_message("No movable coin!");
        }
        if(green_movable_count == 1 || (is_automated && green_movable_count > 1)){
            final int finalOnly_movable_id = only_movable_id;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewById(green_coin_ids[finalOnly_movable_id]).performClick();
                }
            }, 100);
        }
    }

    /**
     * Violet's version of the same selection. The other colors' coins are disabled inside the
     * loop, as in the others.
     */
    public void make_only_violet_clickable(){
        boolean no_movable_coin = true;
        int only_movable_id = 0;
        int violet_movable_count = 0;
        for(int i=0;i<4;i++){
            findViewById(orange_coin_ids[i]).setClickable(false);
            findViewById(red_coin_ids[i]).setClickable(false);
            findViewById(green_coin_ids[i]).setClickable(false);
            Coin check = (Coin) findViewById(violet_coin_ids[i]).getTag();
            int target_location = move_coin_by + check.getLocation();
            if(target_location < 25){
                findViewById(violet_coin_ids[i]).setClickable(!is_automated);
                set_grow_shrink_animation(violet_coin_ids[i]);
                no_movable_coin = false;
                if(violet_movable_count == 0 || main_layout.indexOfChild(findViewById(violet_coin_ids[i])) > main_layout.indexOfChild(findViewById(violet_coin_ids[only_movable_id]))) only_movable_id = i;
                violet_movable_count += 1;
            }
        }
        if(no_movable_coin){
            update_turn();
            publish_message("No movable coin!");
        }
        if(violet_movable_count == 1 || (is_automated && violet_movable_count > 1)){
            final int finalOnly_movable_id = only_movable_id;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewById(violet_coin_ids[finalOnly_movable_id]).performClick();
                }
            }, 100);
        }
    }

    /**
     * Disables every coin of the given color except the one being moved, so a touch on another
     * coin cannot start a second move while this coin's steps are running. An unknown color string
     * matches no case and changes nothing.
     */
    public void disable_other_coins(int coin_id, String color_given){
        switch (color_given){
            case "orange":
                for(int i=0;i<4;i++){
                    if(orange_coin_ids[i] != coin_id){
                        findViewById(orange_coin_ids[i]).setClickable(false);
                    }
                }
                break;

            case "red":
                for(int i=0;i<4;i++){
                    if(red_coin_ids[i] != coin_id){
                        findViewById(red_coin_ids[i]).setClickable(false);
                    }
                }
                break;
            case "green":
                for(int i=0;i<4;i++){
                    if(green_coin_ids[i] != coin_id){
                        findViewById(green_coin_ids[i]).setClickable(false);
                    }
                }
                break;
            case "violet":
                for(int i=0;i<4;i++){
                    if(violet_coin_ids[i] != coin_id){
                        findViewById(violet_coin_ids[i]).setClickable(false);
                    }
                }
                break;
        }
    }

    /**
     * Gives every coin a fresh Coin tag at home, with location 0 and quadrant i+1, and a click
     * handler that advances the coin by one step. That handler starts every step:
     * update_cell_status_positive clicks the coin again while move_coin_by is above zero, so a
     * roll of 3 runs the handler three times.
     */
    public void setup_coin_behaviour(){
        for(int i=0;i<4;i++){
            Coin coin = new Coin();
            coin.setColor("orange");
            coin.setIs_grouped(false);
            coin.setIs_home(true);
            // Cell 23 is row 5, column 3, "53", which is orange's home: (5-1)*5 + (3-1) + 1 = 23.
            coin.setCell_id(23);
            coin.setLocation(0);
            coin.setQuadrant(i+1);
            coin.setIs_terminal(false);
            findViewById(orange_coin_ids[i]).setTag(coin);
            findViewById(orange_coin_ids[i]).setVisibility(View.VISIBLE);
            findViewById(orange_coin_ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View coin_view) {
                    // The coin's location is read before any change. Everything below works out
                    // the next index from it.
                    int location = ((Coin) coin_view.getTag()).getLocation();
                    boardView.setForeground(null);
                    // move_coin_by is zero before any roll and after the last step of a move, so a
                    // stray tap at those times only shows a hint.
                    if(move_coin_by == 0){
                        publish_message("Roll the dice first");
                        return;
                    }
                    // Only a coin sitting at home in orange's own corner (quadrant 3) lowers
                    // orange_slided.
                    if(((Coin) coin_view.getTag()).getQuadrant() == 3 && location == 0) orange_slided -= 1;
                    // A coin already at 24, the center, has nowhere to go, and a click on it does
                    // nothing.
                    if(location < 24){
                        // From here on, location is the index of the cell being entered and
                        // location-1 is the index of the cell being left.
                        location = location+1;
                        if(location != 0){
                            ((Coin) coin_view.getTag()).setIs_home(false);
                            ((Coin) coin_view.getTag()).setIs_terminal(false);
                        }
                        // is_terminal marks that this step enters the center.
                        // update_cell_status_positive reads it after the last step to choose
                        // between a capture check and an extra roll.
                        if(location == 24){
                            ((Coin) coin_view.getTag()).setIs_terminal(true);
                        }

                        // move_coin_by plus the current index must not pass 24. Each step raises
                        // the index by one and lowers move_coin_by by one, so the sum never grows
                        // during a move, and a move that starts within bounds passes this check at
                        // every step.
                        if(move_coin_by+(location-1) > 24){
                            Log.e("Coin Move Err", "Coin cannot move further with this dice value");
                            publish_message("try another coin");
                        }
                        else{
                            disable_other_coins(coin_view.getId(), "orange");
                            // bringToFront draws the moving coin above any coin sharing its cell,
                            // and it also makes the coin the top choice for the computer's next
                            // pick.
                            coin_view.bringToFront();
                            // orange_path[location-1] is the cell the coin is leaving.
                            // update_cell_status_negative works out and animates the next cell
                            // itself.
                            update_cell_status_negative(orange_path[location-1], "orange", coin_view.getId());
                            // setAnimation(null) ends the pulses that set_grow_shrink_animation
                            // started on every orange coin, including the coins that were not
                            // chosen.
                            for(int i=0;i<4;i++) findViewById(orange_coin_ids[i]).setAnimation(null);
                        }
                    }
                }
            });
        }
        // Green coins start at cell 3, "13" (row 1, column 3), with green's own corner being
        // quadrant 2. Their handler matches orange's.
        for(int i=0;i<4;i++){
            Coin coin = new Coin();
            coin.setColor("green");
            coin.setIs_grouped(false);
            coin.setIs_home(true);
            coin.setLocation(0);
            coin.setCell_id(3);
            coin.setQuadrant(i+1);
            coin.setIs_terminal(false);
            coin.setOwner(1);
            findViewById(green_coin_ids[i]).setTag(coin);
            findViewById(green_coin_ids[i]).setVisibility(View.VISIBLE);
            findViewById(green_coin_ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View coin_view) {
                    boardView.setForeground(null);
                    if(move_coin_by == 0){
                        publish_message("Roll the dice first");
                        return;
                    }
                    int location = ((Coin) coin_view.getTag()).getLocation();
                    if(((Coin) coin_view.getTag()).getQuadrant() == 2 && location == 0) green_slided -= 1;
                    if(location < 24){
                        location = location+1;
                        if(location != 0){
                            ((Coin) coin_view.getTag()).setIs_home(false);
                            ((Coin) coin_view.getTag()).setIs_terminal(false);
                        }
                        if(location == 24){
                            ((Coin) coin_view.getTag()).setIs_terminal(true);
                        }
                        if(move_coin_by+(location-1) > 24){
                            Log.e("Coin Move Err", "Coin cannot move further with this dice value");
                            publish_message("try another coin");
                        }
                        else{
                            disable_other_coins(coin_view.getId(), "green");
                            coin_view.bringToFront();
                            update_cell_status_negative(green_path[location-1], "green", coin_view.getId());
                            for(int i=0;i<4;i++) findViewById(green_coin_ids[i]).setAnimation(null);
                        }
                    }
                }
            });
        }
        // Red coins start at cell 15, "35": (3-1)*5 + (5-1) + 1 = 15. Red's own corner is quadrant
        // 4.
        for(int i=0;i<4;i++){
            Coin coin = new Coin();
            coin.setColor("red");
            coin.setIs_grouped(false);
            coin.setIs_home(true);
            coin.setLocation(0);
            coin.setCell_id(15);
            coin.setQuadrant(i+1);
            coin.setIs_terminal(false);
            coin.setOwner(1);
            findViewById(red_coin_ids[i]).setTag(coin);
            findViewById(red_coin_ids[i]).setVisibility(View.VISIBLE);
            findViewById(red_coin_ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View coin_view) {
                    boardView.setForeground(null);
                    if(move_coin_by == 0){
                        publish_message("Roll the dice first");
                        return;
                    }
                    int location = ((Coin) coin_view.getTag()).getLocation();
                    if(((Coin) coin_view.getTag()).getQuadrant() == 4 && location == 0) red_slided -= 1;
                    if(location < 24){
                        location = location+1;
                        if(location != 0){
                            ((Coin) coin_view.getTag()).setIs_home(false);
                            ((Coin) coin_view.getTag()).setIs_terminal(false);
                        }
                        if(location == 24){
                            ((Coin) coin_view.getTag()).setIs_terminal(true);
                        }
                        if(move_coin_by+(location-1) > 24){
                            Log.e("Coin Move Err", "Coin cannot move further with this dice value");
                            publish_message("try another coin");
                        }
                        else{
                            disable_other_coins(coin_view.getId(), "red");
                            coin_view.bringToFront();
                            update_cell_status_negative(red_path[location-1], "red", coin_view.getId());
                            for(int i=0;i<4;i++) findViewById(red_coin_ids[i]).setAnimation(null);
                        }
                    }
                }
            });
        }
        // Violet coins start at cell 11, "31": (3-1)*5 + 0 + 1 = 11. Violet's own corner is
        // quadrant 1.
        for(int i=0;i<4;i++){
            Coin coin = new Coin();
            coin.setColor("violet");
            coin.setIs_grouped(false);
            coin.setIs_home(true);
            coin.setLocation(0);
            coin.setCell_id(11);
            coin.setQuadrant(i+1);
            coin.setIs_terminal(false);
            coin.setOwner(1);
            findViewById(violet_coin_ids[i]).setTag(coin);
            findViewById(violet_coin_ids[i]).setVisibility(View.VISIBLE);
            findViewById(violet_coin_ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View coin_view) {
                    boardView.setForeground(null);
                    if(move_coin_by == 0){
                        publish_message("Roll the dice first");
                        return;
                    }
                    int location = ((Coin) coin_view.getTag()).getLocation();
                    if(((Coin) coin_view.getTag()).getQuadrant() == 1 && location == 0) violet_slided -= 1;
                    if(location < 24){
                        location = location+1;
                        if(location != 0){
                            ((Coin) coin_view.getTag()).setIs_home(false);
                            ((Coin) coin_view.getTag()).setIs_terminal(false);
                        }
                        if(location == 24){
                            ((Coin) coin_view.getTag()).setIs_terminal(true);
                        }
                        if(move_coin_by+(location-1) > 24){
                            Log.e("Coin Move Err", "Coin cannot move further with this dice value");
                            publish_message("try another coin");
                        }
                        else{
                            disable_other_coins(coin_view.getId(), "violet");
                            coin_view.bringToFront();
                            update_cell_status_negative(violet_path[location-1], "violet", coin_view.getId());
                            for(int i=0;i<4;i++) findViewById(violet_coin_ids[i]).setAnimation(null);
                        }
                    }
                }
            });
        }
    }

    /**
     * Creates the 5x5 board, numbering cells 1 to 25 row by row, so cell (h, v) gets h*5 + v + 1.
     * The four homes start with four coins of their color, and the center is marked terminal; the
     * other cells keep CellStatus's default kind.
     */
    public void setup_initial_cell_statuses(){
        cellStatuses = new CellStatus[5][5];
        int cell_id = 1;
        for(int h_index=0;h_index<5;h_index++){
            for(int v_index=0;v_index<5;v_index++){
                cellStatuses[h_index][v_index] = new CellStatus();
                cellStatuses[h_index][v_index].setH_guide_id(h_guide_ids[h_index]);
                cellStatuses[h_index][v_index].setV_guide_id(v_guide_ids[v_index]);
                cellStatuses[h_index][v_index].setCell_id(cell_id++);
                // The homes are (0,2) "13" for green, (2,0) "31" for violet, (2,4) "35" for red
                // and (4,2) "53" for orange, each matching index 0 of that color's path. Their
                // counts must match the coins placed by setup_coin_behaviour.
                if(h_index == 0 && v_index == 2){
                    cellStatuses[h_index][v_index].setCell_kind("home");
                    cellStatuses[h_index][v_index].setTotal_coin_count(4);
                    cellStatuses[h_index][v_index].setGreen_coin_count(4);
                }
                else if(h_index == 2 && v_index == 0){
                    cellStatuses[h_index][v_index].setCell_kind("home");
                    cellStatuses[h_index][v_index].setTotal_coin_count(4);
                    cellStatuses[h_index][v_index].setViolet_coin_count(4);
                }
                else if(h_index == 2 && v_index == 4){
                    cellStatuses[h_index][v_index].setCell_kind("home");
                    cellStatuses[h_index][v_index].setTotal_coin_count(4);
                    cellStatuses[h_index][v_index].setRed_coin_count(4);
                }
                else if(h_index == 4 && v_index == 2){
                    cellStatuses[h_index][v_index].setCell_kind("home");
                    cellStatuses[h_index][v_index].setTotal_coin_count(4);
                    cellStatuses[h_index][v_index].setOrange_coin_count(4);
                }
                else if(h_index == 2 && v_index == 2){
                    // The center, index 24 of every path. A color wins when its count here reaches
                    // 4.
                    cellStatuses[h_index][v_index].setCell_kind("terminal");
                }
            }
        }
    }

    /**
     * Animates one forward step by moving the coin's constraints to the target cell and letting
     * ChangeBounds animate the change over 200 ms. Each color is pinned to its own corner of the
     * cell, so up to four colors can show side by side. The transition's start clears a blocking
     * home coin and plays effects, and its end books the coin into the new cell and continues the
     * move.
     */
    public void simulate(final int target_location, final String arr, final String color, final int view_id){
        ConstraintSet newConstraint = new ConstraintSet();
        int target_h_id = get_h_guide_id(arr);
        int target_v_id = get_v_guide_id(arr);
        // get_h_guide_id and get_v_guide_id return 0 for a digit outside 1 to 5. In that case the
        // step stops here, and since update_cell_status_positive is never reached, the move goes
        // no further.
        if(target_h_id==0 || target_v_id == 0){
            Log.d("Error ", "Unable to get id of target guidelines");
            return;
        }
        // Corner per color, relative to the crossing of the cell's guides: violet above-left
        // (quadrant 1), green above-right (2), orange below-left (3) and red below-right (4), each
        // with a 1 px margin.
        if(color.equals("violet")){
            newConstraint.connect(view_id, ConstraintSet.BOTTOM, target_h_id, ConstraintSet.TOP, 1);
            newConstraint.connect(view_id, ConstraintSet.RIGHT, target_v_id, ConstraintSet.LEFT, 1);
            ((Coin) findViewById(view_id).getTag()).setQuadrant(1);
        }
        if(color.equals("green")){
            newConstraint.connect(view_id, ConstraintSet.LEFT, target_v_id, ConstraintSet.RIGHT, 1);
            newConstraint.connect(view_id, ConstraintSet.BOTTOM, target_h_id, ConstraintSet.TOP, 1);
            ((Coin) findViewById(view_id).getTag()).setQuadrant(2);
        }
        if(color.equals("orange")){
            newConstraint.connect(view_id, ConstraintSet.TOP, target_h_id, ConstraintSet.BOTTOM, 1);
            newConstraint.connect(view_id, ConstraintSet.RIGHT, target_v_id, ConstraintSet.LEFT, 1);
            ((Coin) findViewById(view_id).getTag()).setQuadrant(3);
        }
        if(color.equals("red")){
            newConstraint.connect(view_id, ConstraintSet.TOP, target_h_id, ConstraintSet.BOTTOM, 1);
            newConstraint.connect(view_id, ConstraintSet.LEFT, target_v_id, ConstraintSet.RIGHT, 1);
            ((Coin) findViewById(view_id).getTag()).setQuadrant(4);
        }
        // The ConstraintSet starts empty and replaces the coin's old constraints, so the minimum
        // sizes and the rotation are copied from the view as it is now, keeping the size set in
        // onCreate.
        newConstraint.constrainHeight(view_id, 30);
        newConstraint.constrainWidth(view_id, 30);
        newConstraint.constrainMinHeight(view_id, findViewById(view_id).getHeight());
        newConstraint.constrainMinWidth(view_id, findViewById(view_id).getWidth());
        newConstraint.setRotation(view_id, findViewById(view_id).getRotation());
        ChangeBounds changeBounds = new ChangeBounds();
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        changeBounds.setInterpolator(linearInterpolator);
        changeBounds.setDuration(200);
        changeBounds.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
                // check_for_blockage runs at the start of the transition, so a home coin sitting
                // in the mover's corner slides away while the mover is still on its way.
                check_for_blockage(target_location, arr, color);
                play_movement_music();
                findViewById(view_id).animate().scaleX(1.5f).scaleY(1.5f).translationZ(10).setDuration(80).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(view_id).animate().scaleX(1f).scaleY(1f).translationZ(0).setDuration(100);
                    }
                });
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                // Only after the coin has arrived are the counts and stack image updated and the
                // next step started, so steps never overlap.
                update_cell_status_positive(arr, color, view_id);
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
        });
        // beginDelayedTransition must come before applyTo: it records the current bounds, and the
        // layout change that follows is what ChangeBounds animates.
        TransitionManager.beginDelayedTransition(main_layout, changeBounds);
        newConstraint.applyTo(main_layout);
    }

    /**
     * Runs once after the last step of a move that did not end on the center. A rival color can be
     * captured only if exactly one of its coins is on the cell, so two or more coins of one color
     * are safe. The first such color found, in the order listed for each mover, is captured, and
     * the mover's _tod flag is set.
     */
    public void check_for_collision(String arr, String color){
        int h_index = get_h_index(arr);
        int v_index = get_v_index(arr);
        int total_coin_count_on_place = cellStatuses[h_index][v_index].getTotal_coin_count();
        int collision_detected = 0;
        int cell_id_for_collision_detection = cellStatuses[h_index][v_index].getCell_id();
        // Homes and the center are safe cells. The total count skips empty cells before any
        // per-color check.
        if(total_coin_count_on_place>0 && !cellStatuses[h_index][v_index].getCell_kind().equals("home") && !cellStatuses[h_index][v_index].getCell_kind().equals("terminal")){
            switch (color){
                case "orange":
                    // When red has exactly one coin here, green and violet are not checked, even
                    // if each of them also has exactly one coin on the cell.
                    if(cellStatuses[h_index][v_index].getRed_coin_count() == 1){
                        for(int i=0;i<4;i++){
                            // Coins are matched by the Coin tag's cell_id, which
                            // update_cell_status_positive and update_cell_status_positive_reverse
                            // set after each step.
                            int coin_cell_id = ((Coin) findViewById(red_coin_ids[i]).getTag()).getCell_id();
                            int location = ((Coin) findViewById(red_coin_ids[i]).getTag()).getLocation();
                            if(cell_id_for_collision_detection == coin_cell_id){
                                // The message shows only on orange's first capture. Orange is
                                // named "Yellow" in messages.
                                if(!orange_tod){
                                    publish_message("Yellow coins now can enter the inner circle");
                                }
                                orange_tod = true;
                                collision_detected = 1;
                                // A coin with location 0 is at home and is not sent back. Any
                                // other coin walks back one cell per step until it reaches index
                                // 0.
                                if(location > 0) update_cell_status_negative_reverse(arr, "red", red_coin_ids[i]);
                            }
                        }
                    }
                    else if(cellStatuses[h_index][v_index].getGreen_coin_count() == 1){
                        for(int i=0;i<4;i++){
                            int coin_cell_id = ((Coin) findViewById(green_coin_ids[i]).getTag()).getCell_id();
                            int location = ((Coin) findViewById(green_coin_ids[i]).getTag()).getLocation();
                            if(cell_id_for_collision_detection == coin_cell_id){
                                if(!orange_tod){
                                    publish_message("Yellow coins now can enter the inner circle");
                                }
                                orange_tod = true;
                                collision_detected = 1;
                                if(location > 0) update_cell_status_negative_reverse(arr, "green", green_coin_ids[i]);
                            }
                        }
                    }
                    else if(cellStatuses[h_index][v_index].getViolet_coin_count() == 1){
                        for(int i=0;i<4;i++){
                            int coin_cell_id = ((Coin) findViewById(violet_coin_ids[i]).getTag()).getCell_id();
                            int location = ((Coin) findViewById(violet_coin_ids[i]).getTag()).getLocation();
                            if(cell_id_for_collision_detection == coin_cell_id){
                                if(!orange_tod){
                                    publish_message("Yellow coins now can enter the inner circle");
                                }
                                orange_tod = true;
                                collision_detected = 1;
                                if(location > 0) update_cell_status_negative_reverse(arr, "violet", violet_coin_ids[i]);
                            }
                        }
                    }
                    break;

                // Violet checks red, then orange, then green. Violet is named "Blue" in messages.
                case "violet":
                    if(cellStatuses[h_index][v_index].getRed_coin_count() == 1){
                        for(int i=0;i<4;i++){
                            int coin_cell_id = ((Coin) findViewById(red_coin_ids[i]).getTag()).getCell_id();
                            int location = ((Coin) findViewById(red_coin_ids[i]).getTag()).getLocation();
                            if(cell_id_for_collision_detection == coin_cell_id){
                                if(!violet_tod){
                                    publish_message("Blue coins now can enter the inner circle");
                                }
                                violet_tod = true;
                                collision_detected = 1;
                                if(location > 0) update_cell_status_negative_reverse(arr, "red", red_coin_ids[i]);
                            }
                        }
                    }
                    else if(cellStatuses[h_index][v_index].getOrange_coin_count() == 1){
                        for(int i=0;i<4;i++){
                            int coin_cell_id = ((Coin) findViewById(orange_coin_ids[i]).getTag()).getCell_id();
                            int location = ((Coin) findViewById(orange_coin_ids[i]).getTag()).getLocation();
                            if(cell_id_for_collision_detection == coin_cell_id){
                                if(!violet_tod){
                                    publish_message("Blue coins now can enter the inner circle");
                                }
                                violet_tod = true;
                                collision_detected = 1;
                                if(location > 0) update_cell_status_negative_reverse(arr, "orange", orange_coin_ids[i]);
                            }
                        }
                    }
                    else if(cellStatuses[h_index][v_index].getGreen_coin_count() == 1){
                        for(int i=0;i<4;i++){
                            int coin_cell_id = ((Coin) findViewById(green_coin_ids[i]).getTag()).getCell_id();
                            int location = ((Coin) findViewById(green_coin_ids[i]).getTag()).getLocation();
                            if(cell_id_for_collision_detection == coin_cell_id){
                                if(!violet_tod){
                                    publish_message("Blue coins now can enter the inner circle");
                                }
                                violet_tod = true;
                                collision_detected = 1;
                                if(location > 0) update_cell_status_negative_reverse(arr, "green", green_coin_ids[i]);
                            }
                        }
                    }
                    break;

                // Red checks orange, then green, then violet, and names itself by its color
                // string.
                case "red":
                    if(cellStatuses[h_index][v_index].getOrange_coin_count() == 1){
                        for(int i=0;i<4;i++){
                            int coin_cell_id = ((Coin) findViewById(orange_coin_ids[i]).getTag()).getCell_id();
                            int location = ((Coin) findViewById(orange_coin_ids[i]).getTag()).getLocation();
                            if(cell_id_for_collision_detection == coin_cell_id){
                                if(!red_tod){
                                    publish_message(color+" coins now can enter the inner circle");
                                }
                                red_tod = true;
                                collision_detected = 1;
                                if(location > 0) update_cell_status_negative_reverse(arr, "orange", orange_coin_ids[i]);
                            }
                        }
                    }
                    else if(cellStatuses[h_index][v_index].getGreen_coin_count() == 1){
                        for(int i=0;i<4;i++){
                            int coin_cell_id = ((Coin) findViewById(green_coin_ids[i]).getTag()).getCell_id();
                            int location = ((Coin) findViewById(green_coin_ids[i]).getTag()).getLocation();
                            if(cell_id_for_collision_detection == coin_cell_id){
                                if(!red_tod){
                                    publish_message(color+" coins now can enter the inner circle");
                                }
                                red_tod = true;
                                collision_detected = 1;
                                if(location > 0) update_cell_status_negative_reverse(arr, "green", green_coin_ids[i]);
                            }
                        }
                    }
                    else if(cellStatuses[h_index][v_index].getViolet_coin_count() == 1){
                        for(int i=0;i<4;i++){
                            int coin_cell_id = ((Coin) findViewById(violet_coin_ids[i]).getTag()).getCell_id();
                            int location = ((Coin) findViewById(violet_coin_ids[i]).getTag()).getLocation();
                            if(cell_id_for_collision_detection == coin_cell_id){
                                if(!red_tod){
                                    publish_message(color+" coins now can enter the inner circle");
                                }
                                red_tod = true;
                                collision_detected = 1;
                                if(location > 0) update_cell_status_negative_reverse(arr, "violet", violet_coin_ids[i]);
                            }
                        }
                    }
                    break;

                // Green checks red, then orange, then violet, and also names itself by its color
                // string.
                case "green":
                    if(cellStatuses[h_index][v_index].getRed_coin_count() == 1){
                        for(int i=0;i<4;i++){
                            int coin_cell_id = ((Coin) findViewById(red_coin_ids[i]).getTag()).getCell_id();
                            int location = ((Coin) findViewById(red_coin_ids[i]).getTag()).getLocation();
                            if(cell_id_for_collision_detection == coin_cell_id){
                                if(!green_tod){
                                    publish_message(color+" coins now can enter the inner circle");
                                }
                                green_tod = true;
                                collision_detected = 1;
                                if(location > 0) update_cell_status_negative_reverse(arr, "red", red_coin_ids[i]);
                            }
                        }
                    }
                    else if(cellStatuses[h_index][v_index].getOrange_coin_count() == 1){
                        for(int i=0;i<4;i++){
                            int coin_cell_id = ((Coin) findViewById(orange_coin_ids[i]).getTag()).getCell_id();
                            int location = ((Coin) findViewById(orange_coin_ids[i]).getTag()).getLocation();
                            if(cell_id_for_collision_detection == coin_cell_id){
                                if(!green_tod){
                                    publish_message(color+" coins now can enter the inner circle");
                                }
                                green_tod = true;
                                collision_detected = 1;
                                if(location > 0) update_cell_status_negative_reverse(arr, "orange", orange_coin_ids[i]);
                            }
                        }
                    }
                    else if(cellStatuses[h_index][v_index].getViolet_coin_count() == 1){
                        for(int i=0;i<4;i++){
                            int coin_cell_id = ((Coin) findViewById(violet_coin_ids[i]).getTag()).getCell_id();
                            int location = ((Coin) findViewById(violet_coin_ids[i]).getTag()).getLocation();
                            if(cell_id_for_collision_detection == coin_cell_id){
                                if(!green_tod){
                                    publish_message(color+" coins now can enter the inner circle");
                                }
                                green_tod = true;
                                collision_detected = 1;
                                if(location > 0) update_cell_status_negative_reverse(arr, "violet", violet_coin_ids[i]);
                            }
                        }
                    }
                    break;
            }


        }
        // A capture gives the mover another roll, but only once the captured coin is home:
        // update_cell_status_positive_reverse enables the dice at that point. Until then only the
        // current player's arrow comes back.
        if(collision_detected==1){
            //coin kill logic
            updatable = false;
            String data = "Offline 4 Player";
            Bundle bundle = new Bundle();
            bundle.putString("game_mode", data);
            firebaseAnalytics.logEvent("coin_collision", bundle);
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // On API level 26 and above a one-shot VibrationEffect of 200 ms at default strength
            // is used; older systems get the plain 200 ms vibrate call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { v.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE)); } else { v.vibrate(200); }
            play_player_kill_music();
            findViewById(dice_arrow_ids[current_turn]).setVisibility(View.VISIBLE);
        }else if(!(dice_score==8||dice_score==4)){
            updatable = true;
            update_turn();
        }
        else if(dice_score==8||dice_score==4){
            findViewById(dice_ids[current_turn]).animate().scaleX(1.5f).scaleY(1.5f).setDuration(200).setStartDelay(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    findViewById(dice_ids[current_turn]).animate().scaleX(1f).scaleY(1f).setDuration(300);
                }
            });
            switch (current_turn){
                case 0:
                    make_only_orange_dice_clickable();
                    break;
                case 1:
                    make_only_red_dice_clickable();
                    break;
                case 2:
                    make_only_green_dice_clickable();
                    break;
                case 3:
                    make_only_violet_dice_clickable();
                    break;
            }
        }
    }

    /**
     * Animates one backward step of a captured coin over 150 ms, using the same corner rules as
     * simulate but without check_for_blockage, sound or a quadrant change. Its end calls
     * update_cell_status_positive_reverse, which either takes the next step back or ends the
     * capture. target_location is the index the coin reaches with this step.
     */
    public void reverse_simulate(final int target_location,final String arr,final String color,final int view_id){
        ConstraintSet newConstraint = new ConstraintSet();
        int target_h_id = get_h_guide_id(arr);
        int target_v_id = get_v_guide_id(arr);
        if(target_h_id==0 || target_v_id == 0){
            Log.d("Error ", "Unable to get id of target guidelines");
            return;
        }
        if(color.equals("violet")){
            newConstraint.connect(view_id, ConstraintSet.BOTTOM, target_h_id, ConstraintSet.TOP, 1);
            newConstraint.connect(view_id, ConstraintSet.RIGHT, target_v_id, ConstraintSet.LEFT, 1);
        }
        if(color.equals("green")){
            newConstraint.connect(view_id, ConstraintSet.LEFT, target_v_id, ConstraintSet.RIGHT, 1);
            newConstraint.connect(view_id, ConstraintSet.BOTTOM, target_h_id, ConstraintSet.TOP, 1);
        }
        if(color.equals("orange")){
            newConstraint.connect(view_id, ConstraintSet.TOP, target_h_id, ConstraintSet.BOTTOM, 1);
            newConstraint.connect(view_id, ConstraintSet.RIGHT, target_v_id, ConstraintSet.LEFT, 1);
        }
        if(color.equals("red")){
            newConstraint.connect(view_id, ConstraintSet.TOP, target_h_id, ConstraintSet.BOTTOM, 1);
            newConstraint.connect(view_id, ConstraintSet.LEFT, target_v_id, ConstraintSet.RIGHT, 1);
        }
        newConstraint.constrainHeight(view_id, 30);
        newConstraint.constrainWidth(view_id, 30);
        newConstraint.constrainMinHeight(view_id, findViewById(view_id).getHeight());
        newConstraint.constrainMinWidth(view_id, findViewById(view_id).getWidth());
        newConstraint.setRotation(view_id, findViewById(view_id).getRotation());
        ChangeBounds changeBounds = new ChangeBounds();
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        changeBounds.setInterpolator(linearInterpolator);
        // Backward steps run a little faster than forward ones (150 ms against 200 ms), so a long
        // walk home finishes sooner.
        changeBounds.setDuration(150);
        changeBounds.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {

            }

            @Override
            public void onTransitionEnd(Transition transition) {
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
        });
        TransitionManager.beginDelayedTransition(main_layout, changeBounds);
        newConstraint.applyTo(main_layout);
    }

    /**
     * Redraws a coin after it lands. With two or more of its color on the cell, it shows the stack
     * image for the number of same-color coins in that color's corner at the same path index, and
     * it is brought to front; with one, it shows the plain coin. Example: a second orange coin
     * reaching index 5 makes the count 2, so grouped_by is 2 and the image is ic_orange_coin2.
     */
    public void update_grouped_properties(int h_index, int v_index,String color,int id){
        int loc = ((Coin) findViewById(id).getTag()).getLocation();
        if(color.equals("orange")){
            if(cellStatuses[h_index][v_index].getOrange_coin_count()>1){
                ((Coin) findViewById(id).getTag()).setIs_grouped(true);
                //grouped circle
                int grouped_by = 0;
                for(int i=0;i<4;i++){
                    Coin tag = (Coin) findViewById(orange_coin_ids[i]).getTag();
                    // Coins are counted by path index and quadrant. Two coins of one color at the
                    // same index are on the same cell, while coins still at home in another
                    // color's corner are left out.
                    if(tag.getQuadrant() == 3 && tag.getLocation() == loc){
                        grouped_by += 1;
                    }
                }
                ((ImageView) findViewById(id)).setImageResource(orange_coin_grouped_ids[grouped_by]);
                // The cell's grouped count is stored alongside the coin count, but only the
                // per-color coin count decides whether a coin is capturable.
                cellStatuses[h_index][v_index].setOrange_grouped_count(grouped_by);
                main_layout.getViewById(id).bringToFront();
            }
            else{
                //set bg to default as things are normal
                ((ImageView) findViewById(id)).setImageResource( R.drawable.ic_orange_coin);
                ((Coin) findViewById(id).getTag()).setIs_grouped(false);
            }
        }
        else if(color.equals("red")){
            // Red's stack rule is the same, with red's own corner being quadrant 4.
            if(cellStatuses[h_index][v_index].getRed_coin_count()>1){
                ((Coin) findViewById(id).getTag()).setIs_grouped(true);
                //grouped circle
                int grouped_by = 0;
                for(int i=0;i<4;i++){
                    Coin tag = (Coin) findViewById(red_coin_ids[i]).getTag();
                    if(tag.getQuadrant() == 4 && tag.getLocation() == loc){
                        grouped_by += 1;
                    }
                }
                ((ImageView) findViewById(id)).setImageResource(red_coin_grouped_ids[grouped_by]);
                cellStatuses[h_index][v_index].setRed_grouped_count(grouped_by);
                main_layout.getViewById(id).bringToFront();
            }
            else{
                //set bg to default as things are normal
                ((ImageView) findViewById(id)).setImageResource( R.drawable.ic_red_coin);
                ((Coin) findViewById(id).getTag()).setIs_grouped(false);
            }
        }
        else if(color.equals("green")){
            // Green's stack rule is the same, with green's own corner being quadrant 2.
            if(cellStatuses[h_index][v_index].getGreen_coin_count()>1){
                ((Coin) findViewById(id).getTag()).setIs_grouped(true);
                //grouped circle
                int grouped_by = 0;
                for(int i=0;i<4;i++){
                    Coin tag = (Coin) findViewById(green_coin_ids[i]).getTag();
                    if(tag.getQuadrant() == 2 && tag.getLocation() == loc){
                        grouped_by += 1;
                    }
                }
                ((ImageView) findViewById(id)).setImageResource(green_coin_grouped_ids[grouped_by]);
                cellStatuses[h_index][v_index].setGreen_grouped_count(grouped_by);
                main_layout.getViewById(id).bringToFront();
            }
            else{
                //set bg to default as things are normal
                ((ImageView) findViewById(id)).setImageResource( R.drawable.ic_green_coin);
                ((Coin) findViewById(id).getTag()).setIs_grouped(false);
            }
        }
        else if(color.equals("violet")){
            // Violet's stack rule is the same, with violet's own corner being quadrant 1.
            if(cellStatuses[h_index][v_index].getViolet_coin_count()>1){
                ((Coin) findViewById(id).getTag()).setIs_grouped(true);
                //grouped circle
                int grouped_by = 0;
                for(int i=0;i<4;i++){
                    Coin tag = (Coin) findViewById(violet_coin_ids[i]).getTag();
                    if(tag.getQuadrant() == 1 && tag.getLocation() == loc){
                        grouped_by += 1;
                    }
                }
                ((ImageView) findViewById(id)).setImageResource(violet_coin_grouped_ids[grouped_by]);
                cellStatuses[h_index][v_index].setViolet_grouped_count(grouped_by);
                main_layout.getViewById(id).bringToFront();
            }
            else{
                //set bg to default as things are normal
                ((ImageView) findViewById(id)).setImageResource( R.drawable.ic_violet_coin);
                ((Coin) findViewById(id).getTag()).setIs_grouped(false);
            }
        }
    }

    /**
     * Used after each backward step, right after the color's count on the reached cell is raised.
     * The coin's home state, corner and image change only when it is back at index 0: it is marked
     * home, put in its color's corner and drawn with the stack image for the coins now in that
     * corner.
     */
    public void update_grouped_properties_reverse(int h_index, int v_index,String color,int id){
        if(color.equals("orange")){
            if(cellStatuses[h_index][v_index].getOrange_coin_count()>=1){
                ((Coin) findViewById(id).getTag()).setIs_grouped(true);
                //grouped circle
                if(((Coin) findViewById(id).getTag()).getLocation()==0){
                    ((Coin) findViewById(id).getTag()).setIs_home(true);
                    ((Coin) findViewById(id).getTag()).setQuadrant(3);
                    // The quadrant is set before counting, so the returning coin counts itself.
                    // Example: two orange coins already home in corner 3 plus this one gives 3, so
                    // the image is ic_orange_coin3.
                    int grouped_by = 0;
                    for(int i=0;i<4;i++){
                        Coin tag = (Coin) findViewById(orange_coin_ids[i]).getTag();
                        if(tag.getQuadrant() == 3 && tag.getLocation() == 0){
                            grouped_by += 1;
                        }
                    }
                    ((ImageView) findViewById(id)).setImageResource(orange_coin_grouped_ids[grouped_by]);
                    cellStatuses[h_index][v_index].setOrange_grouped_count(grouped_by);
                    main_layout.getViewById(id).bringToFront();
                }
            }
            else{
                //set bg to default as things are normal
                ((ImageView) findViewById(id)).setImageResource( R.drawable.ic_orange_coin);
                ((Coin) findViewById(id).getTag()).setIs_grouped(false);
            }
        }
        else if(color.equals("red")){
            if(cellStatuses[h_index][v_index].getRed_coin_count()>=1){
                ((Coin) findViewById(id).getTag()).setIs_grouped(true);
                //grouped circle
                if(((Coin) findViewById(id).getTag()).getLocation()==0){
                    ((Coin) findViewById(id).getTag()).setIs_home(true);
                    ((Coin) findViewById(id).getTag()).setQuadrant(4);
                    // Red coins back at home are counted in red's corner, quadrant 4.
                    int grouped_by = 0;
                    for(int i=0;i<4;i++){
                        Coin tag = (Coin) findViewById(red_coin_ids[i]).getTag();
                        if(tag.getQuadrant() == 4 && tag.getLocation() == 0){
                            grouped_by += 1;
                        }
                    }
                    ((ImageView) findViewById(id)).setImageResource(red_coin_grouped_ids[grouped_by]);
                    cellStatuses[h_index][v_index].setRed_grouped_count(grouped_by);
                    main_layout.getViewById(id).bringToFront();
                }
            }
            else{
                //set bg to default as things are normal
                ((ImageView) findViewById(id)).setImageResource(R.drawable.ic_red_coin);
                ((Coin) findViewById(id).getTag()).setIs_grouped(false);
            }
        }
        else if(color.equals("green")){
            if(cellStatuses[h_index][v_index].getGreen_coin_count()>=1){
                ((Coin) findViewById(id).getTag()).setIs_grouped(true);
                //grouped circle
                if(((Coin) findViewById(id).getTag()).getLocation()==0){
                    ((Coin) findViewById(id).getTag()).setIs_home(true);
                    ((Coin) findViewById(id).getTag()).setQuadrant(2);
                    // Green coins back at home are counted in green's corner, quadrant 2.
                    int grouped_by = 0;
                    for(int i=0;i<4;i++){
                        Coin tag = (Coin) findViewById(green_coin_ids[i]).getTag();
                        if(tag.getQuadrant() == 2 && tag.getLocation() == 0){
                            grouped_by += 1;
                        }
                    }
                    ((ImageView) findViewById(id)).setImageResource(green_coin_grouped_ids[grouped_by]);
                    cellStatuses[h_index][v_index].setGreen_grouped_count(grouped_by);
                    main_layout.getViewById(id).bringToFront();
                }
            }
            else{
                //set bg to default as things are normal
                ((ImageView) findViewById(id)).setImageResource(R.drawable.ic_green_coin);
                ((Coin) findViewById(id).getTag()).setIs_grouped(false);
            }
        }
        else if(color.equals("violet")){
            if(cellStatuses[h_index][v_index].getViolet_coin_count()>=1){
                ((Coin) findViewById(id).getTag()).setIs_grouped(true);
                //grouped circle
                if(((Coin) findViewById(id).getTag()).getLocation()==0){
                    ((Coin) findViewById(id).getTag()).setIs_home(true);
                    ((Coin) findViewById(id).getTag()).setQuadrant(1);
                    // Violet coins back at home are counted in violet's corner, quadrant 1.
                    int grouped_by = 0;
                    for(int i=0;i<4;i++){
                        Coin tag = (Coin) findViewById(violet_coin_ids[i]).getTag();
                        if(tag.getQuadrant() == 1 && tag.getLocation() == 0){
                            grouped_by += 1;
                        }
                    }
                    ((ImageView) findViewById(id)).setImageResource(violet_coin_grouped_ids[grouped_by]);
                    cellStatuses[h_index][v_index].setViolet_grouped_count(grouped_by);
                    main_layout.getViewById(id).bringToFront();
                }
            }
            else{
                //set bg to default as things are normal
                ((ImageView) findViewById(id)).setImageResource( R.drawable.ic_violet_coin);
                ((Coin) findViewById(id).getTag()).setIs_grouped(false);
            }
        }
    }

    /**
     * Finishes a forward step once the coin has arrived. It books the coin into the new cell,
     * checks for a finished player on the center, and then either clicks the coin for the next
     * step or, after the last step, settles the move.
     */
    public void update_cell_status_positive(String arr, String color, int view_id){
        int h_index;
        // Same mapping as get_h_index: digits 1 to 5 give 0 to 4, and any other character falls
        // through to 4.
        if(arr.charAt(0)=='1'){h_index = 0;}
        else if(arr.charAt(0)=='2'){h_index = 1;}
        else if(arr.charAt(0)=='3'){h_index = 2;}
        else if(arr.charAt(0)=='4'){h_index = 3;}
        else {h_index = 4;}

        int v_index;
        if(arr.charAt(1)=='1'){v_index = 0;}
        else if(arr.charAt(1)=='2'){v_index = 1;}
        else if(arr.charAt(1)=='3'){v_index = 2;}
        else if(arr.charAt(1)=='4'){v_index = 3;}
        else {v_index = 4;}

        // The count is raised before update_grouped_properties runs, because that method reads the
        // new count to choose between the single and the stacked image.
        switch (color){
            case "orange":
                cellStatuses[h_index][v_index].increment_orange_coin_count();
                //update the grouped status
                update_grouped_properties(h_index, v_index, color, view_id);
                break;

            case "red":
                cellStatuses[h_index][v_index].increment_red_coin_count();
                //update the grouped status
                update_grouped_properties(h_index, v_index, color, view_id);
                break;

            case "green":
                cellStatuses[h_index][v_index].increment_green_coin_count();
                //update the grouped status
                update_grouped_properties(h_index, v_index, color, view_id);
                break;

            case "violet":
                cellStatuses[h_index][v_index].increment_violet_coin_count();
                //update the grouped status
                update_grouped_properties(h_index, v_index, color, view_id);
                break;
        }
        // On reaching the center, the color wins when its count there hits 4. A coin can reach
        // index 24 only on the last step of a move, so a win always ends the move.
        if(cellStatuses[h_index][v_index].getCell_kind().equals("terminal")){
            play_button_click_sound();
            Log.v("Terminal update", color + " coin just entered into terminal cell");
            // The place word comes from winner_count before it is raised, so the first winner is
            // "1st".
            String seq_name = "1st";
            switch (winner_count){
                case 0:
                    seq_name = "1st";
                    break;
                case 1:
                    seq_name = "2nd";
                    break;
                case 2:
                    seq_name = "3rd";
                    break;
                case 3:
                    seq_name = "4th";
                    break;
            }
            switch (color){
                case "orange":
                    if(cellStatuses[h_index][v_index].getOrange_coin_count() == 4){
                        // Place code 0 is orange, following the dice_ids order. winner_count picks
                        // both this slot and the crown drawable.
                        winner_color_ids[winner_count] = 0;
                        String data = "Offline 4 player";
                        Bundle bundle = new Bundle();
                        bundle.putString("game_mode", data);
                        bundle.putString("winner_color", color);
                        firebaseAnalytics.logEvent("game_win_event", bundle);
                        publish_message("Cheers!!!, Yellow player is the "+seq_name+" winner");
                        // All four coins of the winner turn into the place's crown and lose their
                        // click listeners, so finished coins cannot be moved again.
                        for(int i=0;i<4;i++){
                            ((ImageView) findViewById(orange_coin_ids[i])).setImageResource(winner_crown_ids[winner_count]);
                            findViewById(orange_coin_ids[i]).setOnClickListener(null);
                        }
                        findViewById(view_id).bringToFront();
                        findViewById(view_id).animate().scaleY(3f).scaleX(3f).setDuration(200).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                findViewById(view_id).animate().scaleX(1f).scaleY(1f).setDuration(300);
                            }
                        });
                        play_victory_sound();
                        // Clears the mover's slot. update_turn skips this player from now on and
                        // counts the slot toward the game-over check.
                        are_dices_active[current_turn] = false;
                        winner_count += 1;
                    }
                    break;

                case "red":
                    if(cellStatuses[h_index][v_index].getRed_coin_count() == 4){
                        // Place code 1 is red.
                        winner_color_ids[winner_count] = 1;
                        String data = "Offline 4 player";
                        Bundle bundle = new Bundle();
                        bundle.putString("game_mode", data);
                        bundle.putString("winner_color", color);
                        firebaseAnalytics.logEvent("game_win_event", bundle);
                        publish_message("Cheers!!!, "+color+" player is the "+seq_name+" winner");
                        for(int i=0;i<4;i++){
                            ((ImageView) findViewById(red_coin_ids[i])).setImageResource(winner_crown_ids[winner_count]);
                            findViewById(red_coin_ids[i]).setOnClickListener(null);
                        }
                        findViewById(view_id).bringToFront();
                        findViewById(view_id).animate().scaleY(3f).scaleX(3f).setDuration(200).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                findViewById(view_id).animate().scaleX(1f).scaleY(1f).setDuration(300);
                            }
                        });
                        play_victory_sound();
                        are_dices_active[current_turn] = false;
                        winner_count += 1;
                    }
                    break;

                case "violet":
                    if(cellStatuses[h_index][v_index].getViolet_coin_count() == 4){
                        // Place code 3 is violet, announced as "Blue".
                        winner_color_ids[winner_count] = 3;
                        String data = "Offline 4 player";
                        Bundle bundle = new Bundle();
                        bundle.putString("game_mode", data);
                        bundle.putString("winner_color", color);
                        firebaseAnalytics.logEvent("game_win_event", bundle);
                        publish_message("Cheers!!!, Blue player is the "+seq_name+" winner");
                        for(int i=0;i<4;i++){
                            ((ImageView) findViewById(violet_coin_ids[i])).setImageResource(winner_crown_ids[winner_count]);
                            findViewById(violet_coin_ids[i]).setOnClickListener(null);
                        }
                        findViewById(view_id).bringToFront();
                        findViewById(view_id).animate().scaleY(3f).scaleX(3f).setDuration(200).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                findViewById(view_id).animate().scaleX(1f).scaleY(1f).setDuration(300);
                            }
                        });
                        play_victory_sound();
                        are_dices_active[current_turn] = false;
                        winner_count += 1;
                    }
                    break;

                case "green":
                    if(cellStatuses[h_index][v_index].getGreen_coin_count() == 4){
                        // Place code 2 is green.
                        winner_color_ids[winner_count] = 2;
                        String data = "Offline 4 player";
                        Bundle bundle = new Bundle();
                        bundle.putString("game_mode", data);
                        bundle.putString("winner_color", color);
                        firebaseAnalytics.logEvent("game_win_event", bundle);
                        publish_message("Cheers!!!, "+color+" player is the "+seq_name+" winner");
                        for(int i=0;i<4;i++){
                            ((ImageView) findViewById(green_coin_ids[i])).setImageResource(winner_crown_ids[winner_count]);
                            findViewById(green_coin_ids[i]).setOnClickListener(null);
                        }
                        findViewById(view_id).bringToFront();
                        findViewById(view_id).animate().scaleY(3f).scaleX(3f).setDuration(200).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                findViewById(view_id).animate().scaleX(1f).scaleY(1f).setDuration(300);
                            }
                        });
                        play_victory_sound();
                        are_dices_active[current_turn] = false;
                        winner_count += 1;
                    }
                    break;
            }
        }
        // The tag is the same object already attached to the view. Its cell_id is what
        // check_for_collision matches against a rival's cell.
        Coin tag = (Coin) findViewById(view_id).getTag();
        tag.setCell_id(cellStatuses[h_index][v_index].getCell_id());
        findViewById(view_id).setTag(tag);
        // The coin becomes clickable again, after update_cell_status_negative turned it off for
        // the duration of the step.
        findViewById(view_id).setClickable(true);
        // One step is used up. Example: a roll of 3 passes through here three times; values 2 and
        // 1 trigger another click, and 0 settles the move.
        move_coin_by -= 1;
        if(move_coin_by>0){
            ((TextView) findViewById(dice_ids[current_turn])).setText(""+move_coin_by);
            ((ImageView) findViewById(view_id)).performClick();
        }
        else{
            ((TextView) findViewById(dice_ids[current_turn])).setText(""+move_coin_by);
            // Captures are checked only after the last step, and never on the center cell. Ending
            // on the center gives the same player another roll instead of passing the turn, unless
            // that player has just won and no longer plays.
            if(!((Coin) findViewById(view_id).getTag()).isIs_terminal()) check_for_collision(arr, color);
            else if(!are_dices_active[current_turn]) update_turn();
            else{
                // The same player rolls again, with the same pulse and dice setup as update_turn
                // but without changing current_turn.
                findViewById(dice_ids[current_turn]).animate().scaleX(1.5f).scaleY(1.5f).setDuration(200).setStartDelay(200).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(dice_ids[current_turn]).animate().scaleX(1f).scaleY(1f).setDuration(300);
                    }
                });
                switch (current_turn){
                    case 0:
                        make_only_orange_dice_clickable();
                        break;
                    case 1:
                        make_only_red_dice_clickable();
                        break;
                    case 2:
                        make_only_green_dice_clickable();
                        break;
                    case 3:
                        make_only_violet_dice_clickable();
                        break;
                }
            }
        }
    }

    /**
     * Opens the results screen with the place codes of the first three places. className tells
     * GameOverActivity which game screen it came from, and so which one its restart opens.
     */
    public void show_winner_popup(int index1, int index2, int index3){
        // The intent carries the place codes as plain ints, with -1 for an empty place, together
        // with the mode flag and the stored player id.
        Intent intent = new Intent(this, GameOverActivity.class);
        intent.putExtra("winner1", index1);
        intent.putExtra("winner2", index2);
        intent.putExtra("winner3", index3);
        intent.putExtra("className", getClass().getSimpleName());
        intent.putExtra("is_automated", is_automated);
        // player_id is null when nothing was stored under "id" in the "player_id" preferences.
        intent.putExtra("player_id", getSharedPreferences("player_id", MODE_PRIVATE).getString("id", null));
        startActivity(intent);
    }

    /**
     * Finishes a backward step of a captured coin. It raises the coin's color count on the cell it
     * reached, redraws the coin and sets its cell_id. With target above 0 it takes the next step
     * back; at 0 the coin is home, and the capturing player, still current_turn, gets the extra
     * roll. Example: a red coin captured at index 6 steps to 5, 4, 3, 2, 1 and 0.
     */
    public void update_cell_status_positive_reverse(String arr, String color, int view_id, int target){
        int h_index = get_h_index(arr);
        int v_index = get_v_index(arr);

        switch (color){
            case "orange":
                cellStatuses[h_index][v_index].increment_orange_coin_count();
                //update the grouped status
                update_grouped_properties_reverse(h_index, v_index, color, view_id);
                break;

            case "red":
                cellStatuses[h_index][v_index].increment_red_coin_count();
                //update the grouped status
                update_grouped_properties_reverse(h_index, v_index, color, view_id);
                break;

            case "green":
                cellStatuses[h_index][v_index].increment_green_coin_count();
                //update the grouped status
                update_grouped_properties_reverse(h_index, v_index, color, view_id);
                break;

            case "violet":
                cellStatuses[h_index][v_index].increment_violet_coin_count();
                //update the grouped status
                update_grouped_properties_reverse(h_index, v_index, color, view_id);
                break;
        }
        Coin tag = (Coin) findViewById(view_id).getTag();
        tag.setCell_id(cellStatuses[h_index][v_index].getCell_id());
        findViewById(view_id).setTag(tag);
        findViewById(view_id).setClickable(true);
        // arr is the cell just reached, which is also the cell the next backward step leaves.
        if(target>0){update_cell_status_negative_reverse(arr,color,view_id);}
        else{
            findViewById(dice_ids[current_turn]).animate().scaleX(1.5f).scaleY(1.5f).setDuration(200).setStartDelay(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    findViewById(dice_ids[current_turn]).animate().scaleX(1f).scaleY(1f).setDuration(300);
                }
            });
            // The dice re-enabled here belongs to the capturing player, since current_turn has not
            // changed since the capture.
            switch (current_turn){
                case 0:
                    make_only_orange_dice_clickable();
                    break;
                case 1:
                    make_only_red_dice_clickable();
                    break;
                case 2:
                    make_only_green_dice_clickable();
                    break;
                case 3:
                    make_only_violet_dice_clickable();
                    break;
            }
        }
    }

    /**
     * Starts a forward step. It takes the coin out of its current cell's count, sets its next path
     * index and starts simulate. Past index 15 the coin needs its color's _tod flag; without it
     * the coin is sent to index 0, its home, with a message. Finally the coins it was stacked with
     * are redrawn for the smaller stack.
     */
    public void update_cell_status_negative(String arr, String color, int view_id){
        int h_index;
        if(arr.charAt(0)=='1'){h_index = 0;}
        else if(arr.charAt(0)=='2'){h_index = 1;}
        else if(arr.charAt(0)=='3'){h_index = 2;}
        else if(arr.charAt(0)=='4'){h_index = 3;}
        else {h_index = 4;}

        // Same mapping as get_v_index, with 4 as the starting value for any digit other than 1 to
        // 4.
        int v_index = 4;
        if(arr.charAt(1)=='1'){v_index = 0;}
        else if(arr.charAt(1)=='2'){v_index = 1;}
        else if(arr.charAt(1)=='3'){v_index = 2;}
        else if(arr.charAt(1)=='4'){v_index = 3;}

        ImageView imageView = (ImageView) findViewById(view_id);
        Coin coin_tag = ((Coin) imageView.getTag());
        int coin_location = coin_tag.getLocation();
        // The index and quadrant are saved before the move, so the stack the coin leaves can still
        // be found below.
        int left_location = coin_location, left_quadrant = coin_tag.getQuadrant();
        switch (color){
            case "orange":
                coin_location += 1;
                // 15 is the last outer-ring index, so indexes 16 to 24 need a capture first.
                // Example: an orange coin at 15 without orange_tod is sent to "53" instead of
                // moving to "42".
                if(coin_location <= 15){
                    cellStatuses[h_index][v_index].decrement_orange_coin_count();
                    coin_tag.setLocation(coin_location);
                    // The coin stays unclickable during the animation, and
                    // update_cell_status_positive makes it clickable again.
                    imageView.setClickable(false);
                    simulate(coin_location, orange_path[coin_location], "orange", imageView.getId());
                }
                else if(orange_tod){
                    cellStatuses[h_index][v_index].decrement_orange_coin_count();
                    coin_tag.setLocation(coin_location);
                    imageView.setClickable(false);
                    simulate(coin_location, orange_path[coin_location], "orange", imageView.getId());
                }
                else{
                    publish_message("Yellow need to cut atleat one coin of other color");
                    cellStatuses[h_index][v_index].decrement_orange_coin_count();
                    // Any steps left in the roll then continue from index 0, since the chain goes
                    // on while move_coin_by is above zero.
                    coin_tag.setLocation(0);
                    imageView.setClickable(false);
                    simulate(0, orange_path[0], "orange", imageView.getId());
                }
                break;
            case "violet":
                coin_location += 1;
                // Violet follows the same gate: up to index 15 freely, and beyond it only after
                // violet_tod is set.
                if(coin_location <= 15){
                    cellStatuses[h_index][v_index].decrement_violet_coin_count();
                    coin_tag.setLocation(coin_location);
                    imageView.setClickable(false);
                    simulate(coin_location, violet_path[coin_location], "violet", imageView.getId());
                }
                else if(violet_tod){
                    cellStatuses[h_index][v_index].decrement_violet_coin_count();
                    coin_tag.setLocation(coin_location);
                    imageView.setClickable(false);
                    simulate(coin_location, violet_path[coin_location], "violet", imageView.getId());
                }
                else{
                    publish_message("Blue need to cut atleat one coin of other color");
                    cellStatuses[h_index][v_index].decrement_violet_coin_count();
                    coin_tag.setLocation(0);
                    imageView.setClickable(false);
                    simulate(0, violet_path[0], "violet", imageView.getId());
                }
                break;
            case "red":
                coin_location += 1;
                // Red follows the same gate, using red_tod.
                if(coin_location <= 15){
                    cellStatuses[h_index][v_index].decrement_red_coin_count();
                    coin_tag.setLocation(coin_location);
                    imageView.setClickable(false);
                    simulate(coin_location, red_path[coin_location], "red", imageView.getId());
                }
                else if(red_tod){
                    cellStatuses[h_index][v_index].decrement_red_coin_count();
                    coin_tag.setLocation(coin_location);
                    imageView.setClickable(false);
                    simulate(coin_location, red_path[coin_location], "red", imageView.getId());
                }
                else{
                    publish_message(color+" need to cut atleat one coin of other color");
                    cellStatuses[h_index][v_index].decrement_red_coin_count();
                    coin_tag.setLocation(0);
                    imageView.setClickable(false);
                    simulate(0, red_path[0], "red", imageView.getId());
                }
                break;
            case "green":
                coin_location += 1;
                // Green follows the same gate, using green_tod.
                if(coin_location <= 15){
                    cellStatuses[h_index][v_index].decrement_green_coin_count();
                    coin_tag.setLocation(coin_location);
                    imageView.setClickable(false);
                    simulate(coin_location, green_path[coin_location], "green", imageView.getId());
                }
                else if(green_tod){
                    cellStatuses[h_index][v_index].decrement_green_coin_count();
                    coin_tag.setLocation(coin_location);
                    imageView.setClickable(false);
                    simulate(coin_location, green_path[coin_location], "green", imageView.getId());
                }
                else{
                    publish_message(color+" need to cut atleat one coin of other color");
                    cellStatuses[h_index][v_index].decrement_green_coin_count();
                    coin_tag.setLocation(0);
                    imageView.setClickable(false);
                    simulate(0, green_path[0], "green", imageView.getId());
                }
                break;
        }
        // The coins of this color that were stacked with it on the cell show the stack without it.
        int[] same_color_ids = color.equals("orange") ? orange_coin_ids : color.equals("red") ? red_coin_ids : color.equals("green") ? green_coin_ids : violet_coin_ids;
        for(int id : same_color_ids){
            Coin tag = (Coin) findViewById(id).getTag();
            // Example: two orange coins are stacked at index 5 and one of them leaves. The count
            // drops to 1, so the one left behind is redrawn as a single coin and marked not
            // grouped.
            if(id != view_id && tag.getLocation() == left_location && tag.getQuadrant() == left_quadrant) update_grouped_properties(h_index, v_index, color, id);
        }
    }

    /**
     * Starts one backward step of a captured coin. It removes the coin from its cell's count,
     * lowers its index by one and animates it to that cell with reverse_simulate. Callers start
     * this only for coins above index 0, and each later step only while the target is above 0, so
     * index -1 is never read.
     */
    public void update_cell_status_negative_reverse(String arr, String color, int view_id){
        int h_index = get_h_index(arr);
        int v_index = get_v_index(arr);
        updatable = false;

        ImageView imageView = (ImageView) findViewById(view_id);
        Coin coin_tag = ((Coin) imageView.getTag());
        int coin_location = coin_tag.getLocation();
        switch (color){
            case "orange":
                cellStatuses[h_index][v_index].decrement_orange_coin_count();
                coin_tag.setLocation(coin_location-1);
                imageView.setClickable(false);
                reverse_simulate(coin_location - 1, orange_path[coin_location - 1], "orange", imageView.getId());
                break;

            case "red":
                cellStatuses[h_index][v_index].decrement_red_coin_count();
                coin_tag.setLocation(coin_location-1);
                imageView.setClickable(false);
                reverse_simulate(coin_location - 1, red_path[coin_location - 1], "red", imageView.getId());
                break;

            case "green":
                cellStatuses[h_index][v_index].decrement_green_coin_count();
                coin_tag.setLocation(coin_location-1);
                imageView.setClickable(false);
                reverse_simulate(coin_location - 1, green_path[coin_location - 1], "green", imageView.getId());
                break;

            case "violet":
                cellStatuses[h_index][v_index].decrement_violet_coin_count();
                coin_tag.setLocation(coin_location-1);
                imageView.setClickable(false);
                reverse_simulate(coin_location - 1, violet_path[coin_location - 1], "violet", imageView.getId());
                break;
        }

    }

    public void check_for_blockage(int target, String arr, String color){
        // The home at index 4, 8 or 12 is that of the color target/4 places after the mover in
        // gameplay_order. An absent color's hidden coins stay put, since a ConstraintSet applied
        // to them would show them again.
        if(!are_dices_active[(Arrays.asList(gameplay_order).indexOf(color) + target/4) % 4]) return;
        // Example: orange stepping to index 4, "35", gives (0 + 1) % 4 = 1, which is red. If red
        // is playing, red_make_way_for_orange moves red's coin out of orange's corner.
        switch (color){
            case "orange":
                if(target == 4){red_make_way_for_orange(arr);}
                else if(target == 8){green_make_way_for_orange(arr);}
                else if(target == 12){violet_make_way_for_orange(arr);}
                break;
            case "red":
                if(target == 4){green_make_way_for_red(arr);}
                else if(target == 8){violet_make_way_for_red(arr);}
                else if(target == 12){orange_make_way_for_red(arr);}
                break;
            case "green":
                if(target == 4){violet_make_way_for_green(arr);}
                else if(target == 8){orange_make_way_for_green(arr);}
                else if(target == 12){red_make_way_for_green(arr);}
                break;
            case "violet":
                if(target == 4){orange_make_way_for_violet(arr);}
                else if(target == 8){red_make_way_for_violet(arr);}
                else if(target == 12){green_make_way_for_violet(arr);}
                break;
        }
    }

    /**
     * green_coin3 starts at home in quadrant 3, orange's corner. When orange is about to land on
     * green's home, that coin slides into green's own corner (quadrant 2). This happens only once:
     * it must still be at index 0, and afterwards its quadrant is already 2. The coin stays on the
     * same cell, so no counts change.
     */
    public void green_make_way_for_orange(String arr){
        int view_id = R.id.green_coin3;
        Coin coin = (Coin) ((ImageView) findViewById(view_id)).getTag();
        if(coin.getLocation() == 0 && coin.getQuadrant() != 2){
            coin.setQuadrant(2);
            ConstraintSet newConstraint = new ConstraintSet();
            int target_h_id = get_h_guide_id(arr);
            int target_v_id = get_v_guide_id(arr);
            newConstraint.connect(view_id, ConstraintSet.LEFT, target_v_id, ConstraintSet.RIGHT, 1);
            newConstraint.connect(view_id, ConstraintSet.BOTTOM, target_h_id, ConstraintSet.TOP, 1);
            newConstraint.constrainHeight(view_id, 30);
            newConstraint.constrainWidth(view_id, 30);
            newConstraint.constrainMinHeight(view_id, findViewById(view_id).getHeight());
            newConstraint.constrainMinWidth(view_id, findViewById(view_id).getWidth());
            newConstraint.setRotation(view_id, findViewById(view_id).getRotation());
            ChangeBounds changeBounds = new ChangeBounds();
            // AnticipateInterpolator with tension 1.0 pulls the coin back slightly before it
            // moves, setting this slide apart from the linear steps of a move.
            AnticipateInterpolator anticipateInterpolator = new AnticipateInterpolator(1.0f);
            changeBounds.setInterpolator(anticipateInterpolator);
            changeBounds.setDuration(200);
            final int final_view_id = view_id;
            changeBounds.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {

                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    // grouped_by counts the green coins at home in quadrant 2, this one included,
                    // because its quadrant was set before the animation started.
                    int grouped_by = 0;
                    for(int i=0;i<4;i++){
                        Coin tag = (Coin) findViewById(green_coin_ids[i]).getTag();
                        if(tag.getQuadrant() == 2 && tag.getLocation() == 0){
                            grouped_by += 1;
                        }
                    }
                    ((ImageView) findViewById(final_view_id)).setImageResource(green_coin_grouped_ids[grouped_by]);
                    findViewById(final_view_id).bringToFront();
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
            });
            TransitionManager.beginDelayedTransition(main_layout, changeBounds);
            newConstraint.applyTo(main_layout);
        }
    }

    /**
     * green_coin4 starts in quadrant 4, red's corner, and slides into quadrant 2 when red's step
     * reaches green's home at red's path index 4.
     */
    public void green_make_way_for_red(String arr){
        int view_id = R.id.green_coin4;
        Coin coin = (Coin) ((ImageView) findViewById(view_id)).getTag();
        if(coin.getLocation() == 0 && coin.getQuadrant() != 2){
            coin.setQuadrant(2);
            ConstraintSet newConstraint = new ConstraintSet();
            int target_h_id = get_h_guide_id(arr);
            int target_v_id = get_v_guide_id(arr);
            newConstraint.connect(view_id, ConstraintSet.LEFT, target_v_id, ConstraintSet.RIGHT, 1);
            newConstraint.connect(view_id, ConstraintSet.BOTTOM, target_h_id, ConstraintSet.TOP, 1);
            newConstraint.constrainHeight(view_id, 30);
            newConstraint.constrainWidth(view_id, 30);
            newConstraint.constrainMinHeight(view_id, findViewById(view_id).getHeight());
            newConstraint.constrainMinWidth(view_id, findViewById(view_id).getWidth());
            newConstraint.setRotation(view_id, findViewById(view_id).getRotation());
            ChangeBounds changeBounds = new ChangeBounds();
            AnticipateInterpolator anticipateInterpolator = new AnticipateInterpolator(1.0f);
            changeBounds.setInterpolator(anticipateInterpolator);
            changeBounds.setDuration(200);
            final int final_view_id = view_id;
            changeBounds.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {

                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    int grouped_by = 0;
                    for(int i=0;i<4;i++){
                        Coin tag = (Coin) findViewById(green_coin_ids[i]).getTag();
                        if(tag.getQuadrant() == 2 && tag.getLocation() == 0){
                            grouped_by += 1;
                        }
                    }
                    ((ImageView) findViewById(final_view_id)).setImageResource(green_coin_grouped_ids[grouped_by]);
                    findViewById(final_view_id).bringToFront();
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
            });
            TransitionManager.beginDelayedTransition(main_layout, changeBounds);
            newConstraint.applyTo(main_layout);
        }
    }

    /**
     * green_coin1 starts in quadrant 1, violet's corner, and slides into quadrant 2 when violet
     * reaches green's home at violet's path index 12.
     */
    public void green_make_way_for_violet(String arr){
        int view_id = R.id.green_coin1;

        Coin coin = (Coin) ((ImageView) findViewById(view_id)).getTag();
        if(coin.getLocation() == 0 && coin.getQuadrant() != 2){
            coin.setQuadrant(2);
            ConstraintSet newConstraint = new ConstraintSet();
            int target_h_id = get_h_guide_id(arr);
            int target_v_id = get_v_guide_id(arr);
            newConstraint.connect(view_id, ConstraintSet.LEFT, target_v_id, ConstraintSet.RIGHT, 1);
            newConstraint.connect(view_id, ConstraintSet.BOTTOM, target_h_id, ConstraintSet.TOP, 1);
            newConstraint.constrainHeight(view_id, 30);
            newConstraint.constrainWidth(view_id, 30);
            newConstraint.constrainMinHeight(view_id, findViewById(view_id).getHeight());
            newConstraint.constrainMinWidth(view_id, findViewById(view_id).getWidth());
            newConstraint.setRotation(view_id, findViewById(view_id).getRotation());
            ChangeBounds changeBounds = new ChangeBounds();
            AnticipateInterpolator anticipateInterpolator = new AnticipateInterpolator(1.0f);
            changeBounds.setInterpolator(anticipateInterpolator);
            changeBounds.setDuration(200);
            final int final_view_id = view_id;
            changeBounds.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {

                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    int grouped_by = 0;
                    for(int i=0;i<4;i++){
                        Coin tag = (Coin) findViewById(green_coin_ids[i]).getTag();
                        if(tag.getQuadrant() == 2 && tag.getLocation() == 0){
                            grouped_by += 1;
                        }
                    }
                    ((ImageView) findViewById(final_view_id)).setImageResource(green_coin_grouped_ids[grouped_by]);
                    findViewById(final_view_id).bringToFront();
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
            });
            TransitionManager.beginDelayedTransition(main_layout, changeBounds);
            newConstraint.applyTo(main_layout);
        }
    }

    /**
     * orange_coin4 sits in red's corner (quadrant 4) of orange's home and moves to orange's own
     * corner (quadrant 3) when red reaches "53" at red's path index 12.
     */
    public void orange_make_way_for_red(String arr){
        int view_id = R.id.orange_coin4;

        Coin coin = (Coin) ((ImageView) findViewById(view_id)).getTag();
        if(coin.getLocation() == 0 && coin.getQuadrant() != 3){
            coin.setQuadrant(3);
            ConstraintSet newConstraint = new ConstraintSet();
            int target_h_id = get_h_guide_id(arr);
            int target_v_id = get_v_guide_id(arr);
            newConstraint.connect(view_id, ConstraintSet.TOP, target_h_id, ConstraintSet.BOTTOM, 1);
            newConstraint.connect(view_id, ConstraintSet.RIGHT, target_v_id, ConstraintSet.LEFT, 1);
            newConstraint.constrainHeight(view_id, 30);
            newConstraint.constrainWidth(view_id, 30);
            newConstraint.constrainMinHeight(view_id, findViewById(view_id).getHeight());
            newConstraint.constrainMinWidth(view_id, findViewById(view_id).getWidth());
            newConstraint.setRotation(view_id, findViewById(view_id).getRotation());
            ChangeBounds changeBounds = new ChangeBounds();
            AnticipateInterpolator anticipateInterpolator = new AnticipateInterpolator(1.0f);
            changeBounds.setInterpolator(anticipateInterpolator);
            changeBounds.setDuration(200);
            final int final_view_id = view_id;
            changeBounds.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {

                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    int grouped_by = 0;
                    for(int i=0;i<4;i++){
                        Coin tag = (Coin) findViewById(orange_coin_ids[i]).getTag();
                        if(tag.getQuadrant() == 3 && tag.getLocation() == 0){
                            grouped_by += 1;
                        }
                    }
                    ((ImageView) findViewById(final_view_id)).setImageResource(orange_coin_grouped_ids[grouped_by]);
                    findViewById(final_view_id).bringToFront();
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
            });
            TransitionManager.beginDelayedTransition(main_layout, changeBounds);
            newConstraint.applyTo(main_layout);
        }
    }

    /**
     * orange_coin2 sits in green's corner (quadrant 2) and moves to quadrant 3 when green reaches
     * orange's home at green's path index 8.
     */
    public void orange_make_way_for_green(String arr){
        int view_id = R.id.orange_coin2;

        Coin coin = (Coin) ((ImageView) findViewById(view_id)).getTag();
        if(coin.getLocation() == 0 && coin.getQuadrant() != 3){
            coin.setQuadrant(3);
            ConstraintSet newConstraint = new ConstraintSet();
            int target_h_id = get_h_guide_id(arr);
            int target_v_id = get_v_guide_id(arr);
            newConstraint.connect(view_id, ConstraintSet.TOP, target_h_id, ConstraintSet.BOTTOM, 1);
            newConstraint.connect(view_id, ConstraintSet.RIGHT, target_v_id, ConstraintSet.LEFT, 1);
            newConstraint.constrainHeight(view_id, 30);
            newConstraint.constrainWidth(view_id, 30);
            newConstraint.constrainMinHeight(view_id, findViewById(view_id).getHeight());
            newConstraint.constrainMinWidth(view_id, findViewById(view_id).getWidth());
            newConstraint.setRotation(view_id, findViewById(view_id).getRotation());
            ChangeBounds changeBounds = new ChangeBounds();
            AnticipateInterpolator anticipateInterpolator = new AnticipateInterpolator(1.0f);
            changeBounds.setInterpolator(anticipateInterpolator);
            changeBounds.setDuration(200);
            final int final_view_id = view_id;
            changeBounds.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {

                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    int grouped_by = 0;
                    for(int i=0;i<4;i++){
                        Coin tag = (Coin) findViewById(orange_coin_ids[i]).getTag();
                        if(tag.getQuadrant() == 3 && tag.getLocation() == 0){
                            grouped_by += 1;
                        }
                    }
                    ((ImageView) findViewById(final_view_id)).setImageResource(orange_coin_grouped_ids[grouped_by]);
                    findViewById(final_view_id).bringToFront();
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
            });
            TransitionManager.beginDelayedTransition(main_layout, changeBounds);
            newConstraint.applyTo(main_layout);
        }
    }

    /**
     * orange_coin1 sits in violet's corner (quadrant 1) and moves to quadrant 3 when violet
     * reaches orange's home at violet's path index 4.
     */
    public void orange_make_way_for_violet(String arr){
        int view_id = R.id.orange_coin1;

        Coin coin = (Coin) ((ImageView) findViewById(view_id)).getTag();
        if(coin.getLocation() == 0 && coin.getQuadrant() != 3){
            coin.setQuadrant(3);
            ConstraintSet newConstraint = new ConstraintSet();
            int target_h_id = get_h_guide_id(arr);
            int target_v_id = get_v_guide_id(arr);
            newConstraint.connect(view_id, ConstraintSet.TOP, target_h_id, ConstraintSet.BOTTOM, 1);
            newConstraint.connect(view_id, ConstraintSet.RIGHT, target_v_id, ConstraintSet.LEFT, 1);
            newConstraint.constrainHeight(view_id, 30);
            newConstraint.constrainWidth(view_id, 30);
            newConstraint.constrainMinHeight(view_id, findViewById(view_id).getHeight());
            newConstraint.constrainMinWidth(view_id, findViewById(view_id).getWidth());
            newConstraint.setRotation(view_id, findViewById(view_id).getRotation());
            ChangeBounds changeBounds = new ChangeBounds();
            AnticipateInterpolator anticipateInterpolator = new AnticipateInterpolator(1.0f);
            changeBounds.setInterpolator(anticipateInterpolator);
            changeBounds.setDuration(200);
            final int final_view_id = view_id;
            changeBounds.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {

                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    int grouped_by = 0;
                    for(int i=0;i<4;i++){
                        Coin tag = (Coin) findViewById(orange_coin_ids[i]).getTag();
                        if(tag.getQuadrant() == 3 && tag.getLocation() == 0){
                            grouped_by += 1;
                        }
                    }
                    ((ImageView) findViewById(final_view_id)).setImageResource(orange_coin_grouped_ids[grouped_by]);
                    findViewById(final_view_id).bringToFront();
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
            });
            TransitionManager.beginDelayedTransition(main_layout, changeBounds);
            newConstraint.applyTo(main_layout);
        }
    }

    /**
     * red_coin2 sits in green's corner (quadrant 2) of red's home and moves to red's own corner
     * (quadrant 4) when green reaches "35" at green's path index 12.
     */
    public void red_make_way_for_green(String arr){
        int view_id = R.id.red_coin2;

        Coin coin = (Coin) ((ImageView) findViewById(view_id)).getTag();
        if(coin.getLocation() == 0 && coin.getQuadrant() != 4){
            coin.setQuadrant(4);
            ConstraintSet newConstraint = new ConstraintSet();
            int target_h_id = get_h_guide_id(arr);
            int target_v_id = get_v_guide_id(arr);
            newConstraint.connect(view_id, ConstraintSet.TOP, target_h_id, ConstraintSet.BOTTOM, 1);
            newConstraint.connect(view_id, ConstraintSet.LEFT, target_v_id, ConstraintSet.RIGHT, 1);
            newConstraint.constrainHeight(view_id, 30);
            newConstraint.constrainWidth(view_id, 30);
            newConstraint.constrainMinHeight(view_id, findViewById(view_id).getHeight());
            newConstraint.constrainMinWidth(view_id, findViewById(view_id).getWidth());
            newConstraint.setRotation(view_id, findViewById(view_id).getRotation());
            ChangeBounds changeBounds = new ChangeBounds();
            AnticipateInterpolator anticipateInterpolator = new AnticipateInterpolator(1.0f);
            changeBounds.setInterpolator(anticipateInterpolator);
            changeBounds.setDuration(200);
            final int final_view_id = view_id;
            changeBounds.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {

                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    int grouped_by = 0;
                    for(int i=0;i<4;i++){
                        Coin tag = (Coin) findViewById(red_coin_ids[i]).getTag();
                        if(tag.getQuadrant() == 4 && tag.getLocation() == 0){
                            grouped_by += 1;
                        }
                    }
                    ((ImageView) findViewById(final_view_id)).setImageResource(red_coin_grouped_ids[grouped_by]);
                    findViewById(final_view_id).bringToFront();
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
            });
            TransitionManager.beginDelayedTransition(main_layout, changeBounds);
            newConstraint.applyTo(main_layout);
        }
    }

    /**
     * red_coin1 sits in violet's corner (quadrant 1) and moves to quadrant 4 when violet reaches
     * red's home at violet's path index 8.
     */
    public void red_make_way_for_violet(String arr){
        int view_id = R.id.red_coin1;

        Coin coin = (Coin) ((ImageView) findViewById(view_id)).getTag();
        if(coin.getLocation() == 0 && coin.getQuadrant() != 4){
            coin.setQuadrant(4);
            ConstraintSet newConstraint = new ConstraintSet();
            int target_h_id = get_h_guide_id(arr);
            int target_v_id = get_v_guide_id(arr);
            newConstraint.connect(view_id, ConstraintSet.TOP, target_h_id, ConstraintSet.BOTTOM, 1);
            newConstraint.connect(view_id, ConstraintSet.LEFT, target_v_id, ConstraintSet.RIGHT, 1);
            newConstraint.constrainHeight(view_id, 30);
            newConstraint.constrainWidth(view_id, 30);
            newConstraint.constrainMinHeight(view_id, findViewById(view_id).getHeight());
            newConstraint.constrainMinWidth(view_id, findViewById(view_id).getWidth());
            newConstraint.setRotation(view_id, findViewById(view_id).getRotation());
            ChangeBounds changeBounds = new ChangeBounds();
            AnticipateInterpolator anticipateInterpolator = new AnticipateInterpolator(1.0f);
            changeBounds.setInterpolator(anticipateInterpolator);
            changeBounds.setDuration(200);
            final int final_view_id = view_id;
            changeBounds.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {

                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    int grouped_by = 0;
                    for(int i=0;i<4;i++){
                        Coin tag = (Coin) findViewById(red_coin_ids[i]).getTag();
                        if(tag.getQuadrant() == 4 && tag.getLocation() == 0){
                            grouped_by += 1;
                        }
                    }
                    ((ImageView) findViewById(final_view_id)).setImageResource(red_coin_grouped_ids[grouped_by]);
                    findViewById(final_view_id).bringToFront();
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
            });
            TransitionManager.beginDelayedTransition(main_layout, changeBounds);
            newConstraint.applyTo(main_layout);
        }
    }

    /**
     * red_coin3 sits in orange's corner (quadrant 3) and moves to quadrant 4 when orange reaches
     * red's home at orange's path index 4.
     */
    public void red_make_way_for_orange(String arr){
        int view_id = R.id.red_coin3;

        Coin coin = (Coin) ((ImageView) findViewById(view_id)).getTag();
        if(coin.getLocation() == 0 && coin.getQuadrant() != 4){
            coin.setQuadrant(4);
            ConstraintSet newConstraint = new ConstraintSet();
            int target_h_id = get_h_guide_id(arr);
            int target_v_id = get_v_guide_id(arr);
            newConstraint.connect(view_id, ConstraintSet.TOP, target_h_id, ConstraintSet.BOTTOM, 1);
            newConstraint.connect(view_id, ConstraintSet.LEFT, target_v_id, ConstraintSet.RIGHT, 1);
            newConstraint.constrainHeight(view_id, 30);
            newConstraint.constrainWidth(view_id, 30);
            newConstraint.constrainMinHeight(view_id, findViewById(view_id).getHeight());
            newConstraint.constrainMinWidth(view_id, findViewById(view_id).getWidth());
            newConstraint.setRotation(view_id, findViewById(view_id).getRotation());
            ChangeBounds changeBounds = new ChangeBounds();
            AnticipateInterpolator anticipateInterpolator = new AnticipateInterpolator(1.0f);
            changeBounds.setInterpolator(anticipateInterpolator);
            changeBounds.setDuration(200);
            final int final_view_id = view_id;
            changeBounds.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {

                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    int grouped_by = 0;
                    for(int i=0;i<4;i++){
                        Coin tag = (Coin) findViewById(red_coin_ids[i]).getTag();
                        if(tag.getQuadrant() == 4 && tag.getLocation() == 0){
                            grouped_by += 1;
                        }
                    }
                    ((ImageView) findViewById(final_view_id)).setImageResource(red_coin_grouped_ids[grouped_by]);
                    findViewById(final_view_id).bringToFront();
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
            });
            TransitionManager.beginDelayedTransition(main_layout, changeBounds);
            newConstraint.applyTo(main_layout);
        }
    }

    /**
     * violet_coin3 sits in orange's corner (quadrant 3) of violet's home and moves to violet's own
     * corner (quadrant 1) when orange reaches "31" at orange's path index 12.
     */
    public void violet_make_way_for_orange(String arr){
        int view_id = R.id.violet_coin3;

        Coin coin = (Coin) ((ImageView) findViewById(view_id)).getTag();
        if(coin.getLocation() == 0 && coin.getQuadrant() != 1){
            coin.setQuadrant(1);
            ConstraintSet newConstraint = new ConstraintSet();
            int target_h_id = get_h_guide_id(arr);
            int target_v_id = get_v_guide_id(arr);
            newConstraint.connect(view_id, ConstraintSet.BOTTOM, target_h_id, ConstraintSet.TOP, 1);
            newConstraint.connect(view_id, ConstraintSet.RIGHT, target_v_id, ConstraintSet.LEFT, 1);
            newConstraint.constrainHeight(view_id, 30);
            newConstraint.constrainWidth(view_id, 30);
            newConstraint.constrainMinHeight(view_id, findViewById(view_id).getHeight());
            newConstraint.constrainMinWidth(view_id, findViewById(view_id).getWidth());
            newConstraint.setRotation(view_id, findViewById(view_id).getRotation());
            ChangeBounds changeBounds = new ChangeBounds();
            AnticipateInterpolator anticipateInterpolator = new AnticipateInterpolator(1.0f);
            changeBounds.setInterpolator(anticipateInterpolator);
            changeBounds.setDuration(200);
            final int final_view_id = view_id;
            changeBounds.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {

                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    int grouped_by = 0;
                    for(int i=0;i<4;i++){
                        Coin tag = (Coin) findViewById(violet_coin_ids[i]).getTag();
                        if(tag.getQuadrant() == 1 && tag.getLocation() == 0){
                            grouped_by += 1;
                        }
                    }
                    ((ImageView) findViewById(final_view_id)).setImageResource(violet_coin_grouped_ids[grouped_by]);
                    findViewById(final_view_id).bringToFront();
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
            });
            TransitionManager.beginDelayedTransition(main_layout, changeBounds);
            newConstraint.applyTo(main_layout);
        }
    }

    /**
     * violet_coin4 sits in red's corner (quadrant 4) and moves to quadrant 1 when red reaches
     * violet's home at red's path index 8.
     */
    public void violet_make_way_for_red(String arr){
        int view_id = R.id.violet_coin4;
        Coin coin = (Coin) ((ImageView) findViewById(view_id)).getTag();
        if(coin.getLocation() == 0 && coin.getQuadrant() != 1){
            coin.setQuadrant(1);
            ConstraintSet newConstraint = new ConstraintSet();
            int target_h_id = get_h_guide_id(arr);
            int target_v_id = get_v_guide_id(arr);
            newConstraint.connect(view_id, ConstraintSet.BOTTOM, target_h_id, ConstraintSet.TOP, 1);
            newConstraint.connect(view_id, ConstraintSet.RIGHT, target_v_id, ConstraintSet.LEFT, 1);
            newConstraint.constrainHeight(view_id, 30);
            newConstraint.constrainWidth(view_id, 30);
            newConstraint.constrainMinHeight(view_id, findViewById(view_id).getHeight());
            newConstraint.constrainMinWidth(view_id, findViewById(view_id).getWidth());
            newConstraint.setRotation(view_id, findViewById(view_id).getRotation());
            ChangeBounds changeBounds = new ChangeBounds();
            AnticipateInterpolator anticipateInterpolator = new AnticipateInterpolator(1.0f);
            changeBounds.setInterpolator(anticipateInterpolator);
            changeBounds.setDuration(200);
            final int final_view_id = view_id;
            changeBounds.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {

                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    int grouped_by = 0;
                    for(int i=0;i<4;i++){
                        Coin tag = (Coin) findViewById(violet_coin_ids[i]).getTag();
                        if(tag.getQuadrant() == 1 && tag.getLocation() == 0){
                            grouped_by += 1;
                        }
                    }
                    ((ImageView) findViewById(final_view_id)).setImageResource(violet_coin_grouped_ids[grouped_by]);
                    findViewById(final_view_id).bringToFront();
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
            });
            TransitionManager.beginDelayedTransition(main_layout, changeBounds);
            newConstraint.applyTo(main_layout);
        }
    }

    /**
     * violet_coin2 sits in green's corner (quadrant 2) and moves to quadrant 1 when green reaches
     * violet's home at green's path index 4.
     */
    public void violet_make_way_for_green(String arr){
        int view_id = R.id.violet_coin2;
        Coin coin = (Coin) ((ImageView) findViewById(view_id)).getTag();
        if(coin.getLocation() == 0 && coin.getQuadrant() != 1){
            coin.setQuadrant(1);
            ConstraintSet newConstraint = new ConstraintSet();
            int target_h_id = get_h_guide_id(arr);
            int target_v_id = get_v_guide_id(arr);
            newConstraint.connect(view_id, ConstraintSet.BOTTOM, target_h_id, ConstraintSet.TOP, 1);
            newConstraint.connect(view_id, ConstraintSet.RIGHT, target_v_id, ConstraintSet.LEFT, 1);
            newConstraint.constrainHeight(view_id, 30);
            newConstraint.constrainWidth(view_id, 30);
            newConstraint.constrainMinHeight(view_id, findViewById(view_id).getHeight());
            newConstraint.constrainMinWidth(view_id, findViewById(view_id).getWidth());
            newConstraint.setRotation(view_id, findViewById(view_id).getRotation());
            ChangeBounds changeBounds = new ChangeBounds();
            AnticipateInterpolator anticipateInterpolator = new AnticipateInterpolator(1.0f);
            changeBounds.setInterpolator(anticipateInterpolator);
            changeBounds.setDuration(200);
            final int final_view_id = view_id;
            changeBounds.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {

                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    int grouped_by = 0;
                    for(int i=0;i<4;i++){
                        Coin tag = (Coin) findViewById(violet_coin_ids[i]).getTag();
                        if(tag.getQuadrant() == 1 && tag.getLocation() == 0){
                            grouped_by += 1;
                        }
                    }
                    ((ImageView) findViewById(final_view_id)).setImageResource(violet_coin_grouped_ids[grouped_by]);
                    findViewById(final_view_id).bringToFront();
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
            });
            TransitionManager.beginDelayedTransition(main_layout, changeBounds);
            newConstraint.applyTo(main_layout);
        }
    }

    /**
     * Turns a row digit into an array index: '1' to '5' give 0 to 4, and any other character also
     * gives 4, unlike get_h_guide_id, which returns 0 for such a character.
     */
    public int get_h_index(String arr){
        if(arr.charAt(0)=='1'){ return 0; }
        else if(arr.charAt(0)=='2'){ return 1; }
        else if(arr.charAt(0)=='3'){ return 2; }
        else if(arr.charAt(0)=='4'){ return 3; }
        else { return 4;}
    }

    /**
     * Turns a column digit into an array index the same way, with 4 as the result for '5' and for
     * any other character.
     */
    public int get_v_index(String arr){
        int v_index = 4;
        if(arr.charAt(1)=='1'){v_index = 0;}
        else if(arr.charAt(1)=='2'){v_index = 1;}
        else if(arr.charAt(1)=='3'){v_index = 2;}
        else if(arr.charAt(1)=='4'){v_index = 3;}
        return v_index;
    }

    /**
     * Turns a row digit into the guideline id for that row. A result of 0 means there is no
     * guideline, and the move methods then stop without changing the layout.
     */
    public int get_h_guide_id(String arr){
        if(arr.charAt(0)=='1') return h_guide_ids[0];
        else if(arr.charAt(0)=='2') return h_guide_ids[1];
        else if(arr.charAt(0)=='3') return h_guide_ids[2];
        else if(arr.charAt(0)=='4') return h_guide_ids[3];
        else if(arr.charAt(0)=='5') return h_guide_ids[4];
        else return 0;
    }

    /**
     * Turns a column digit into the column's guideline id, returning 0 for a character outside '1'
     * to '5'.
     */
    public int get_v_guide_id(String arr){
        if(arr.charAt(1)=='1') return v_guide_ids[0];
        else if(arr.charAt(1)=='2') return v_guide_ids[1];
        else if(arr.charAt(1)=='3') return v_guide_ids[2];
        else if(arr.charAt(1)=='4') return v_guide_ids[3];
        else if(arr.charAt(1)=='5') return v_guide_ids[4];
        else return 0;
    }

    /**
     * Green's fields, used the same way as the matching fields of the other colors declared above.
     */
    final int[] green_coin_grouped_ids = {R.drawable.ic_green_coin,R.drawable.ic_green_coin,R.drawable.ic_green_coin2, R.drawable.ic_green_coin3, R.drawable.ic_green_coin4};
    int green_slided = 1;
    /**
     * Green's path starts at its home "13" and, like the others, reaches the center "33" at index
     * 24 after 16 outer and 8 inner cells.
     */
    final String[] green_path = {"13","12","11","21","31","41","51","52","53","54","55","45","35","25","15","14","24","34","44","43","42","32","22","23","33"};
    final int[] green_coin_ids = {R.id.green_coin1, R.id.green_coin2, R.id.green_coin3, R.id.green_coin4};
    boolean green_tod = false;
    TextView green_dice;

    /**
     * Played once per forward step from simulate's transition start and cut off after 2 seconds.
     * Like every sound method here, it plays only when the "sound" preference is on.
     */
    void play_movement_music(){
        SharedPreferences preferences = getSharedPreferences("sound_pref", MODE_PRIVATE);
        boolean is_on = preferences.getBoolean("sound",false);
        if(is_on){
            Thread background_audio = new Thread(){
                public void run(){
                    try {
                        MediaPlayer mediaPlayer1 = MediaPlayer.create(getApplicationContext(), R.raw.player_movement_sound);
                        mediaPlayer1.start();
                        sleep(2000);
                        mediaPlayer1.stop();
                        mediaPlayer1.release();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
            background_audio.start();
        }
    }

    /**
     * Played on each capture. A separate thread holds the player for 2 seconds and then releases
     * it.
     */
    void play_player_kill_music(){
        SharedPreferences preferences = getSharedPreferences("sound_pref", MODE_PRIVATE);
        boolean is_on = preferences.getBoolean("sound",false);
        if(is_on){
            Thread background_audio = new Thread(){
                public void run(){
                    try {
                        MediaPlayer mediaPlayer1 = MediaPlayer.create(getApplicationContext(), R.raw.send_opponent_home);
                        mediaPlayer1.start();
                        sleep(2000);
                        mediaPlayer1.stop();
                        mediaPlayer1.release();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
            background_audio.start();
        }
    }

    /**
     * Played at every roll, including the computer's rolls, for up to 2 seconds.
     */
    void play_dice_roll_music(){
        SharedPreferences preferences = getSharedPreferences("sound_pref", MODE_PRIVATE);
        boolean is_on = preferences.getBoolean("sound",false);
        if(is_on){
            Thread background_audio = new Thread(){
                public void run(){
                    try {
                        MediaPlayer mediaPlayer1 = MediaPlayer.create(getApplicationContext(), R.raw.dice_roll_music);
                        mediaPlayer1.start();
                        sleep(2000);
                        mediaPlayer1.stop();
                        mediaPlayer1.release();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
            background_audio.start();
        }
    }

    /**
     * Played when a color finishes. It is allowed to run for up to 4 seconds before the player is
     * stopped and released.
     */
    void play_victory_sound(){
        SharedPreferences preferences = getSharedPreferences("sound_pref", MODE_PRIVATE);
        boolean is_on = preferences.getBoolean("sound",false);
        if(is_on){
            Thread background_audio = new Thread(){
                public void run(){
                    try {
                        MediaPlayer mediaPlayer1 = MediaPlayer.create(getApplicationContext(), R.raw.crowd_cheer);
                        mediaPlayer1.start();
                        sleep(4000);
                        mediaPlayer1.stop();
                        mediaPlayer1.release();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
            background_audio.start();
        }
    }

    /**
     * Played by update_turn each time the turn passes to an active player, for up to 4 seconds.
     */
    void play_turn_update_sound(){
        SharedPreferences preferences = getSharedPreferences("sound_pref", MODE_PRIVATE);
        boolean is_on = preferences.getBoolean("sound",false);
        if(is_on){
            Thread background_audio = new Thread(){
                public void run(){
                    try {
                        MediaPlayer mediaPlayer1 = MediaPlayer.create(getApplicationContext(), R.raw.turn_update_music);
                        mediaPlayer1.start();
                        sleep(4000);
                        mediaPlayer1.stop();
                        mediaPlayer1.release();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
            background_audio.start();
        }
    }

    /**
     * Also vibrates for 200 ms before playing the click, but only when the sound preference is on,
     * so with sound off there is neither a sound nor a vibration.
     */
    void play_button_click_sound(){
        SharedPreferences preferences = getSharedPreferences("sound_pref", MODE_PRIVATE);
        boolean is_on = preferences.getBoolean("sound",false);
        if(is_on){
            Thread background_audio = new Thread(){
                public void run(){
                    try {
                        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { v.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE)); } else { v.vibrate(200); }
                        MediaPlayer mediaPlayer1 = MediaPlayer.create(getApplicationContext(), R.raw.button_click);
                        mediaPlayer1.start();
                        sleep(2000);
                        mediaPlayer1.stop();
                        mediaPlayer1.release();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
            background_audio.start();
        }
    }
}
