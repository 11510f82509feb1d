package nf.co.ankushrodewad.champul;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.animation.AnticipateInterpolator;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

public class OnlineMode extends AppCompatActivity {
    /**
     * Indexed by slided[3] after it is incremented. Entries 0 and 1 are the same drawable, and the
     * highest usable index is 4.
     */
    final int[] violet_coin_grouped_ids = {R.drawable.ic_violet_coin, R.drawable.ic_violet_coin,  R.drawable.ic_violet_coin2,  R.drawable.ic_violet_coin3,  R.drawable.ic_violet_coin4};
    Integer[] slided;                                   //indexes for grouped coin images
    ConstraintLayout main_layout;                       //main layout of the screen





    /**
     * Reads only the first character, so the string must not be empty. '1' to '4' give 0 to 3 and
     * any other character gives 4, so "23" gives 1.
     */
    public int get_h_index(String num){
        if (num.charAt(0) == '1'){
            return 0;
        }else if (num.charAt(0) == '2'){
            return 1;
        }else if (num.charAt(0) == '3'){
            return 2;
        }else if (num.charAt(0) == '4'){
            return 3;
        }else{
            return 4;
        }
    }

    /**
     * Reads the second character, so the string needs at least two characters. '1' to '4' give 0
     * to 3 and anything else gives 4, so "23" gives 2.
     */
    public int get_v_index(String num){
        if (num.charAt(1) == '1'){
            return 0;
        }else if (num.charAt(1) == '2'){
            return 1;
        }else if (num.charAt(1) == '3'){
            return 2;
        }else if (num.charAt(1) == '4'){
            return 3;
        }else{
            return 4;
        }
    }

    /**
     * Maps the first character '1' to '5' onto the matching horizontal guideline. Any other
     * character returns 0, and the caller passes that on to connect unchanged.
     */
    public int get_h_guide_id(String num){
        if (num.charAt(0) == '1'){
            return R.id.h1_guide;
        }else if (num.charAt(0) == '2'){
            return R.id.h2_guide;
        }else if (num.charAt(0) == '3'){
            return R.id.h3_guide;
        }else if (num.charAt(0) == '4'){
            return R.id.h4_guide;
        }else if (num.charAt(0) == '5'){
            return R.id.h5_guide;
        }else {
            return 0;
        }
    }

    /**
     * Maps the second character '1' to '5' onto the matching vertical guideline. Any other
     * character returns 0, as in get_h_guide_id.
     */
    public int get_v_guide_id(String num){
        if (num.charAt(1) == '1'){
            return R.id.v1_guide;
        }else if (num.charAt(1) == '2'){
            return R.id.v2_guide;
        }else if (num.charAt(1) == '3'){
            return R.id.v3_guide;
        }else if (num.charAt(1) == '4'){
            return R.id.v4_guide;
        }else if (num.charAt(1) == '5'){
            return R.id.v5_guide;
        }else {
            return 0;
        }
    }

