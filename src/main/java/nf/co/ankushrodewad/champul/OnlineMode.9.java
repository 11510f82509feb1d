package nf.co.ankushrodewad.champul;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DatabaseReference;

public class OnlineMode extends AppCompatActivity {

    CellStatus[][] cellStatuses;
    Player active_player;
    boolean updatable;
    /**
     * Each path holds 25 cells, and a coin's location is its index in its colour's path. Indices 0
     * to 15 run round the outer ring, 16 to 23 run round the inner ring, and 24 is "33", the last
     * cell shared by every path. All four paths follow the same ring order and differ only in the
     * cell they start from.
     */
    final String orange_path[] = {"53", "54", "55", "45", "35", "25", "15", "14", "13", "12", "11", "21", "31", "41", "51"
            , "52", "42", "32", "22", "23", "24", "34", "44", "43", "33"};
    final String red_path[] = {"35", "25", "15", "14", "13", "12", "11", "21", "31", "41", "51", "52", "53", "54", "55"
            , "45", "44", "43", "42", "32", "22", "23", "24", "34", "33"};
    final String green_path[] = {"13", "12", "11", "21", "31", "41", "51", "52", "53", "54", "55", "45", "35", "25", "15"
            , "14", "24", "34", "44", "43", "42", "32", "22", "23", "33"};
    final String violet_path[] = {"31", "41", "51", "52", "53", "54", "55", "45", "35", "25", "15", "14", "13", "12", "11"
            , "21", "22", "23", "24", "34", "44", "43", "42", "32", "33"};
    /**
     * The index is how many green coins share a cell. Indices 0 and 1 both show a single coin, and
     * 4 is the highest.
     */
    final int green_coin_grouped_ids[] = {R.drawable.ic_green_coin, R.drawable.ic_green_coin, R.drawable.ic_green_coin2, R.drawable.ic_green_coin3, R.drawable.ic_green_coin4};
    ConstraintLayout main_layout;
    DatabaseReference ssGreen, ssViolet, ssRed, ssOrange, myRef;
    String player_ids[];
    FirebaseAnalytics firebaseAnalytics;
    /**
     * Indexed by colour: 0 orange, 1 red, 2 green, 3 violet. This is the order tod uses and the
     * order check_for_blockage assumes.
     */
    Integer slided[];
    Boolean tod[];

