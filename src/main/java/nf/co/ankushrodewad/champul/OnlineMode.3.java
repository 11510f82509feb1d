package nf.co.ankushrodewad.champul;

import android.annotation.SuppressLint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.pubnub.api.PubNub;
import java.util.ArrayList;

/**
 * Board screen for an online match. State is shared through the Firebase reference myRef and the
 * PubNub topic taken from the session id.
 */
@SuppressWarnings("ALL")
public class OnlineMode extends AppCompatActivity {
    /**
     * Each colour's path has 25 cells, and a coin's location indexes into it. Index 0 is the
     * colour's start cell, for orange "53", and every path ends at "33".
     */
    final String[] orange_path = {"53", "54", "55", "45", "35", "25", "15", "14", "13", "12", "11", "21", "31", "41", "51", "52", "42", "32", "22", "23", "24", "34", "44", "43", "33"};

    ConstraintLayout main_layout;


    //Turn Variables
    int current_turn;


    /**
     * Coin slots 0..3 for each colour. Their tags hold the Coin objects.
     */
    final int[] orange_coin_ids = {R.id.orange_coin1, R.id.orange_coin2, R.id.orange_coin3, R.id.orange_coin4};
    final int[] red_coin_ids = {R.id.red_coin1, R.id.red_coin2, R.id.red_coin3, R.id.red_coin4};
    final int[] green_coin_ids = {R.id.green_coin1, R.id.green_coin2, R.id.green_coin3, R.id.green_coin4};
    final int[] violet_coin_ids = {R.id.violet_coin1, R.id.violet_coin2, R.id.violet_coin3, R.id.violet_coin4};
    /**
     * Indexed by player slot 0..3 and read in onBackPressed.
     */
    Boolean[] are_dices_active;
    int[] dice_ids;
    final String[] red_path = {"35", "25", "15", "14", "13", "12", "11", "21", "31", "41", "51", "52", "53", "54", "55", "45", "44", "43", "42", "32", "22", "23", "24", "34", "33"};
    final String[] green_path = {"13", "12", "11", "21", "31", "41", "51", "52", "53", "54", "55", "45", "35", "25", "15", "14", "24", "34", "44", "43", "42", "32", "22", "23", "33"};
    final String[] violet_path = {"31", "41", "51", "52", "53", "54", "55", "45", "35", "25", "15", "14", "13", "12", "11", "21", "22", "23", "24", "34", "44", "43", "42", "32", "33"};

    //PUBNUB STUFF
    private PubNub pubnub;
    String topic;

    //Firebase Stuff
    DatabaseReference myRef;
    Player active_player;
    boolean syncTurnRefFlag;
    /**
     * Shows msg in the info view and plays the message tone.
     */
    public void publish_message(String msg) {
        final TextView tv = findViewById(R.id.tv_game_info);
        play_message_tone();
        tv.setText(msg);
        tv.postDelayed( new Runnable() {
            @Override
            public void run() {
                // Clears the text only if no newer message has replaced it within the 4 seconds.
                if(tv.getText().toString().equals(msg)) {
                    tv.setText("");
                }
            }
        }, 4000);
    }