    /**
     * Always moves violet_coin4, never the coin named by pos. The tag on the view must be a Coin
     * for the cast to succeed.
     */
    public void violet_make_way_for_red(final String pos){
        final int coin_id = R.id.violet_coin4;

        Coin coin = ((Coin)((ImageView)findViewById(coin_id)).getTag());
        // Acts only while the coin is at location 0 and not yet in quadrant 1.
        if (coin.getLocation() == 0){
            if (coin.getQuadrant() != 1){
                // The quadrant is set before the animation starts, so a repeat call during or
                // after the move does nothing.
                coin.setQuadrant(1);
                ConstraintSet constraint = new ConstraintSet();
                int h_guide_id = get_h_guide_id(pos);
                int v_guide_id = get_v_guide_id(pos);


                //moving the current selected coin
                constraint.connect(coin_id, ConstraintSet.BOTTOM, h_guide_id, ConstraintSet.TOP, 1);
                // Bottom goes above the horizontal guide and right goes left of the vertical
                // guide, so the coin sits at the upper-left of their crossing with a 1 pixel
                // margin.
                constraint.connect(coin_id, ConstraintSet.RIGHT, v_guide_id, ConstraintSet.LEFT, 1);


                // 30 is in pixels, but the minimums below are the current size, so the coin does
                // not shrink below its present size.
                constraint.constrainHeight(coin_id, 30);                          //it is used to constrain the height
                constraint.constrainWidth(coin_id, 30);                           //it is used to constrain the width
                constraint.constrainMinHeight(coin_id, findViewById(coin_id).getHeight());    //it is used to maintain the minimum height of the coin
                constraint.constrainMinWidth(coin_id, findViewById(coin_id).getWidth());      //it is used to maintain the min width of the coin
                constraint.setRotation(coin_id, findViewById(coin_id).getRotation());               //it is used to maintain the rotation of the coin

                ChangeBounds transition = new ChangeBounds();
                // A tension of 1.0 pulls the coin back slightly before it travels to the new spot
                // over 500 ms.
                transition.setInterpolator(new AnticipateInterpolator(1.0f));
                transition.setDuration(500);
                transition.addListener(new Transition.TransitionListener() {
                    @Override
                    public void onTransitionStart(Transition transition) {
                    }

                    @Override
                    public void onTransitionEnd(Transition transition) {
                        ((ImageView)findViewById(coin_id)).setImageResource(violet_coin_grouped_ids[++slided[3]]);
                        // Keeps the regrouped coin drawn above the others after the image swap.
                        findViewById(coin_id).bringToFront();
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

                // Must come before applyTo so the layout change is captured and animated, not
                // applied in one jump.
                TransitionManager.beginDelayedTransition(main_layout,transition);
                constraint.applyTo(main_layout);       //applying the new constraints on the main layout
            }
        }

    }

    /**
     * Same steps as violet_make_way_for_red, but for violet_coin2 and with the shared slided[3]
     * counter.
     */
    public void violet_make_way_for_green(final String pos){
        final int coin_id = R.id.violet_coin2;

        Coin coin = ((Coin)((ImageView)findViewById(coin_id)).getTag());
        if (coin.getLocation() == 0){
            if (coin.getQuadrant() != 1){
                coin.setQuadrant(1);
                ConstraintSet constraint = new ConstraintSet();
                int h_guide_id = get_h_guide_id(pos);
                int v_guide_id = get_v_guide_id(pos);


                //moving the current selected coin
                constraint.connect(coin_id, ConstraintSet.BOTTOM, h_guide_id, ConstraintSet.TOP, 1);
                constraint.connect(coin_id, ConstraintSet.RIGHT, v_guide_id, ConstraintSet.LEFT, 1);


                constraint.constrainHeight(coin_id, 30);                          //it is used to constrain the height
                constraint.constrainWidth(coin_id, 30);                           //it is used to constrain the width
                constraint.constrainMinHeight(coin_id, findViewById(coin_id).getHeight());    //it is used to maintain the minimum height of the coin
                constraint.constrainMinWidth(coin_id, findViewById(coin_id).getWidth());      //it is used to maintain the min width of the coin
                constraint.setRotation(coin_id, findViewById(coin_id).getRotation());               //it is used to maintain the rotation of the coin

                ChangeBounds transition = new ChangeBounds();
                transition.setInterpolator(new AnticipateInterpolator(1.0f));
                transition.setDuration(500);
                transition.addListener(new Transition.TransitionListener() {
                    @Override
                    public void onTransitionStart(Transition transition) {
                    }

                    @Override
                    public void onTransitionEnd(Transition transition) {
                        ((ImageView)findViewById(coin_id)).setImageResource(violet_coin_grouped_ids[++slided[3]]);
                        findViewById(coin_id).bringToFront();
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

                TransitionManager.beginDelayedTransition(main_layout,transition);
                constraint.applyTo(main_layout);       //applying the new constraints on the main layout
            }
        }

    }

    void play_movement_music(){
        SharedPreferences conf = getSharedPreferences("sound_pref", Context.MODE_PRIVATE);
        // The preference defaults to false, so nothing plays until sound has been turned on.
        if (conf.getBoolean("sound",false)) {
            // Runs on its own thread because sleep blocks for the whole clip length.
            new Thread() {
                public void run() {
                    try {
                        final MediaPlayer music = MediaPlayer.create(getApplicationContext(), R.raw.player_movement_sound);
                        music.start();
                        // Playback is cut off after 2 seconds whatever the clip length, and the
                        // player is then released.
                        sleep(2000);
                        music.stop();
                        music.release();
                    } catch (final InterruptedException e) {e.printStackTrace();}
                }
            }.start();
        }
    }

    void play_player_kill_music(){
        SharedPreferences conf = getSharedPreferences("sound_pref", Context.MODE_PRIVATE);
        if (conf.getBoolean("sound",false)) {
            new Thread() {
                public void run() {
                    try {
                        final MediaPlayer music = MediaPlayer.create(getApplicationContext(), R.raw.send_opponent_home);
                        music.start();
                        sleep(2000);
                        music.stop();
                        music.release();
                    } catch (final InterruptedException e) {e.printStackTrace();}
                }
            }.start();
        }
    }

    void play_dice_roll_music(){
        SharedPreferences conf = getSharedPreferences("sound_pref", Context.MODE_PRIVATE);
        if (conf.getBoolean("sound",false)) {
            new Thread() {
                public void run() {
                    try {
                        final MediaPlayer music = MediaPlayer.create(getApplicationContext(), R.raw.dice_roll_music);
                        music.start();
                        sleep(2000);
                        music.stop();
                        music.release();

                    } catch (final InterruptedException e) {e.printStackTrace();}
                }
            }.start();
        }
    }

    void play_victory_sound(){
        SharedPreferences conf = getSharedPreferences("sound_pref", Context.MODE_PRIVATE);
        if (conf.getBoolean("sound",false)) {
            new Thread() {
                public void run() {
                    try {
                        final MediaPlayer music = MediaPlayer.create(getApplicationContext(), R.raw.crowd_cheer);
                        music.start();
                        // The victory clip gets 4 seconds before it is stopped.
                        sleep(4000);
                        music.stop();
                        music.release();

                    } catch (final InterruptedException e) {e.printStackTrace();}
                }
            }.start();
        }
    }

    void play_turn_update_sound(){
        SharedPreferences conf = getSharedPreferences("sound_pref", Context.MODE_PRIVATE);
        if (conf.getBoolean("sound",false)) {
            new Thread() {
                public void run() {
                    try {
                        final MediaPlayer music = MediaPlayer.create(getApplicationContext(), R.raw.turn_update_music);
                        music.start();
                        sleep(4000);
                        music.stop();
                        music.release();

                    } catch (final InterruptedException e) {e.printStackTrace();}
                }
            }.start();
        }
    }

    void play_click_ack_sound(){
        SharedPreferences conf = getSharedPreferences("sound_pref", Context.MODE_PRIVATE);
        if (conf.getBoolean("sound",false)) {
            new Thread() {
                public void run() {
                    try {
                        final MediaPlayer music = MediaPlayer.create(getApplicationContext(), R.raw.online_btn_ack);
                        music.start();
                        // The acknowledgement clip gets only 1 second.
                        sleep(1000);
                        music.stop();
                        music.release();

                    } catch (final InterruptedException e) {e.printStackTrace();}
                }
            }.start();
        }
    }

    void play_message_tone(){
        SharedPreferences conf = getSharedPreferences("sound_pref", Context.MODE_PRIVATE);
        if (conf.getBoolean("sound",false)) {
            new Thread() {
                public void run() {
                    try {
                        final MediaPlayer music = MediaPlayer.create(getApplicationContext(), R.raw.message_tone);
                        music.start();
                        // The message tone runs longest, at 5 seconds.
                        sleep(5000);
                        music.stop();
                        music.release();

                    } catch (final InterruptedException e) {e.printStackTrace();}
                }
            }.start();
        }
    }

    void play_button_click_sound(){
        SharedPreferences conf = getSharedPreferences("sound_pref", Context.MODE_PRIVATE);
        // Vibration is gated by the same sound preference, so it stays off whenever sound is off.
        if (conf.getBoolean("sound",false)) {
            new Thread() {
                public void run() {
                    try {
                        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        // VibrationEffect exists only from API 26, so older devices use the plain
                        // duration overload. Both paths vibrate for 200 ms.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            v.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                        else
                            v.vibrate(200);
                        final MediaPlayer music = MediaPlayer.create(getApplicationContext(), R.raw.button_click);
                        music.start();
                        sleep(2000);
                        music.stop();
                        music.release();

                    } catch (final InterruptedException e) {e.printStackTrace();}
                }
            }.start();
        }
    }


}