    /**
     * Each won_* argument is a colour index from 0 to 3 into player_ids, or -1 when nobody holds
     * that place.
     */
    public void show_winner_popup(int won_first, final String player_id1, int won_second, String player_id2, int won_third, String player_id3) {
        // The popup is skipped with a toast when is_feasible fails, so no analytics event is
        // logged for that game.
        if (!new GameUtils().is_feasible(this)) {
            Toast.makeText(this, "Failed to display popup", Toast.LENGTH_SHORT).show();
            return;
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popup_view = inflater.inflate(R.layout.game_over_popup, null);
        final PopupWindow mPopupWindow = new PopupWindow(popup_view, width, height);
        mPopupWindow.setElevation(5.0f);
        // Analytics failures are only logged, so they never stop the popup from showing.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("status", "success");
            firebaseAnalytics.logEvent("online_game_completes", bundle);
        } catch (Exception ex) {
            Log.d("OnlineMode", "error" + ex.getMessage());
        }
        if (won_first != -1) {
            ((TextView) popup_view.findViewById(R.id.tv_coin1_name)).setText(player_ids[won_first]);
            switch (won_first) {
                case 0:
                    popup_view.findViewById(R.id.tv_bar1).setBackgroundResource(R.color.orange);
                    popup_view.findViewById(R.id.tv_coin1).setBackgroundResource(R.drawable.ic_orange_coin);
                    break;
                case 1:
                    popup_view.findViewById(R.id.tv_bar1).setBackgroundResource(R.color.red);
                    popup_view.findViewById(R.id.tv_coin1).setBackgroundResource(R.drawable.ic_red_coin);
                    break;
                case 2:
                    popup_view.findViewById(R.id.tv_bar1).setBackgroundResource(R.color.green);
                    popup_view.findViewById(R.id.tv_coin1).setBackgroundResource(R.drawable.ic_green_coin);
                    break;
                case 3:
                    popup_view.findViewById(R.id.tv_bar1).setBackgroundResource(R.color.violet);
                    popup_view.findViewById(R.id.tv_coin1).setBackgroundResource(R.drawable.ic_violet_coin);
                    break;
            }
        } else {
            // With no player for this place, the name, bar, coin and crown are all hidden so the
            // slot collapses.
            popup_view.findViewById(R.id.tv_coin1_name).setVisibility(View.GONE);
            popup_view.findViewById(R.id.tv_bar1).setVisibility(View.GONE);
            popup_view.findViewById(R.id.tv_coin1).setVisibility(View.GONE);
            popup_view.findViewById(R.id.tv_crown1).setVisibility(View.GONE);
        }
        if (won_second != -1) {
            ((TextView) popup_view.findViewById(R.id.tv_coin2_name)).setText(player_ids[won_second]);
            switch (won_second) {
                case 0:
                    popup_view.findViewById(R.id.tv_bar2).setBackgroundResource(R.color.orange);
                    popup_view.findViewById(R.id.tv_coin2).setBackgroundResource(R.drawable.ic_orange_coin);
                    break;
                case 1:
                    popup_view.findViewById(R.id.tv_bar2).setBackgroundResource(R.color.red);
                    popup_view.findViewById(R.id.tv_coin2).setBackgroundResource(R.drawable.ic_red_coin);
                    break;
                case 2:
                    popup_view.findViewById(R.id.tv_bar2).setBackgroundResource(R.color.green);
                    popup_view.findViewById(R.id.tv_coin2).setBackgroundResource(R.drawable.ic_green_coin);
                    break;
                case 3:
                    popup_view.findViewById(R.id.tv_bar2).setBackgroundResource(R.color.violet);
                    popup_view.findViewById(R.id.tv_coin2).setBackgroundResource(R.drawable.ic_violet_coin);
                    break;
            }
        } else {
            popup_view.findViewById(R.id.tv_coin2_name).setVisibility(View.GONE);
            popup_view.findViewById(R.id.tv_bar2).setVisibility(View.GONE);
            popup_view.findViewById(R.id.tv_coin2).setVisibility(View.GONE);
            popup_view.findViewById(R.id.tv_crown2).setVisibility(View.GONE);
        }
        if (won_third != -1) {
            ((TextView) popup_view.findViewById(R.id.tv_coin3_name)).setText(player_ids[won_third]);
            switch (won_third) {
                case 0:
                    popup_view.findViewById(R.id.tv_bar3).setBackgroundResource(R.color.orange);
                    popup_view.findViewById(R.id.tv_coin3).setBackgroundResource(R.drawable.ic_orange_coin);
                    break;
                case 1:
                    popup_view.findViewById(R.id.tv_bar3).setBackgroundResource(R.color.red);
                    popup_view.findViewById(R.id.tv_coin3).setBackgroundResource(R.drawable.ic_red_coin);
                    break;
                case 2:
                    popup_view.findViewById(R.id.tv_bar3).setBackgroundResource(R.color.green);
                    popup_view.findViewById(R.id.tv_coin3).setBackgroundResource(R.drawable.ic_green_coin);
                    break;
                case 3:
                    popup_view.findViewById(R.id.tv_bar3).setBackgroundResource(R.color.violet);
                    popup_view.findViewById(R.id.tv_coin3).setBackgroundResource(R.drawable.ic_violet_coin);
                    break;
            }
        } else {
            popup_view.findViewById(R.id.tv_coin3_name).setVisibility(View.GONE);
            popup_view.findViewById(R.id.tv_bar3).setVisibility(View.GONE);
            popup_view.findViewById(R.id.tv_coin3).setVisibility(View.GONE);
            popup_view.findViewById(R.id.tv_crown3).setVisibility(View.GONE);
        }
        popup_view.findViewById(R.id.tv_call_to_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play_button_click_sound();
                // Throwable is caught so a failed share or analytics call cannot crash the
                // game-over screen.
                try {
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, "I want to play Champul with you! Install now by clicking https://invite.example/play. Believe me this is an awesome game!");
                    startActivity(Intent.createChooser(share, "Choose an app"));
                    SharedPreferences sharedPreferences = getSharedPreferences("player_id", MODE_PRIVATE);
                    Bundle bundle = new Bundle();
                    bundle.putString("user", sharedPreferences.getString("id", null));
                    bundle.putString("type", "after-game-popup");
                    firebaseAnalytics.logEvent("app_share", bundle);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        TextView btn_exit = popup_view.findViewById(R.id.btn_exit);
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play_button_click_sound();
                mPopupWindow.dismiss();
                // Result code 2 goes to the caller. OnlineMode.super skips any onBackPressed
                // override in this class and finishes through the superclass.
                setResult(2);
                OnlineMode.super.onBackPressed();
            }
        });
        TextView btn_restart = popup_view.findViewById(R.id.btn_restart);
        // Restart is hidden in online mode; only share and exit are offered.
        btn_restart.setVisibility(View.GONE);
        // Focusable lets the full-screen popup take touches and the back key instead of the board
        // underneath.
        mPopupWindow.setFocusable(true);
        mPopupWindow.update();
        // Showing a window on a finishing activity would fail, so the popup is dropped in that
        // case.
        if (!isFinishing())
            mPopupWindow.showAtLocation(main_layout, Gravity.CENTER, 0, 0);
    }

    /**
     * This is one undo step. The coin is counted back on its cell and becomes clickable again. If
     * move_coin_by is still above zero it steps back again; otherwise the active player's ss flag
     * is set to true.
     */
    public void update_cell_status_positive_reverse(String position, String colour, int view_id, int move_coin_by) {
        int i, j;
        i = get_h_index(position);
        j = get_v_index(position);
        switch (colour) {
            case "orange":
                cellStatuses[i][j].increment_orange_coin_count();
                update_grouped_properties_reverse(i, j, "orange", view_id);
                break;
            case "red":
                cellStatuses[i][j].increment_red_coin_count();
                update_grouped_properties_reverse(i, j, "red", view_id);
                break;
            case "green":
                cellStatuses[i][j].increment_green_coin_count();
                update_grouped_properties_reverse(i, j, "green", view_id);
                break;
            case "violet":
                cellStatuses[i][j].increment_violet_coin_count();
                update_grouped_properties_reverse(i, j, "violet", view_id);
                break;
        }
        Coin coin = (Coin) findViewById(view_id).getTag();

        // The tag is written back after cell_id is updated, so the view's tag and cellStatuses
        // agree.
        coin.setCell_id(cellStatuses[i][j].getCell_id());
        findViewById(view_id).setTag(coin);
        findViewById(view_id).setClickable(true);
        if (move_coin_by > 0) {
            update_cell_status_negative_reverse(position, colour, view_id);
        } else {
            switch (active_player.getPlayer_color()) {
                case "orange":
                    ssOrange.setValue(true);
                    break;
                case "red":
                    ssRed.setValue(true);
                    break;
                case "green":
                    ssGreen.setValue(true);
                    break;
                case "violet":
                    ssViolet.setValue(true);
                    break;
            }
        }
    }

    // A coin may step past location 15 into the inner circle only once its colour has cut a coin
    // (tod); otherwise it is sent back to the start of its path.
    public void update_cell_status_negative(String position, String colour, int view_id, int move_coin_by) {
        int i, j;
        i = get_h_index(position);
        j = get_v_index(position);
        ImageView imageView = findViewById(view_id);
        Coin coin = (Coin) imageView.getTag();
        int location = coin.getLocation();
        switch (colour) {
            case "orange":
                // For orange, location 15 is "52", the last outer cell. With tod[0] set the coin
                // steps to 16, "42". Without it, the else branch sends the coin back to 0, "53".
                // In every branch the old cell's count drops before simulate runs, so the cell
                // stops listing the coin while it moves.
                if (location + 1 > 15 && tod[0]) {
                    cellStatuses[i][j].decrement_orange_coin_count();
                    ((Coin) imageView.getTag()).setLocation(location + 1);
                    // The coin stays unclickable until its move finishes, so a tap cannot start a
                    // second move mid-animation.
                    imageView.setClickable(false);
                    simulate(location + 1, orange_path[location + 1], "orange", imageView.getId(), move_coin_by);
                } else if (location < 15) {
                    cellStatuses[i][j].decrement_orange_coin_count();
                    ((Coin) imageView.getTag()).setLocation(location + 1);
                    imageView.setClickable(false);
                    simulate(location + 1, orange_path[location + 1], "orange", imageView.getId(), move_coin_by);
                } else {
                    // The notice is pushed to the game's shared messages list. Firebase push()
                    // gives each entry its own ordered key, so notices never overwrite one
                    // another.
                    myRef.child("messages").push().setValue("orange:*: needs to cut a coin to enter the inner circle");
                    cellStatuses[i][j].decrement_orange_coin_count();
                    ((Coin) imageView.getTag()).setLocation(0);
                    imageView.setClickable(false);
                    simulate(0, orange_path[0], "orange", imageView.getId(), move_coin_by);
                }
                break;
            case "red":
                if (location + 1 > 15 && tod[1]) {
                    cellStatuses[i][j].decrement_red_coin_count();
                    ((Coin) imageView.getTag()).setLocation(location + 1);
                    imageView.setClickable(false);
                    simulate(location + 1, red_path[location + 1], "red", imageView.getId(), move_coin_by);
                } else if (location < 15) {
                    cellStatuses[i][j].decrement_red_coin_count();
                    ((Coin) imageView.getTag()).setLocation(location + 1);
                    imageView.setClickable(false);
                    simulate(location + 1, red_path[location + 1], "red", imageView.getId(), move_coin_by);
                } else {
                    myRef.child("messages").push().setValue("red:*: needs to cut a coin to enter the inner circle");
                    cellStatuses[i][j].decrement_red_coin_count();
                    ((Coin) imageView.getTag()).setLocation(0);
                    imageView.setClickable(false);
                    simulate(0, red_path[0], "red", imageView.getId(), move_coin_by);
                }
                break;
            case "green":
                if (location + 1 > 15 && tod[2]) {
                    cellStatuses[i][j].decrement_green_coin_count();
                    ((Coin) imageView.getTag()).setLocation(location + 1);
                    imageView.setClickable(false);
                    simulate(location + 1, green_path[location + 1], "green", imageView.getId(), move_coin_by);
                } else if (location < 15) {
                    cellStatuses[i][j].decrement_green_coin_count();
                    ((Coin) imageView.getTag()).setLocation(location + 1);
                    imageView.setClickable(false);
                    simulate(location + 1, green_path[location + 1], "green", imageView.getId(), move_coin_by);
                } else {
                    myRef.child("messages").push().setValue("green:*: needs to cut a coin to enter the inner circle");
                    cellStatuses[i][j].decrement_green_coin_count();
                    ((Coin) imageView.getTag()).setLocation(0);
                    imageView.setClickable(false);
                    simulate(0, green_path[0], "green", imageView.getId(), move_coin_by);
                }
                break;
            case "violet":
                if (location + 1 > 15 && tod[3]) {
                    cellStatuses[i][j].decrement_violet_coin_count();
                    ((Coin) imageView.getTag()).setLocation(location + 1);
                    imageView.setClickable(false);
                    simulate(location + 1, violet_path[location + 1], "violet", imageView.getId(), move_coin_by);
                } else if (location < 15) {
                    cellStatuses[i][j].decrement_violet_coin_count();
                    ((Coin) imageView.getTag()).setLocation(location + 1);
                    imageView.setClickable(false);
                    simulate(location + 1, violet_path[location + 1], "violet", imageView.getId(), move_coin_by);
                } else {
                    myRef.child("messages").push().setValue("violet:*: needs to cut a coin to enter the inner circle");
                    cellStatuses[i][j].decrement_violet_coin_count();
                    ((Coin) imageView.getTag()).setLocation(0);
                    imageView.setClickable(false);
                    simulate(0, violet_path[0], "violet", imageView.getId(), move_coin_by);
                }
                break;
        }
    }

    /**
     * This steps a coin back one cell. The coin must be at location 1 or higher, because location
     * - 1 indexes the path.
     */
    public void update_cell_status_negative_reverse(String position, String colour, int view_id) {
        int i, j;
        i = get_h_index(position);
        j = get_v_index(position);
        // The flag is cleared at the start of every reverse step.
        updatable = false;
        ImageView imageView = findViewById(view_id);
        Coin coin = (Coin) imageView.getTag();
        int location = coin.getLocation();
        switch (colour) {
            case "orange":
                cellStatuses[i][j].decrement_orange_coin_count();
                ((Coin) imageView.getTag()).setLocation(location - 1);
                imageView.setClickable(false);
                reverse_simulate(location - 1, orange_path[location - 1], "orange", imageView.getId());
                break;
            case "red":
                cellStatuses[i][j].decrement_red_coin_count();
                ((Coin) imageView.getTag()).setLocation(location - 1);
                imageView.setClickable(false);
                reverse_simulate(location - 1, red_path[location - 1], "red", imageView.getId());
                break;
            case "green":
                cellStatuses[i][j].decrement_green_coin_count();
                ((Coin) imageView.getTag()).setLocation(location - 1);
                imageView.setClickable(false);
                reverse_simulate(location - 1, green_path[location - 1], "green", imageView.getId());
                break;
            case "violet":
                cellStatuses[i][j].decrement_violet_coin_count();
                ((Coin) imageView.getTag()).setLocation(location - 1);
                imageView.setClickable(false);
                reverse_simulate(location - 1, violet_path[location - 1], "violet", imageView.getId());
                break;
        }
    }

    // At locations 4, 8 and 12 a coin lands on another colour's start cell, whose waiting coin moves aside.
    public void check_for_blockage(int location, String position, String colour) {
        switch (colour) {
            case "orange":
                // All paths share one ring order, so the same offsets work for every colour. For
                // orange, location 4 is "35" (red's location 0), 8 is "13" (green's) and 12 is
                // "31" (violet's).
                if (location == 4)
                    red_make_way_for_orange(position);
                else if (location == 8)
                    green_make_way_for_orange(position);
                else if (location == 12)
                    violet_make_way_for_orange(position);
                break;
            case "red":
                if (location == 4)
                    green_make_way_for_red(position);
                else if (location == 8)
                    violet_make_way_for_red(position);
                else if (location == 12)
                    orange_make_way_for_red(position);
                break;
            case "green":
                if (location == 4)
                    violet_make_way_for_green(position);
                else if (location == 8)
                    orange_make_way_for_green(position);
                else if (location == 12)
                    red_make_way_for_green(position);
                break;
            case "violet":
                if (location == 4)
                    orange_make_way_for_violet(position);
                else if (location == 8)
                    red_make_way_for_violet(position);
                else if (location == 12)
                    green_make_way_for_violet(position);
                break;
        }
    }

    /**
     * Only green_coin3 is moved aside, and only while it waits at location 0. Once its quadrant is
     * 2, a later call leaves it where it is.
     */
    public void green_make_way_for_orange(String position) {
        final ImageView imageView = findViewById(R.id.green_coin3);
        Coin coin = (Coin) imageView.getTag();
        if (coin.getLocation() == 0 && coin.getQuadrant() != 2) {
            // The quadrant is set before the animation, so a second call during the 300 ms slide
            // does not start another move.
            coin.setQuadrant(2);
            final ConstraintSet constraintSet = new ConstraintSet();
            int h_guide_id = get_h_guide_id(position);
            int v_guide_id = get_v_guide_id(position);
            // The coin is pinned just to the right of the cell's vertical guide and just above its
            // horizontal guide, so it sits in a corner of the cell.
            constraintSet.connect(R.id.green_coin3, ConstraintSet.LEFT, v_guide_id, ConstraintSet.RIGHT, 1);
            constraintSet.connect(R.id.green_coin3, ConstraintSet.BOTTOM, h_guide_id, ConstraintSet.TOP, 1);
            // The 30 px size is a floor only. The minimums set to the current height and width
            // keep the coin from shrinking while it slides.
            constraintSet.constrainHeight(R.id.green_coin3, 30);
            constraintSet.constrainWidth(R.id.green_coin3, 30);
            constraintSet.constrainMinHeight(R.id.green_coin3, findViewById(R.id.green_coin3).getHeight());
            constraintSet.constrainMinWidth(R.id.green_coin3, findViewById(R.id.green_coin3).getWidth());
            // The current rotation is copied, because applying this set would otherwise reset it.
            constraintSet.setRotation(R.id.green_coin3, findViewById(R.id.green_coin3).getRotation());
            final ChangeBounds transition5 = new ChangeBounds();
            // The anticipate interpolator pulls the coin back slightly before it slides away.
            transition5.setInterpolator(new AnticipateInterpolator(1.0f));
            transition5.setDuration(300);
            transition5.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {

                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    // slided[2] is raised before it is used as an index. If it is 1, it becomes 2
                    // and shows ic_green_coin2. It must be 3 or less before this line, or the
                    // array index runs past 4.
                    imageView.setImageResource(green_coin_grouped_ids[++slided[2]]);
                    // The stacked image is brought to the front so other coins on the cell do not
                    // cover it.
                    findViewById(R.id.green_coin3).bringToFront();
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
            // beginDelayedTransition must run before applyTo; otherwise the new constraints jump
            // into place without animating.
            TransitionManager.beginDelayedTransition(main_layout, transition5);
            constraintSet.applyTo(main_layout);
        }
    }

}