    @Override
    public void onBackPressed() {
        // k counts the players whose dice are inactive.
        int k = 0;

        for(int i=0;i<4;i++){
            if(!are_dices_active[i]){
                k+=1;
            }
        }
        if(k>=3){
            super.onBackPressed();
        }
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View customView = inflater.inflate(R.layout.back_button_ui, null);
        int y = (int) (dm.heightPixels / 2f);
        // The popup covers the whole display.
        final PopupWindow mPopupWindow = new PopupWindow(
                customView,
                dm.widthPixels,
                dm.heightPixels
        );
        mPopupWindow.setElevation(5.0f);
        Button button_leave = customView.findViewById(R.id.button_leave);
        button_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play_button_click_sound();
                // The slots follow the colour order used throughout: orange 0, red 1, green 2,
                // violet 3.
                switch(active_player.getPlayer_color()){
                    case "orange":
                        // On this player's own turn the die must still be clicked so the turn
                        // passes on. The click waits until the inactive flag for slot 0 has
                        // finished writing.
                        if(current_turn==0) {
                            myRef.child("are_dices_active").child("0").setValue(false).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    myRef.child("do_update_flag").setValue(true);
                                    myRef.child("not_exited").child("0").setValue(false);
                                    myRef.child("sync_signal").child("0").setValue(false);
                                    myRef.child("dice_click_sync").child("0").setValue(true);
                                    // This click runs between the sync_signal false and true
                                    // writes for this slot, so the true write always comes after
                                    // the click.
                                    findViewById(dice_ids[0]).performClick();
                                    myRef.child("sync_signal").child("0").setValue(true);
                                }
                            });
                        }
                        else{
                            // When it is not this player's turn, the flags are only marked and no
                            // die is clicked.
                            myRef.child("are_dices_active").child("0").setValue(false);
                            myRef.child("not_exited").child("0").setValue(false);
                            myRef.child("sync_signal").child("0").setValue(true);
                            myRef.child("dice_click_sync").child("0").setValue(true);
                        }
                        break;
                    case "violet":
                        if(current_turn==3) {
                            myRef.child("are_dices_active").child("3").setValue(false).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    myRef.child("do_update_flag").setValue(true);
                                    myRef.child("not_exited").child("3").setValue(false);
                                    myRef.child("sync_signal").child("3").setValue(false);
                                    myRef.child("dice_click_sync").child("3").setValue(true);
                                    findViewById(dice_ids[3]).performClick();
                                    myRef.child("sync_signal").child("3").setValue(true);
                                }
                            });
                        }
                        else{
                            myRef.child("are_dices_active").child("3").setValue(false);
                            myRef.child("not_exited").child("3").setValue(false);
                            myRef.child("sync_signal").child("3").setValue(true);
                            myRef.child("dice_click_sync").child("3").setValue(true);
                        }
                        break;
                    case "green":
                        if(current_turn==2) {
                            myRef.child("are_dices_active").child("2").setValue(false).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    myRef.child("do_update_flag").setValue(true);
                                    myRef.child("not_exited").child("2").setValue(false);
                                    myRef.child("sync_signal").child("2").setValue(false);
                                    myRef.child("dice_click_sync").child("2").setValue(true);
                                    findViewById(dice_ids[2]).performClick();
                                    myRef.child("sync_signal").child("2").setValue(true);
                                }
                            });
                        }
                        else {
                            myRef.child("are_dices_active").child("2").setValue(false);
                            myRef.child("not_exited").child("2").setValue(false);
                            myRef.child("sync_signal").child("2").setValue(true);
                            myRef.child("dice_click_sync").child("2").setValue(true);
                        }
                        break;
                    case"red":
                        if(current_turn==1) {
                            myRef.child("are_dices_active").child("1").setValue(false).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    myRef.child("do_update_flag").setValue(true);
                                    myRef.child("not_exited").child("1").setValue(false);
                                    myRef.child("sync_signal").child("1").setValue(false);
                                    myRef.child("dice_click_sync").child("1").setValue(true);
                                    findViewById(dice_ids[1]).performClick();
                                    myRef.child("sync_signal").child("1").setValue(true);
                                }
                            });
                        }
                        else{
                            myRef.child("are_dices_active").child("1").setValue(false);
                            myRef.child("not_exited").child("1").setValue(false);
                            myRef.child("sync_signal").child("1").setValue(true);
                            myRef.child("dice_click_sync").child("1").setValue(true);
                        }
                        break;
                }

                // push() stores each message under a new unique key, so earlier messages are kept.
                myRef.child("messages").push().setValue(active_player.getPlayer_color() + ":*: left the match!");
                mPopupWindow.dismiss();
                pubnub.unsubscribeAll();
                // The result code is set before the activity closes so the caller receives 2.
                setResult(2);
                // This calls the activity's own superclass handler from inside the listener.
                OnlineMode.super.onBackPressed();
            }
        });
        Button button_cancel = customView.findViewById(R.id.button_cancel);
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play_button_click_sound();
                mPopupWindow.dismiss();
            }
        });
        // update() is called so that the focus change takes effect before the popup is shown.
        mPopupWindow.setFocusable(true);
        mPopupWindow.update();
        mPopupWindow.showAtLocation(this.main_layout, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onUserLeaveHint() {
        Log.d("onUserLeaveHint", "Home button pressed");
        super.onUserLeaveHint();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The session id is read again and PubNub is set up again on every resume. This pairs with
        // the unsubscribe in onPause.
        topic = getIntent().getStringExtra("session_id");
        publish_message("Reconnecting...");
        pubnub_init();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set on every pause, together with the PubNub unsubscribe.
        syncTurnRefFlag = true;
        pubnub.unsubscribeAll();
    }

    /**
     * Moves this turn's coins to the positions fetched for that turn. A null input does nothing,
     * and a turn outside 0..3 changes nothing.
     */
    public void check_and_correct_position_inconsistency(String pos_fetched, int turn) {
        if (pos_fetched == null) {
            return;
        }
        // Expects the "[a, b, c, d]" form that List.toString gives, such as "[0, 3, 12, 24]",
        // which yields {"0", "3", "12", "24"}. Fewer than four entries throws
        // ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
        String[] arr = pos_fetched.substring(1, pos_fetched.length() - 1).split(", ");
        ArrayList<Integer> fe_pos = new ArrayList<Integer>();
        for (int k = 0; k < 4; k++) {
            fe_pos.add(Integer.parseInt(arr[k]));
        }
        Coin temp;

        switch (turn) {
            case 0:
                for (int i = 0; i < 4; i++) {
                    // Each coin view's tag is cast to Coin, so a view without a Coin tag throws
                    // here.
                    temp = (Coin) findViewById(orange_coin_ids[i]).getTag();
                    if (fe_pos.get(i)!=temp.getLocation()) {
                        //trigger coin shift
                        if (fe_pos.get(i) > temp.getLocation()) {
                            // The fetched value is a path index, so it must lie in 0..24 or the
                            // path lookup throws.
                            simulate(fe_pos.get(i), orange_path[fe_pos.get(i)], "orange", orange_coin_ids[i], 1);
                        } else {
                            reverse_simulate(fe_pos.get(i), orange_path[fe_pos.get(i)], "orange", orange_coin_ids[i]);
                        }
                    }
                }
                break;
            case 1:
                for (int i = 0; i < 4; i++) {
                    temp = (Coin) findViewById(red_coin_ids[i]).getTag();
                    if (fe_pos.get(i)!=temp.getLocation()) {
                        //trigger coin shift
                        if (fe_pos.get(i) > temp.getLocation()) {
                            simulate(fe_pos.get(i), red_path[fe_pos.get(i)], "red", red_coin_ids[i], 1);
                        } else {
                            reverse_simulate(fe_pos.get(i), red_path[fe_pos.get(i)], "red", red_coin_ids[i]);
                        }
                    }
                }
                break;
            case 2:
                for (int i = 0; i < 4; i++) {
                    temp = (Coin) findViewById(green_coin_ids[i]).getTag();
                    if (fe_pos.get(i) > temp.getLocation()) {
                        //trigger coin shift
                        simulate(fe_pos.get(i), green_path[fe_pos.get(i)], "green", green_coin_ids[i], 1);
                    } else {
                        reverse_simulate(fe_pos.get(i), green_path[fe_pos.get(i)], "green", green_coin_ids[i]);
                    }
                }
                break;
            case 3:
                for (int i = 0; i < 4; i++) {
                    temp = (Coin) findViewById(violet_coin_ids[i]).getTag();
                    if (fe_pos.get(i) > temp.getLocation()) {
                        //trigger coin shift
                        simulate(fe_pos.get(i), violet_path[fe_pos.get(i)], "violet", violet_coin_ids[i], 1);
                    } else {
                        reverse_simulate(fe_pos.get(i), violet_path[fe_pos.get(i)], "violet", violet_coin_ids[i]);
                    }
                }
                break;
        }
        return;
    }


    /**
     * Returns the four locations of the coins of the player whose turn it is, in slot order. If
     * current_turn is outside 0..3, the list is empty. Its toString form matches what
     * check_and_correct_position_inconsistency parses.
     */
    public ArrayList<Integer> get_current_coin_positions() {
        ArrayList<Integer> cur_pos = new ArrayList<Integer>();
        switch (current_turn) {
            case 0:
                for (int i = 0; i < 4; i++) {
                    cur_pos.add(((Coin) findViewById(orange_coin_ids[i]).getTag()).getLocation());
                }
                break;
            case 1:
                for (int i = 0; i < 4; i++) {
                    cur_pos.add(((Coin) findViewById(red_coin_ids[i]).getTag()).getLocation());
                }
                break;
            case 2:
                for (int i = 0; i < 4; i++) {
                    cur_pos.add(((Coin) findViewById(green_coin_ids[i]).getTag()).getLocation());
                }
                break;
            case 3:
                for (int i = 0; i < 4; i++) {
                    cur_pos.add(((Coin) findViewById(violet_coin_ids[i]).getTag()).getLocation());
                }
                break;
        }
        return cur_pos;
    }
}
