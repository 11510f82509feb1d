package nf.co.ankushrodewad.champul;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.PNCallback;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.enums.PNStatusCategory;
import com.pubnub.api.models.consumer.PNPublishResult;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.objects_api.channel.PNChannelMetadataResult;
import com.pubnub.api.models.consumer.objects_api.membership.PNMembershipResult;
import com.pubnub.api.models.consumer.objects_api.uuid.PNUUIDMetadataResult;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;
import com.pubnub.api.models.consumer.pubsub.PNSignalResult;
import com.pubnub.api.models.consumer.pubsub.files.PNFileEventResult;
import com.pubnub.api.models.consumer.pubsub.message_actions.PNMessageActionResult;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Random;

/**
 * Keeps all game state in fields shared by the Firebase and PubNub callbacks. Colour indexes
 * follow gameplay_order everywhere (0 orange, 1 red, 2 green, 3 violet), so are_dices_active, tod,
 * slided, coin_animation, dice_ids, player_ids and current_turn all use the same numbering and can
 * be indexed by the turn number directly.
 */
public class OnlineMode extends AppCompatActivity {

    /**
     * Number of PubNub publish retries still allowed after a failure; submitUpdate lowers it once
     * per failed send and puts it back to 20 on the next successful one, and all sends share it.
     */
    int retry_limit = 20;
    /**
     * Crown drawables by finishing place: the colour that finishes when winner_count is N shows
     * winner_crown_ids[N] on all four of its coins, so the first finisher gets the first crown.
     */
    int[] winner_crown_ids = {R.drawable.ic_winner1,
            R.drawable.ic_winner2,
            R.drawable.ic_winner3};
    /**
     * How many colours have finished so far; it picks the medal text, the crown, the slot in
     * winner_color_ids, and decides after which finisher the game-over popup opens.
     */
    int winner_count = 0;
    /**
     * Colour indexes in finishing order, filled by update_cell_status_positive and handed to
     * show_winner_popup.
     */
    int[] winner_color_ids = new int[4];

    /**
     * Each colour's route as 25 two-digit cell codes, row digit then column digit, both 1 to 5.
     * Index 0 is the colour's start cell, indexes 0 to 15 go round the outer ring, 16 to 23 round
     * the inner ring, and 24 is the centre cell 33 shared by all four paths. A Coin's location is
     * its index into this array; for example orange location 4 is cell 35, which is red's start.
     */
    final String[] orange_path = {"53","54","55","45","35","25","15","14","13","12","11","21","31","41","51",
            "52","42","32","22","23","24","34","44","43","33"};
    /**
     * Red starts at 35, orange's location 4, and runs the same ring a quarter turn further on
     * before turning into the inner ring.
     */
    final String[] red_path = {"35","25","15","14","13","12","11","21","31","41","51","52","53","54","55",
            "45","44","43","42","32","22","23","24","34","33"};
    /**
     * Green starts at 13, which is orange's location 8.
     */
    final String[] green_path = {"13","12","11","21","31","41","51","52","53","54","55","45","35","25","15",
            "14","24","34","44","43","42","32","22","23","33"};
    /**
     * Violet starts at 31, which is orange's location 12; these three offsets are the locations
     * check_for_blockage reacts to.
     */
    final String[] violet_path = {"31","41","51","52","53","54","55","45","35","25","15","14","13","12","11",
            "21","22","23","24","34","44","43","42","32","33"};

    /**
     * Guideline ids for rows 1 to 5 and columns 1 to 5. A coin is placed on a cell by constraining
     * it to one corner of the crossing of that cell's row and column guides, so four coins of
     * different colours can share a cell.
     */
    final int[] h_guide_ids = {R.id.h1_guide, R.id.h2_guide, R.id.h3_guide, R.id.h4_guide, R.id.h5_guide};
    final int[] v_guide_ids = {R.id.v1_guide, R.id.v2_guide, R.id.v3_guide, R.id.v4_guide, R.id.v5_guide};
    /**
     * Coin view ids per colour; index i is the coin index the *_coin_click methods take, and the
     * view ids themselves travel in click messages and are matched back here.
     */
    final int[] orange_coin_ids = {R.id.orange_coin1, R.id.orange_coin2, R.id.orange_coin3, R.id.orange_coin4};
    final int[] red_coin_ids = {R.id.red_coin1, R.id.red_coin2, R.id.red_coin3, R.id.red_coin4};
    final int[] green_coin_ids = {R.id.green_coin1, R.id.green_coin2, R.id.green_coin3, R.id.green_coin4};
    final int[] violet_coin_ids = {R.id.violet_coin1, R.id.violet_coin2, R.id.violet_coin3, R.id.violet_coin4};
    /**
     * Coin images by stack size: index n shows n coins and indexes 0 and 1 both show a single
     * coin, so a count from update_grouped_properties or slided can be used as the index directly.
     */
    final int[] orange_coin_grouped_ids = {R.drawable.ic_orange_coin, R.drawable.ic_orange_coin, R.drawable.ic_orange_coin2, R.drawable.ic_orange_coin3, R.drawable.ic_orange_coin4};
    final int[] red_coin_grouped_ids = {R.drawable.ic_red_coin, R.drawable.ic_red_coin, R.drawable.ic_red_coin2, R.drawable.ic_red_coin3, R.drawable.ic_red_coin4};
    final int[] green_coin_grouped_ids = {R.drawable.ic_green_coin, R.drawable.ic_green_coin, R.drawable.ic_green_coin2, R.drawable.ic_green_coin3, R.drawable.ic_green_coin4};
    final int[] violet_coin_grouped_ids = {R.drawable.ic_violet_coin, R.drawable.ic_violet_coin, R.drawable.ic_violet_coin2, R.drawable.ic_violet_coin3, R.drawable.ic_violet_coin4};

    /**
     * Per colour, how many of its coins wait at location 0 in the colour's own corner of its start
     * cell, shown as one stack. It starts at 1 because one coin of each colour begins in that
     * corner (quadrant i+1); make_way methods add the coins they move there, a coin leaving from
     * there takes one off, and a coin sent home adds one back.
     */
    Integer [] slided ={1,1,1,1};
    //For Dice ->
    final int[] dice_values = {1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 8};
    Random random = new Random();
    /**
     * Last drawn roll; get_dice_val keeps returning it until dice_value_flag is set again.
     */
    int dice_val = 3;
    //Coins Animation Counter
    boolean[] coin_animation = {false, false, false, false};
    /**
     * Steps of the current roll, set from each received dice_value message; make_only_*_clickable
     * compares location + move_coin_by with 25 to find movable coins, and a value of 0 makes
     * sync_dice_click_ops read the roll from the session's dice_score node instead.
     */
    int move_coin_by = 0;      // For Coins Animation

    /**
     * Board image; its foreground shows the connecting screen until PubNub reports a connection,
     * and any coin tap also clears it.
     */
    ImageView boardView;

    FirebaseDatabase database ;
    FirebaseAnalytics firebaseAnalytics;
    /**
     * References to nodes under Sessions/<session_id>; they stay null until the sign-in callback
     * sets them, so nothing that writes to the session may run before it.
     */
    DatabaseReference myRef,playersRef,gameStateRef,clickRef,syncPosRef;
    DatabaseReference syncTurnRef;

    boolean syncTurnRefFlag = false;
    /**
     * 5x5 bookkeeping grid indexed [row][column] as decoded by get_h_index and get_v_index; it
     * holds per-colour coin counts, stack counts, cell ids and the cell kind (home or terminal)
     * used for stacking, collisions and the win check.
     */
    CellStatus[][] cellStatuses;
    /**
     * Per colour, whether it has sent back another colour's coin; until then
     * update_cell_status_negative refuses its coins the step past location 15 into the inner ring.
     */
    Boolean[] tod = {false,false,false,false};
    /**
     * Turn order; a turn number is an index into this array and also the colour index used by
     * every per-colour array.
     */
    final String[] gameplay_order = {"orange","red","green","violet"};
    /**
     * Colour index whose turn it is, 0 to 3. It changes through update_turn_to_db, through the
     * current_turn node once the game has started, and through the turn field of received click
     * messages.
     */
    int current_turn = 0;
    boolean updatable = false;
    /**
     * Set when the turn should pass after the current move (a plain move without a 4 or 8, a
     * colour's fourth coin at the centre, or a pending do_update_flag); sync_ops consumes it and
     * clears it.
     */
    boolean update_flag = false;
    /**
     * Value of the latest roll, drawn locally by get_dice_val or taken from a dice_value message.
     * Click messages send it as the step count, and a 4 or 8 here keeps the turn with the mover.
     */
    int dice_score = 0;

    /**
     * Starts all true, but the session load resets it to the colours present; it is later cleared
     * for a colour that leaves, wins, or drops from PubNub presence, and set again on a presence
     * join.
     */
    Boolean[] are_dices_active = {true,true,true,true};        // Flag for which dice to activate
    /**
     * Local copy of the session's not_exited node, overwritten entry by entry by its listener; a
     * leaving player writes false at its own index.
     */
    Boolean[] not_exited = {true,true,true,true};
    /**
     * Deferred turn actions; make_only_*_dice_clickable removes r_timeout_turn_update from
     * update_turn_handler each time a die is offered.
     */
    Runnable r_update_turn_to_db,r_timeout_turn_update;
    Handler update_turn_handler;
    /**
     * When true, the next get_dice_val call draws a fresh roll; a received dice_value message sets
     * it, so the roll after that one is new.
     */
    boolean dice_value_flag = true;

    Toast sync_toast;

    /**
     * Die views bound by setup_dice_listeners; the make_only_*_dice_clickable methods use these
     * fields, so they need that setup to have run.
     */
    TextView green_dice,violet_dice,orange_dice,red_dice,orange_msg,red_msg,green_msg,violet_msg;
    /**
     * One handler per colour clears that colour's chat line after a delay.
     */
    Handler orange_handler,red_handler,green_handler,violet_handler,refresh_handler;
    /**
     * Players of the session in stored order; an index here, not the colour index, is what this
     * client writes under game_start_sync.
     */
    ArrayList<Player> p_list;

    /**
     * Die and arrow view ids by colour index; dice_value messages carry the die's view id, which
     * is matched back through dice_ids.
     */
    int[] dice_ids = {R.id.tv_orange_dice_roller,R.id.tv_red_dice_roller,R.id.tv_green_dice_roller,R.id.tv_violet_dice_roller};
    int[] dice_arrow_ids = {R.id.tv_orange_dice_arrow,R.id.tv_red_dice_arrow,R.id.tv_green_dice_arrow,R.id.tv_violet_dice_arrow};

    /**
     * Chat history shown by show_messages, with orange renamed yellow and violet Blue.
     */
    ArrayList<String> messages_list;
    /**
     * Player id per colour index, null for a colour not in the session; presence events map a
     * PubNub uuid back to a colour through it, and the winner popup shows these ids.
     */
    String[] player_ids = new String[4];

    /**
     * Root ConstraintLayout: coin moves apply their ConstraintSets to it and popups anchor on it;
     * it is set only inside the sign-in callback.
     */
    ConstraintLayout main_layout;


    /**
     * The session's current_turn node, written when the game starts and read by turnListener.
     */
    DatabaseReference turnRef;
    boolean auto_pilot = true;
    boolean db_dice_roll = false;
    int[] turn_miss_count = {0, 0, 0, 0};
    private FirebaseAuth mAuth;
    Boolean sOrange = true,sRed= true,sGreen= true,sViolet= true;

    Session session;
    /**
     * This device's player from p_list; many branches compare its colour with the turn's colour,
     * so it has to be set before play starts.
     */
    Player active_player;
    Boolean[] player_dice_status = {false,false,false,false};
    DatabaseReference dcsOrange,dcsRed,dcsGreen,dcsViolet;
    DatabaseReference ssOrange,ssRed,ssGreen,ssViolet;

    /**
     * Local copy of the session's do_update_flag node, which a player leaving on their own turn
     * sets true; sync_ops turns it into update_flag and writes false back.
     */
    boolean do_update_flag = false;
    /**
     * Number of players in the session; game start waits for this many true entries under
     * game_start_sync, and it decides after which finisher the popup opens.
     */
    int playersCount = 0;
    /**
     * Gate for turnListener: changes of the current_turn node are ignored until every player has
     * checked in.
     */
    boolean game_started = false;
    boolean timeout_flag = false;
    /**
     * PubNub channel name; onResume replaces this starting value with the session id, and both
     * publishing and subscribing use it.
     */
    String topic = "/topics/";
    /**
     * Number of the last message applied from the channel. A message is applied only if its number
     * is larger, and a sender numbers its message msg_id + 1, so repeats and messages older than
     * one already applied are dropped.
     */
    int msg_id = 0;

    /**
     * Colour index of this device's player, set during the session load.
     */
    int current_player_id = 0;

    private String theChannel = "the_guide";
    private String theEntry = "Earth";
    /**
     * Current PubNub client; pubnub_init replaces it and onPause destroys it.
     */
    private PubNub pubnub;
    DatabaseReference trigger_ref;
    // what this screen listens to in the session, until it closes
    ValueEventListener doUpdateFlagListener, dicesActiveListener, notExitedListener, turnListener, gameStartSyncListener;
    ChildEventListener messagesListener;

    /**
     * Sets up the views synchronously, then does all session work inside the anonymous sign-in
     * callback: sizing coins, building cell and coin state, wiring dice, locating the session's
     * Firebase nodes and loading the session once. The live listeners and pubnub_init wait for
     * that load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_online_real_time_multiplayer);

        boardView = findViewById(R.id.boardView);
        // The connecting screen covers the board until PubNub's connected status removes it.
        boardView.setForeground(getDrawable(R.mipmap.champul_connecting_screen));

        // Every colour's chat line starts hidden; the session load shows only this player's own.
        orange_msg = findViewById(R.id.messege_view_orange);
        orange_msg.setVisibility(View.GONE);
        red_msg = findViewById(R.id.messege_view_red);
        red_msg.setVisibility(View.GONE);
        green_msg = findViewById(R.id.messege_view_green);
        green_msg.setVisibility(View.GONE);
        violet_msg = findViewById(R.id.messege_view_violet);
        violet_msg.setVisibility(View.GONE);
        orange_handler = new Handler();
        red_handler = new Handler();
        green_handler = new Handler();
        violet_handler = new Handler();
        // Wraps update_turn_to_db so the turn advance can be posted to a Handler.
        r_update_turn_to_db = new Runnable() {
            @Override
            public void run() {
                update_turn_to_db();
            }
        };
        // Writes the next index mod 4 to the current_turn node without skipping inactive colours;
        // for example turn 3 writes 0.
        r_timeout_turn_update = new Runnable() {
            @Override
            public void run() {
                turnRef.setValue((current_turn + 1) % 4);
            }
        };
        // The handler that make_only_*_dice_clickable clears r_timeout_turn_update from.
        update_turn_handler = new Handler();

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mAuth = FirebaseAuth.getInstance();

        // Everything below runs once sign-in completes; the task result is only logged and setup
        // goes on either way.
        mAuth.signInAnonymously()
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        Log.d("t-->Auth", task.toString());
                        main_layout = findViewById(R.id.constraint_layout);

                        database = FirebaseDatabase.getInstance();
                        // Created here but not given a listener in this method.
                        DatabaseReference connectedRef = FirebaseDatabase.getInstance().getReference(".info/connected");

                        session = new Session();
                        // Both extras come from the starting intent; player_id selects
                        // active_player and, in pubnub_init, the PubNub uuid.
                        String session_id = getIntent().getStringExtra("session_id");
                        final String player_id = getIntent().getStringExtra("player_id");


                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        // Coins are sized from 1.25 times the screen width in whole pixels: a 1080
                        // px wide screen gives 1350, so each coin becomes 84 px high and 75 px
                        // wide.
                        int width = displayMetrics.widthPixels + displayMetrics.widthPixels / 4;
                        for (int i = 0; i < 4; i++) {
                            // size the coins relative to the screen width
                            ConstraintLayout.LayoutParams orange_coin_lpr = ((ConstraintLayout.LayoutParams) findViewById(orange_coin_ids[i]).getLayoutParams());
                            orange_coin_lpr.height = width / 16;
                            orange_coin_lpr.width = width / 18;
                            findViewById(orange_coin_ids[i]).setForeground(null);
                            findViewById(orange_coin_ids[i]).setLayoutParams(orange_coin_lpr);

                            ConstraintLayout.LayoutParams green_coin_lpr = ((ConstraintLayout.LayoutParams) findViewById(green_coin_ids[i]).getLayoutParams());
                            green_coin_lpr.height = width / 16;
                            green_coin_lpr.width = width / 18;
                            findViewById(green_coin_ids[i]).setLayoutParams(green_coin_lpr);

                            ConstraintLayout.LayoutParams red_coin_lpr = ((ConstraintLayout.LayoutParams) findViewById(red_coin_ids[i]).getLayoutParams());
                            red_coin_lpr.height = width / 16;
                            red_coin_lpr.width = width / 18;
                            findViewById(red_coin_ids[i]).setLayoutParams(red_coin_lpr);

                            ConstraintLayout.LayoutParams violet_coin_lpr = ((ConstraintLayout.LayoutParams) findViewById(violet_coin_ids[i]).getLayoutParams());
                            violet_coin_lpr.height = width / 16;
                            violet_coin_lpr.width = width / 18;
                            findViewById(violet_coin_ids[i]).setLayoutParams(violet_coin_lpr);

                        }

                        // Order matters: cellStatuses is built first, then each coin gets its Coin
                        // tag and click listener, then the die fields used by
                        // make_only_*_dice_clickable are bound, all before any message can arrive.
                        setup_initial_cell_statuses();

                        setup_coin_behaviour();

                        setup_dice_listeners();

                        for (int i = 0; i < 4; i++) {
                            ((TextView) findViewById(dice_ids[i])).setShadowLayer(5, 0, 4, Color.BLACK);
                        }

                        messages_list = new ArrayList<>();

                        // All session nodes hang under Sessions/<session_id>; the sync_signal and
                        // dice_click_sync children are keyed by colour index 0 to 3.
                        myRef = database.getReference().child("Sessions").child(session_id);
                        gameStateRef = myRef.child("game_state").getRef();
                        playersRef = myRef.child("p_list").getRef();
                        turnRef = myRef.child("current_turn").getRef();
                        clickRef = myRef.child("click").getRef();
                        ssOrange = myRef.child("sync_signal").child("0").getRef();
                        ssRed = myRef.child("sync_signal").child("1").getRef();
                        ssGreen = myRef.child("sync_signal").child("2").getRef();
                        ssViolet = myRef.child("sync_signal").child("3").getRef();
                        trigger_ref = myRef.child("trigger_fn").getRef();
                        dcsOrange = myRef.child("dice_click_sync").child("0").getRef();
                        dcsRed = myRef.child("dice_click_sync").child("1").getRef();
                        dcsGreen = myRef.child("dice_click_sync").child("2").getRef();
                        dcsViolet = myRef.child("dice_click_sync").child("3").getRef();
                        syncTurnRef = myRef.child("sync_turn").getRef();
                        syncPosRef = myRef.child("positions").getRef();

                        // Reads the whole session once; if it does not exist the board stays on
                        // its connecting screen and no live listener is attached.
                        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                if (dataSnapshot.exists()) {
                                    // Every colour starts hidden and inactive; only colours found
                                    // in p_list are switched back on below, so an absent colour
                                    // never gets a turn.
                                    for (int i = 0; i < 4; i++) {
                                        are_dices_active[i] = false;
                                        findViewById(orange_coin_ids[i]).setVisibility(View.GONE);
                                        findViewById(red_coin_ids[i]).setVisibility(View.GONE);
                                        findViewById(green_coin_ids[i]).setVisibility(View.GONE);
                                        findViewById(violet_coin_ids[i]).setVisibility(View.GONE);
                                    }
                                    Session sess = dataSnapshot.getValue(Session.class);
                                    p_list = sess.getP_list();

                                    playersCount = p_list.size();

                                    Bundle bundle = new Bundle();
                                    bundle.putString("game_mode", "Online multiplayer");
                                    bundle.putInt("player_count", playersCount);
                                    firebaseAnalytics.logEvent("game_session_start", bundle);

                                    // The entry whose id matches this device's player_id becomes
                                    // active_player, and its p_list index is set true under
                                    // game_start_sync to count this client as present.
                                    for (int i = 0; i < p_list.size(); i++) {
                                        if (p_list.get(i).getPlayer_id().equals(player_id)) {
                                            active_player = p_list.get(i);
                                            myRef.child("game_start_sync").child("" + i).setValue(true);
                                        }

                                        // Each listed colour gets its die active, its player id
                                        // label and its four coins shown.
                                        switch (p_list.get(i).getPlayer_color()) {
                                            case "orange":
                                                are_dices_active[0] = true;
                                                player_ids[0] = p_list.get(i).getPlayer_id();
                                                ((TextView) findViewById(R.id.tv_orange_player_id)).setText(p_list.get(i).getPlayer_id());
                                                for (int j = 0; j < 4; j++) {
                                                    findViewById(orange_coin_ids[j]).setVisibility(View.VISIBLE);
                                                }
                                                break;

                                            case "red":
                                                are_dices_active[1] = true;
                                                player_ids[1] = p_list.get(i).getPlayer_id();
                                                ((TextView) findViewById(R.id.tv_red_player_id)).setText(p_list.get(i).getPlayer_id());
                                                for (int j = 0; j < 4; j++) {
                                                    findViewById(red_coin_ids[j]).setVisibility(View.VISIBLE);
                                                }
                                                break;

                                            case "green":
                                                are_dices_active[2] = true;
                                                player_ids[2] = p_list.get(i).getPlayer_id();
                                                ((TextView) findViewById(R.id.tv_green_player_id)).setText(p_list.get(i).getPlayer_id());
                                                for (int j = 0; j < 4; j++) {
                                                    findViewById(green_coin_ids[j]).setVisibility(View.VISIBLE);
                                                }
                                                break;

                                            case "violet":
                                                are_dices_active[3] = true;
                                                player_ids[3] = p_list.get(i).getPlayer_id();
                                                ((TextView) findViewById(R.id.tv_violet_player_id)).setText(p_list.get(i).getPlayer_id());
                                                for (int j = 0; j < 4; j++) {
                                                    findViewById(violet_coin_ids[j]).setVisibility(View.VISIBLE);
                                                }
                                                break;
                                        }
                                    }

                                    // Dice of colours without a player get the close icon.
                                    for (int i = 0; i < 4; i++) {
                                        if (!are_dices_active[i]) {
                                            findViewById(dice_ids[i]).setForeground(getDrawable(R.drawable.ic_close_black_24dp));
                                        }
                                    }

                                    //enable messege view and dice for active player only
                                    String color = active_player.getPlayer_color();
                                    if (color.equals("orange"))
                                        color = "yellow";
                                    if (color.equals("violet"))
                                        color = "blue";

                                    // Click listeners of other colours' coins and dice are
                                    // removed, so this device can only publish clicks for its own
                                    // colour. Other colours still move here, because the message
                                    // handler calls the click methods directly rather than through
                                    // the views.
                                    switch (active_player.getPlayer_color()) {
                                        case "orange":
                                            current_player_id = 0;
                                            for (int i = 0; i < 4; i++) {
                                                findViewById(red_coin_ids[i]).setOnClickListener(null);
                                                findViewById(green_coin_ids[i]).setOnClickListener(null);
                                                findViewById(violet_coin_ids[i]).setOnClickListener(null);
                                            }
                                            findViewById(dice_ids[1]).setOnClickListener(null);
                                            findViewById(dice_ids[2]).setOnClickListener(null);
                                            findViewById(dice_ids[3]).setOnClickListener(null);
                                            break;

                                        case "red":
                                            current_player_id = 1;
                                            for (int i = 0; i < 4; i++) {
                                                findViewById(orange_coin_ids[i]).setOnClickListener(null);
                                                findViewById(green_coin_ids[i]).setOnClickListener(null);
                                                findViewById(violet_coin_ids[i]).setOnClickListener(null);
                                            }
                                            findViewById(dice_ids[0]).setOnClickListener(null);
                                            findViewById(dice_ids[2]).setOnClickListener(null);
                                            findViewById(dice_ids[3]).setOnClickListener(null);
                                            break;

                                        case "green":
                                            current_player_id = 2;
                                            for (int i = 0; i < 4; i++) {
                                                findViewById(red_coin_ids[i]).setOnClickListener(null);
                                                findViewById(orange_coin_ids[i]).setOnClickListener(null);
                                                findViewById(violet_coin_ids[i]).setOnClickListener(null);
                                            }
                                            findViewById(dice_ids[1]).setOnClickListener(null);
                                            findViewById(dice_ids[0]).setOnClickListener(null);
                                            findViewById(dice_ids[3]).setOnClickListener(null);
                                            break;

                                        case "violet":
                                            current_player_id = 3;
                                            for (int i = 0; i < 4; i++) {
                                                findViewById(red_coin_ids[i]).setOnClickListener(null);
                                                findViewById(green_coin_ids[i]).setOnClickListener(null);
                                                findViewById(orange_coin_ids[i]).setOnClickListener(null);
                                            }
                                            findViewById(dice_ids[1]).setOnClickListener(null);
                                            findViewById(dice_ids[2]).setOnClickListener(null);
                                            findViewById(dice_ids[0]).setOnClickListener(null);
                                            break;
                                    }
                                    // No die takes clicks before the game starts (game_start_sync).
                                    disable_all_dices();

                                    // Only this player's chat line is made visible.
                                    switch (active_player.getPlayer_color()) {
                                        case "orange":
                                            orange_msg.setVisibility(View.VISIBLE);
                                            break;
                                        case "red":
                                            red_msg.setVisibility(View.VISIBLE);
                                            break;
                                        case "green":
                                            green_msg.setVisibility(View.VISIBLE);
                                            break;
                                        case "violet":
                                            violet_msg.setVisibility(View.VISIBLE);
                                            break;
                                    }

                                    // Keeps do_update_flag in step with the session; sync_ops
                                    // reads it at the end of each move.
                                    doUpdateFlagListener = myRef.child("do_update_flag").addValueEventListener(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                            if (dataSnapshot.exists()) {
                                                do_update_flag = dataSnapshot.getValue(Boolean.class);
                                            }
                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError databaseError) {

                                        }
                                    });

                                    // Mirrors are_dices_active from the session one way: another
                                    // client can switch a colour off here, e.g. [true, false,
                                    // true, true] clears red, but this listener never turns a
                                    // colour back on.
                                    dicesActiveListener = myRef.child("are_dices_active").addValueEventListener(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                            if (dataSnapshot.exists()) {
                                                ArrayList<Boolean> list = new ArrayList<>();
                                                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                                    list.add(ds.getValue(Boolean.class));
                                                }
                                                // only deactivations are taken over
                                                for (int i = 0; i < Math.min(list.size(), are_dices_active.length); i++) {
                                                    if (!list.get(i))
                                                        are_dices_active[i] = list.get(i);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError databaseError) {

                                        }
                                    });

                                    // Copies the session's not_exited list, up to four entries,
                                    // over the local array.
                                    notExitedListener = myRef.child("not_exited").addValueEventListener(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                            if (dataSnapshot.exists()) {
                                                ArrayList<Boolean> list = new ArrayList<>();
                                                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                                    list.add(ds.getValue(Boolean.class));
                                                }
                                                for (int i = 0; i < Math.min(list.size(), not_exited.length); i++) {
                                                    not_exited[i] = list.get(i);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError databaseError) {

                                        }
                                    });

                                    // Firebase delivers each message already stored when this
                                    // listener attaches and then each new one, so the history
                                    // rebuilds messages_list and replays its tones and leave
                                    // icons.
                                    messagesListener = myRef.child("messages").addChildEventListener(new ChildEventListener() {
                                        @Override
                                        public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                                            if (dataSnapshot.exists()) {
                                                String raw_msg = dataSnapshot.getValue(String.class);
                                                if (raw_msg == null)
                                                    return;
                                                // Split once at the first ":*:": msg[0] is the sender
                                                // color and msg[1] the whole text, colons included.
                                                String msg[] = raw_msg.split(":\\*:", 2);
                                                // A message without ":*:" is dropped.
                                                if (msg.length < 2)
                                                    return;
                                                // For stored text "violet:*:hi" the list gets "Blue:
                                                // hi" and violet's chat line "blue: hi"; orange
                                                // shows as yellow, while red and green keep their
                                                // names.
                                                if (msg[0].equals("violet")) {
                                                    messages_list.add("Blue: " + msg[1]);
                                                } else if (msg[0].equals("orange")) {
                                                    messages_list.add("yellow: " + msg[1]);
                                                } else
                                                    messages_list.add(msg[0] + ": " + msg[1]);
                                                String sender_color = msg[0];

                                                if (sender_color.equals("violet"))
                                                    sender_color = "blue";
                                                else if (msg[0].equals("orange"))
                                                    sender_color = "yellow";

                                                // Every delivered message plays the tone, including
                                                // the history replayed on attach.
                                                play_message_tone();

                                                switch (msg[0]) {
                                                    case "orange":
                                                        // Only the leave message sent on back (see onBackPressed)
                                                        // puts the close icon on that color's dice roller.
                                                        if (msg[1].equals(" left the match!")) {
                                                            findViewById(R.id.tv_orange_dice_roller).setForeground(getDrawable(R.drawable.ic_close_black_24dp));
                                                        }
                                                        ((TextView) findViewById(R.id.tv_orange_msg)).setText(sender_color + ": " + msg[1]);
                                                        // The line is cleared 5 seconds later, whatever it
                                                        // shows by then.
                                                        orange_handler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                ((TextView) findViewById(R.id.tv_orange_msg)).setText("");
                                                            }
                                                        }, 5000);
                                                        break;
                                                    case "violet":
                                                        if (msg[1].equals(" left the match!")) {
                                                            findViewById(R.id.tv_violet_dice_roller).setForeground(getDrawable(R.drawable.ic_close_black_24dp));
                                                        }
                                                        ((TextView) findViewById(R.id.tv_violet_msg)).setText(sender_color + ": " + msg[1]);
                                                        violet_handler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                ((TextView) findViewById(R.id.tv_violet_msg)).setText("");
                                                            }
                                                        }, 5000);
                                                        break;
                                                    case "red":
                                                        if (msg[1].equals(" left the match!")) {
                                                            findViewById(R.id.tv_red_dice_roller).setForeground(getDrawable(R.drawable.ic_close_black_24dp));
                                                        }
                                                        ((TextView) findViewById(R.id.tv_red_msg)).setText(sender_color + ": " + msg[1]);
                                                        red_handler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                ((TextView) findViewById(R.id.tv_red_msg)).setText("");
                                                            }
                                                        }, 5000);
                                                        break;
                                                    case "green":
                                                        if (msg[1].equals(" left the match!")) {
                                                            findViewById(R.id.tv_green_dice_roller).setForeground(getDrawable(R.drawable.ic_close_black_24dp));
                                                        }
                                                        ((TextView) findViewById(R.id.tv_green_msg)).setText(sender_color + ": " + msg[1]);
                                                        green_handler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                ((TextView) findViewById(R.id.tv_green_msg)).setText("");
                                                            }
                                                        }, 5000);
                                                        break;
                                                }
                                            }
                                        }

                                        @Override
                                        public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

                                        }

                                        @Override
                                        public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {

                                        }

                                        @Override
                                        public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError databaseError) {

                                        }
                                    });

                                    // Each change of the current_turn node after the start runs
                                    // update_turn, which offers the die of the new turn.
                                    turnListener = turnRef.addValueEventListener(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                            // Only a present value updates current_turn, once the
                                            // game has started. If the node is deleted, the last
                                            // turn stays in place and update_turn is not called.
                                            if (dataSnapshot.getValue() != null && game_started) {
                                                current_turn = dataSnapshot.getValue(Integer.class);
                                                update_turn();
                                            }
                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError databaseError) {

                                        }
                                    });

                                    // Counts the true entries under game_start_sync; when they
                                    // equal playersCount the game starts with the lowest active
                                    // colour index. Example: with orange absent and red, green and
                                    // violet present, turn 1 goes to red.
                                    gameStartSyncListener = myRef.child("game_start_sync").addValueEventListener(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                            if (dataSnapshot.exists()) {
                                                int counter = 0;
                                                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                                    if (ds.getValue(Boolean.class))
                                                        counter++;
                                                }

                                                if (counter == playersCount) {
                                                    //all are here, the first active color starts
                                                    game_started = true;

                                                    for (int i = 0; i < 4; i++) {
                                                        if (are_dices_active[i]) {
                                                            switch (i) {
                                                                case 0:
                                                                    turnRef.setValue(0);
                                                                    // The die is offered after 500 ms on the device that
                                                                    // owns the colour and at once elsewhere; sync_ops
                                                                    // and update_turn repeat this pattern.
                                                                    if (active_player.getPlayer_color().equals("orange")) {
                                                                        new Handler().postDelayed(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                make_only_orange_dice_clickable();
                                                                            }
                                                                        }, 500);
                                                                    } else
                                                                        make_only_orange_dice_clickable();
                                                                    break;
                                                                case 1:
                                                                    turnRef.setValue(1);
                                                                    if (active_player.getPlayer_color().equals("red")) {
                                                                        new Handler().postDelayed(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                make_only_red_dice_clickable();
                                                                            }
                                                                        }, 500);
                                                                    } else
                                                                        make_only_red_dice_clickable();
                                                                    break;
                                                                case 2:
                                                                    turnRef.setValue(2);
                                                                    if (active_player.getPlayer_color().equals("green")) {
                                                                        new Handler().postDelayed(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                make_only_green_dice_clickable();
                                                                            }
                                                                        }, 500);
                                                                    } else
                                                                        make_only_green_dice_clickable();
                                                                    break;
                                                                case 3:
                                                                    turnRef.setValue(3);
                                                                    if (active_player.getPlayer_color().equals("violet")) {
                                                                        new Handler().postDelayed(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                make_only_violet_dice_clickable();
                                                                            }
                                                                        }, 500);
                                                                    } else
                                                                        make_only_violet_dice_clickable();
                                                                    break;
                                                            }
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError databaseError) {

                                        }
                                    });
                                    // PubNub events need p_list and active_player: subscribe once they are here.
                                    pubnub_init();
                                }

                            }


                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });//events bound to `myRef`
                    }
                });//after authentication
    }

    /**
     * Shows msg in the game info line with the message tone for 4 seconds. The timer clears the
     * line only if it still shows msg, so a newer message shown in the meantime keeps its own 4
     * seconds.
     */
    public void publish_message(String msg) {
        final TextView tv = findViewById(R.id.tv_game_info);
        play_message_tone();
        tv.setText(msg);
        tv.postDelayed( new Runnable() {
            @Override
            public void run() {
                if(tv.getText().toString().equals(msg)) {
                    tv.setText("");
                }
            }
        }, 4000);
    }

    /**
     * With three or more colours inactive the screen just closes. Otherwise a full-screen popup
     * asks to leave or cancel; leaving marks this colour out in the session, announces it in the
     * chat, drops the PubNub subscription, sets result 2 and closes.
     */
    @Override
    public void onBackPressed() {
        int k = 0;

        for(int i=0;i<4;i++){
            if(!are_dices_active[i]){
                k+=1;
            }
        }
        // Example: with red, green and violet inactive, k is 3 and back closes at once without
        // writing to the session.
        if(k>=3){
            super.onBackPressed();
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View customView = inflater.inflate(R.layout.back_button_ui, null);
        int y = (int) (dm.heightPixels / 2f);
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
                // On this colour's own turn the deactivation is written first and the rest waits
                // for it: do_update_flag true, not_exited false, and a click on this colour's own
                // die. That click publishes a roll; the other clients run dice_click,
                // sync_dice_click_ops finds the colour inactive and calls sync_ops, which with
                // do_update_flag set passes the turn. Off turn only the flags are written.
                switch(active_player.getPlayer_color()){
                    case "orange":
                        if(current_turn==0) {
                            myRef.child("are_dices_active").child("0").setValue(false).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    myRef.child("do_update_flag").setValue(true);
                                    myRef.child("not_exited").child("0").setValue(false);
                                    myRef.child("sync_signal").child("0").setValue(false);
                                    myRef.child("dice_click_sync").child("0").setValue(true);
                                    findViewById(dice_ids[0]).performClick();
                                    myRef.child("sync_signal").child("0").setValue(true);
                                }
                            });
                        }
                        else{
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

                // The text after ":*:" starts with a space, which is exactly what the chat
                // listener compares to put the close icon on this colour's die.
                myRef.child("messages").push().setValue(active_player.getPlayer_color() + ":*: left the match!");
                mPopupWindow.dismiss();
                pubnub.unsubscribeAll();
                setResult(2);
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
        // Focusable so the popup takes touches and the back key while it is shown.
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
        // The session id is read again and, once the session has loaded (the load sets it up the
        // first time), PubNub is set up again on every resume. This pairs with the unsubscribe in
        // onPause.
        topic = getIntent().getStringExtra("session_id");
        publish_message("Reconnecting...");
        if (p_list != null) pubnub_init();
    }

    @Override
    protected void onDestroy() {
        // The session's changes no longer reach this closed screen.
        if (myRef != null) {
            if (doUpdateFlagListener != null) myRef.child("do_update_flag").removeEventListener(doUpdateFlagListener);
            if (dicesActiveListener != null) myRef.child("are_dices_active").removeEventListener(dicesActiveListener);
            if (notExitedListener != null) myRef.child("not_exited").removeEventListener(notExitedListener);
            if (messagesListener != null) myRef.child("messages").removeEventListener(messagesListener);
            if (turnListener != null) turnRef.removeEventListener(turnListener);
            if (gameStartSyncListener != null) myRef.child("game_start_sync").removeEventListener(gameStartSyncListener);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set on every pause, together with the PubNub unsubscribe. The client is released too:
        // onResume makes a new one.
        syncTurnRefFlag = true;
        if (pubnub != null) {
            pubnub.unsubscribeAll();
            pubnub.destroy();
        }
    }

    /**
     * Brings the coins of colour turn to the locations in pos_fetched, which must be the text of a
     * list of at least four integers such as "[0, 5, 5, 24]", the form sync_ops writes under
     * positions. The brackets are cut and the rest split on ", ". Each coin whose Coin location
     * differs is animated straight to the fetched path cell: forward through simulate with one
     * step, so the positive cell update and collision check run at the end, or backward through
     * reverse_simulate. A null string changes nothing.
     */
    public void check_and_correct_position_inconsistency(String pos_fetched, int turn) {
        if (pos_fetched == null) {
            return;
        }
        String[] arr = pos_fetched.substring(1, pos_fetched.length() - 1).split(", ");
        ArrayList<Integer> fe_pos = new ArrayList<Integer>();
        for (int k = 0; k < 4; k++) {
            fe_pos.add(Integer.parseInt(arr[k]));
        }
        Coin temp;

        switch (turn) {
            case 0:
                for (int i = 0; i < 4; i++) {
                    temp = (Coin) findViewById(orange_coin_ids[i]).getTag();
                    if (fe_pos.get(i)!=temp.getLocation()) {
                        //trigger coin shift
                        if (fe_pos.get(i) > temp.getLocation()) {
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
                    if (fe_pos.get(i)!=temp.getLocation()) {
                        //trigger coin shift
                        if (fe_pos.get(i) > temp.getLocation()) {
                            simulate(fe_pos.get(i), green_path[fe_pos.get(i)], "green", green_coin_ids[i], 1);
                        } else {
                            reverse_simulate(fe_pos.get(i), green_path[fe_pos.get(i)], "green", green_coin_ids[i]);
                        }
                    }
                }
                break;
            case 3:
                for (int i = 0; i < 4; i++) {
                    temp = (Coin) findViewById(violet_coin_ids[i]).getTag();
                    if (fe_pos.get(i)!=temp.getLocation()) {
                        //trigger coin shift
                        if (fe_pos.get(i) > temp.getLocation()) {
                            simulate(fe_pos.get(i), violet_path[fe_pos.get(i)], "violet", violet_coin_ids[i], 1);
                        } else {
                            reverse_simulate(fe_pos.get(i), violet_path[fe_pos.get(i)], "violet", violet_coin_ids[i]);
                        }
                    }
                }
                break;
        }
        return;
    }


    /**
     * Locations of the current turn's four coins in coin order, e.g. [0, 3, 3, 24]; the list is
     * empty if current_turn is outside 0 to 3.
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

    /**
     * Builds a new PubNub client with this player's id as uuid (a fixed default only when the
     * intent carries none), adds one listener and subscribes to topic with presence. It runs after
     * the session load and again on each resume once p_list is set; onPause destroys the client,
     * so each resume starts a fresh one.
     */
    public void pubnub_init() {
        PNConfiguration pnConfiguration = new PNConfiguration();
        pnConfiguration.setPublishKey("YOUR_PUBNUB_PUBLISH_KEY");
        pnConfiguration.setSubscribeKey("YOUR_PUBNUB_SUBSCRIBE_KEY");
        pnConfiguration.setUuid("theClientUUID");
        String player_id_from_intent = getIntent().getStringExtra("player_id");
        if (player_id_from_intent != null) {
            pnConfiguration.setUuid(player_id_from_intent);
        }

        pubnub = new PubNub(pnConfiguration);

        pubnub.addListener(new SubscribeCallback() {

            @Override
            public void status(PubNub pubnub, PNStatus status) {
                if (status.getCategory().equals(PNStatusCategory.PNConnectedCategory)) {
                    // PubNub calls back on its own thread; the views change on the main one.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A connection removes the connecting screen and shows the dice that
                            // setup_dice_listeners hid.
                            boardView.setForeground(null);

                            if (orange_dice != null) {
                                orange_dice.setVisibility(View.VISIBLE);
                            }
                            if (red_dice != null) {
                                red_dice.setVisibility(View.VISIBLE);
                            }
                            if (green_dice != null) {
                                green_dice.setVisibility(View.VISIBLE);
                            }
                            if (violet_dice != null) {
                                violet_dice.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }

            @Override
            public void message(PubNub pubnub, PNMessageResult message) {
                // Only JSON objects whose "msg" field is a primitive are handled; anything else is
                // dropped. The work then moves to the main thread because it changes views and
                // game state.
                JsonElement payload = message.getMessage();
                if (payload == null || !payload.isJsonObject()) {
                    return;
                }
                JsonElement msgElement = payload.getAsJsonObject().get("msg");
                if (msgElement == null || !msgElement.isJsonPrimitive()) {
                    return;
                }
                final String msg = msgElement.getAsString();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Formats are "click:<coin view id>:<turn>:<number>:<steps>" and
                        // "dice_value:<roll>:<die view id>:<number>:<turn>". Example:
                        // "dice_value:3:<id>:8:1" with msg_id 7 sets msg_id to 8 and move_coin_by
                        // to 3 and runs dice_click for the die with that id; a second copy
                        // numbered 8 is then ignored.
                        String[] parts = msg.split(":");

                        // A non-numeric field ends handling of this message in the
                        // NumberFormatException catch; any field parsed before it, msg_id
                        // included, has already taken effect.
                        try {
                        if(parts[0].equals("click") && parts.length >= 5)
                        {
                            String coin_id = parts[1];
                            if(msg_id < Integer.parseInt(parts[3]))
                            {
                                msg_id = Integer.parseInt(parts[3]);
                                int move_coin_by_value = Integer.parseInt(parts[4]);

                                // The clicked coin stops taking clicks; then the click method of
                                // whichever colour owns that view id walks it parts[4] steps.
                                // Example: "click:<id>:2:9:3" with msg_id 8 moves that coin 3
                                // steps.
                                View coin_view = findViewById(Integer.parseInt(coin_id));
                                if (coin_view != null) {
                                    coin_view.setClickable(false);
                                }
                                if(!coin_id.equals(""))
                                {
                                    for(int i=0;i<4;i++)
                                    {
                                        // View ids are distinct, so across the whole loop only one
                                        // of these checks matches the coin id.
                                        if(orange_coin_ids[i] == Integer.parseInt(coin_id))
                                        {
                                            orange_coin_click(i, move_coin_by_value);
                                        }
                                        if(red_coin_ids[i] == Integer.parseInt(coin_id))
                                        {
                                            red_coin_click(i, move_coin_by_value);
                                        }
                                        if(green_coin_ids[i] == Integer.parseInt(coin_id))
                                        {
                                            green_coin_click(i, move_coin_by_value);
                                        }
                                        if(violet_coin_ids[i] == Integer.parseInt(coin_id))
                                        {
                                            violet_coin_click(i, move_coin_by_value);
                                        }
                                    }
                                }
                                else
                                {
                                    Log.v("TAG","didn't receive id");
                                }

                                // The turn carried in the message is adopted only when it names an
                                // active colour.
                                int turn = Integer.parseInt(parts[2]);
                                if(turn >= 0 && turn < are_dices_active.length && are_dices_active[turn]) {
                                    current_turn = turn;
                                }
                            }
                        }
                        if(parts[0].equals("dice_value") && parts.length >= 4)
                        {
                            if(msg_id < Integer.parseInt(parts[3])) {
                                msg_id = Integer.parseInt(parts[3]);
                                // A received roll re-arms get_dice_val, so this device's next roll
                                // draws a new value.
                                dice_value_flag = true;
                                View dice_view = findViewById(Integer.parseInt(parts[2]));
                                if (dice_view != null) {
                                    dice_view.setClickable(false);
                                }
                                dice_score = Integer.parseInt(parts[1]);
                                move_coin_by = Integer.parseInt(parts[1]);
                                // The die whose view id matches parts[2] is rolled; an id matching
                                // no die does nothing.
                                for(int i=0;i<4;i++)
                                    if(dice_ids[i] == Integer.parseInt(parts[2]))
                                        dice_click(i);
                            }
                        }
                        } catch (NumberFormatException e) {
                            Log.v("TAG","malformed message: " + msg);
                        }

                    }});

            }

            @Override
            public void presence(PubNub pubnub, PNPresenceEventResult presence) {
                // Presence events arrive on PubNub's thread: the game arrays are changed here and
                // the views on the main thread.
                Log.d("[PRESENCE: " + presence.getEvent() + "]", "uuid: " + presence.getUuid() + ", channel: " + presence.getChannel());

                // A player already out (left by back, or won) is not waited for.
                if(presence.getEvent().equals("leave") && are_dices_active[Arrays.asList(player_ids).indexOf(presence.getUuid())]) {

                    // The leaving player's colour is switched off locally and announced in the
                    // chat; then all coins and the dice of still-active colours are hidden until
                    // that player joins again.
                    final String uuid = presence.getUuid();
                    if (myRef != null && active_player != null) {
                        myRef.child("messages").push().setValue(active_player.getPlayer_color() + ":*:" + uuid + " left the game screen");
                    }

                    for (int i = 0; i < p_list.size(); i++) {
                        if (p_list.get(i).getPlayer_id().equals(uuid)) {

                            String player_color = p_list.get(i).getPlayer_color();
                            switch (player_color) {
                                case "orange":
                                    are_dices_active[0] = false;
                                    break;
                                case "red":
                                    are_dices_active[1] = false;
                                    break;
                                case "green":
                                    are_dices_active[2] = false;
                                    break;
                                case "violet":
                                    are_dices_active[3] = false;
                                    break;
                            }

                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (myRef != null && active_player != null) {
                                myRef.child("messages").push().setValue(active_player.getPlayer_color() + ":*: waiting for " + uuid + " to return");
                            }

                            /*make dice and coin views visibility gone*/
                            for (int i = 0; i < 4; i++) {
                                if (are_dices_active[i]) {
                                    findViewById(dice_ids[i]).setVisibility(View.GONE);
                                }
                                findViewById(orange_coin_ids[i]).setVisibility(View.GONE);
                                findViewById(red_coin_ids[i]).setVisibility(View.GONE);
                                findViewById(green_coin_ids[i]).setVisibility(View.GONE);
                                findViewById(violet_coin_ids[i]).setVisibility(View.GONE);
                            }

                        }
                    });
                }
                // A join reactivates the colour of that uuid and announces it; then the dice of
                // active colours are shown with their close icons cleared, and the coins of every
                // colour that has a player.
                if (presence.getEvent().equals("join")) {

                    final String uuid = presence.getUuid();

                    if (myRef != null && active_player != null) {
                        myRef.child("messages").push().setValue(active_player.getPlayer_color() + ":*:" + uuid + " joined the game");
                    }

                    for (int i = 0; i < p_list.size(); i++) {
                        if (p_list.get(i).getPlayer_id().equals(uuid)) {

                            String player_color = p_list.get(i).getPlayer_color();
                            switch (player_color) {
                                case "orange":
                                    are_dices_active[0] = true;
                                    break;
                                case "red":
                                    are_dices_active[1] = true;
                                    break;
                                case "green":
                                    are_dices_active[2] = true;
                                    break;
                                case "violet":
                                    are_dices_active[3] = true;
                                    break;
                            }

                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            /*make active dice and the coins of the colours in the game visible again*/
                            for (int i = 0; i < 4; i++) {
                                if (are_dices_active[i]) {

                                    findViewById(dice_ids[i]).setVisibility(View.VISIBLE);
                                    findViewById(dice_ids[i]).setForeground(null);
                                }
                                if (player_ids[0] != null) findViewById(orange_coin_ids[i]).setVisibility(View.VISIBLE);
                                if (player_ids[1] != null) findViewById(red_coin_ids[i]).setVisibility(View.VISIBLE);
                                if (player_ids[2] != null) findViewById(green_coin_ids[i]).setVisibility(View.VISIBLE);
                                if (player_ids[3] != null) findViewById(violet_coin_ids[i]).setVisibility(View.VISIBLE);
                            }

                        }
                    });
                }

            }

            @Override
            public void channel(PubNub pubnub, PNChannelMetadataResult pnChannelMetadataResult) {

            }

            @Override
            public void uuid(PubNub pubnub, PNUUIDMetadataResult pnUUIDMetadataResult) {

            }

            @Override
            public void signal(PubNub pubnub, PNSignalResult pnSignalResult) {
                Log.d("OnlineMode",pnSignalResult.toString());

            }

            @Override
            public void membership(PubNub pubnub, PNMembershipResult pnMembershipResult) {

            }


            @Override
            public void messageAction(PubNub pubnub, PNMessageActionResult pnMessageActionResult) {

            }

            @Override
            public void file(PubNub pubnub, PNFileEventResult pnFileEventResult) {

            }

        });


        // Subscribing with presence is what feeds the join and leave events above.
        pubnub.subscribe().channels(Arrays.asList(topic)).withPresence().execute();

    }
    /**
     * Publishes {"msg": anEntry}, plus "pos" when given, to the channel. A failure prints the
     * error and republishes the same text without pos while retry_limit is above 0, counting down
     * once per failure; a success resets the limit to 20. From a fresh limit, 20 failures in a row
     * each retry and the 21st stops, leaving the limit at -1.
     */
    protected void submitUpdate(final String anEntry, String position)
    {
        JsonObject positionUpdate = new JsonObject();
        positionUpdate.addProperty("msg", anEntry);
        if (position != null) positionUpdate.addProperty("pos", position);
        pubnub.publish().channel(topic).message(positionUpdate).async(new PNCallback<PNPublishResult>() {
            @Override
            public void onResponse(PNPublishResult result, PNStatus status) {
                // handle publish result, status always present, result if successful
                // status.isError to see if error happened
                if (status.isError()) {
                    // something bad happened.
                    status.getErrorData().getThrowable().printStackTrace();
                    /*Retry limit is to make sure the code doesn't run endlessly*/
                    if (retry_limit > 0) {
                        submitUpdate(anEntry,null);
                    }
                    retry_limit-=1;
                } else {
                    retry_limit = 20;
                    Log.d("[PUBLISH: sent]", "timetoken: " + result.getTimetoken());
                }
            }
        });
    }

    /**
     * Sends msg over PubNub through submitUpdate; the pos argument is not forwarded.
     */
    public void send_fcm_data(final String msg, String pos)
    {
            submitUpdate(msg,null);
    }
    /**
     * Opens the chat popup, half the screen high and 50 px narrower than it. When messages_list
     * has entries the layout's own content is replaced by one white line per entry, and a posted
     * runnable scrolls to the end once laid out. Sending pushes "<colour>:*:<text>" to the
     * session's messages node only for 1 to 99 characters; either way the popup closes, and the
     * text comes back through messagesListener like any other message.
     */
    public void show_messages(View view){
        /*display metrics to pick target resolution - for tablets and phones*/
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View customView = inflater.inflate(R.layout.messages_popup,null);
        int divide_height = displayMetrics.heightPixels/2;
        final PopupWindow mPopupWindow = new PopupWindow(customView,displayMetrics.widthPixels-50,displayMetrics.heightPixels-divide_height);

        mPopupWindow.setElevation(5.0f);

        ImageView myCloseButton = customView.findViewById(R.id.cancel_view);

        myCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play_button_click_sound();
                mPopupWindow.dismiss();
            }
        });

        LinearLayout messages_layout = customView.findViewById(R.id.messages_layout);

        ScrollView scrollView = customView.findViewById(R.id.scrollView);
        /*scroll the view to the bottom, once the messages below are added and laid out*/
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });

        if(messages_list.size() > 0)
            messages_layout.removeAllViews();
        for(int i=0; i<messages_list.size(); i++)
        {
            TextView tv = new TextView(this);
            tv.setText(messages_list.get(i));
            tv.setTextColor(Color.WHITE);
            messages_layout.addView(tv);
        }

        Button btn_send_msg = customView.findViewById(R.id.btn_send);

        btn_send_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play_button_click_sound();
                String message = ((EditText)customView.findViewById(R.id.et_message_view)).getText().toString();
                if(!message.equals("") && message.length()<100) {
                    myRef.child("messages").push().setValue(active_player.getPlayer_color() + ":*:" +message);
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Message was either empty or too long",Toast.LENGTH_SHORT).show();
                }
                mPopupWindow.dismiss();
            }
        });

        mPopupWindow.setFocusable(true);
        mPopupWindow.update();

        mPopupWindow.showAtLocation(main_layout, Gravity.CENTER,0,0);

    }


    /**
     * True only when an active network exists and reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Ends a move: writes the current colour's coin locations to positions/<current_turn> as text
     * like "[0, 3, 3, 24]", folds a pending do_update_flag into update_flag, then either passes
     * the turn through update_turn_to_db or offers the same colour's die again. The second case is
     * how a 4, an 8, a hit or a coin reaching the centre gives another roll.
     */
    public void sync_ops() {

        if (syncPosRef != null) {
            syncPosRef.child(""+current_turn).setValue(get_current_coin_positions().toString());
        }
        if (do_update_flag) {
            update_flag = true;
            // Writing false back makes a leave request act once; the listener then brings the
            // local copy down too.
            myRef.child("do_update_flag").setValue(false);
        }
        if (update_flag) {
            // update_turn_to_db offers the next colour's die itself, so the die offers below are
            // skipped.
            update_turn_to_db();
            update_flag = false;
        } else {
            // Without active_player, before the session has loaded, the die is offered at once for
            // any colour.
            if (active_player != null) {
                switch (current_turn) {
                    case 0:
                        if (active_player.getPlayer_color().equals("orange")) {

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    make_only_orange_dice_clickable();
                                }
                            }, 500);

                        } else {
                            make_only_orange_dice_clickable();
                        }
                        Log.d("t-->sync_ops()", "made orange dice clickable");
                        break;

                    case 1:
                        if (active_player.getPlayer_color().equals("red")) {

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    make_only_red_dice_clickable();
                                }
                            }, 500);

                        } else {
                            make_only_red_dice_clickable();
                        }
                        Log.d("t-->sync_ops()", "made red dice clickable");
                        break;

                    case 2:
                        if (active_player.getPlayer_color().equals("green")) {

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    make_only_green_dice_clickable();
                                }
                            }, 500);

                        } else {
                            make_only_green_dice_clickable();
                        }
                        Log.d("t-->sync_ops()", "made green dice clickable");
                        break;

                    case 3:
                        if (active_player.getPlayer_color().equals("violet")) {

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    make_only_violet_dice_clickable();
                                }
                            }, 500);

                        } else {
                            make_only_violet_dice_clickable();
                        }
                        Log.d("t-->sync_ops()", "made violet dice clickable");
                        break;
                }
            }
            else
            {
                switch (current_turn) {
                    case 0:
                        make_only_orange_dice_clickable();
                        Log.d("t-->sync_ops()", "made orange dice clickable");
                        break;

                    case 1:
                        make_only_red_dice_clickable();
                        Log.d("t-->sync_ops()", "made red dice clickable");
                        break;

                    case 2:
                        make_only_green_dice_clickable();
                        Log.d("t-->sync_ops()", "made green dice clickable");
                        break;

                    case 3:
                        make_only_violet_dice_clickable();
                        Log.d("t-->sync_ops()", "made violet dice clickable");
                        break;
                }

            }
        }
    }

    /**
     * Called from dice_click once a roll is shown: makes the current colour's movable coins
     * clickable through make_only_*_clickable, which may also pass the turn or move a lone movable
     * coin.
     */
    public void sync_dice_click_ops()
    {
        Log.d("t-->dice syc ops", active_player.getPlayer_color()+" called dice_sync_ops() cur turn "+current_turn);
        // The die of a player who left on their turn is clicked once more (see onBackPressed): no
        // one moves for them, the turn ends here.
        if (!are_dices_active[current_turn]) {
            sync_ops();
            return;
        }
        /*
        If this move_coin_by value is 0 then extract the value from firebase
         */
        if(move_coin_by == 0) {
            // When move_coin_by is still 0 the roll is read once from the session's dice_score
            // node, and coins are offered only after that read returns.
            myRef.child("dice_score").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    move_coin_by = dataSnapshot.getValue(Integer.class);
                    switch (current_turn) {
                        case 0:

                            make_only_orange_clickable();
                            Log.d("t-->dice_sync_ops()","made orange coins clickable");
                            break;

                        case 1:

                            make_only_red_clickable();
                            Log.d("t-->dice_sync_ops()","made red coins clickable");
                            break;

                        case 2:

                            make_only_green_clickable();
                            Log.d("t-->dice_sync_ops()","made green coins clickable");
                            break;

                        case 3:

                            make_only_violet_clickable();
                            Log.d("t-->dice_sync_ops()","made violet coins clickable");
                            break;
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });
        }
        else
        {
            switch (current_turn) {
                case 0:

                    make_only_orange_clickable();
                    Log.d("t-->dice_sync_ops()","made orange coins clickable");
                    break;

                case 1:

                    make_only_red_clickable();
                    Log.d("t-->dice_sync_ops()","made red coins clickable");
                    break;

                case 2:

                    make_only_green_clickable();
                    Log.d("t-->dice_sync_ops()","made green coins clickable");
                    break;

                case 3:

                    make_only_violet_clickable();
                    Log.d("t-->dice_sync_ops()","made violet coins clickable");
                    break;
            }
        }
    }

    /**
     * Shows roll move_coin_by on die dice_id (0 to 3): sound, no more clicks or animation, arrow
     * hidden, the coloured value face, then sync_dice_click_ops. It runs on every client when the
     * dice_value message arrives, not when the die is tapped.
     */
    public void dice_click(int dice_id){
        switch (dice_id) {
            case 0: {
                play_dice_roll_music();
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
            // Example: r = 9 gives dice_values[9] = 4, and dice_score keeps that 4 for the click
            // message and the turn rule.
            int r = random.nextInt(11);
            dice_val = dice_values[r];
            dice_score = dice_val;
        }
        return dice_val;
    }

    /**
     * Binds the four die views to fields, hides them until PubNub connects, and gives each a click
     * listener that only publishes "dice_value:<roll>:<die view id>:<msg_id + 1>:<current_turn>".
     * The roll is shown and applied when the message comes back.
     */
    public void setup_dice_listeners() {

        orange_dice = findViewById(R.id.tv_orange_dice_roller);
        orange_dice.setVisibility(View.GONE);
        orange_dice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnlineMode.this.play_click_ack_sound();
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
     * First step of a move for orange coin coin_id by event_num steps, reached from the message
     * handler for every player. Zero steps asks for a roll. A coin leaving location 0 from
     * orange's own corner takes one from slided[0]. A coin at 24 is ignored and a move past 24 is
     * refused, e.g. location 22 with a roll of 3; otherwise the other orange coins stop taking
     * clicks, the pulse stops, and update_cell_status_negative takes the first step.
     */
    public void orange_coin_click(int coin_id, int event_num) {
        ImageView imageView = findViewById(orange_coin_ids[coin_id]);
        int location = ((Coin)imageView.getTag()).getLocation();

        if(event_num == 0){
            publish_message("Roll the dice first");
            return;
        }
        if(((Coin)imageView.getTag()).getQuadrant() == 3 && location == 0){
            slided[0]--;
        }
        // The home and terminal flags are reset before the range check, and is_terminal is set
        // only when the coin stands at 23, one step before the centre.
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
                coin_animation[0] = false;
            }
        }
    }

    /**
     * Same as orange_coin_click but leaves coin_animation alone; update_cell_status_positive calls
     * it with the steps still left after each step.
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
     * Red version of orange_coin_click: red's own corner is quadrant 4 and its stack counter
     * slided[1].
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
     * Red continuation step, called by update_cell_status_positive with the steps left.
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
     * Green version of orange_coin_click: green's own corner is quadrant 2 and its stack counter
     * slided[2].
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
     * Green continuation step, called by update_cell_status_positive with the steps left.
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
     * Violet version of orange_coin_click: violet's own corner is quadrant 1 and its stack counter
     * slided[3].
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
     * Violet continuation step, called by update_cell_status_positive with the steps left.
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
     * Publishes "click:<coin view id>:<current_turn>:<msg_id + 1>:<dice_score>"; the receiving
     * handler uses the last field as the step count.
     */
    public void send_coin_click_msg(int coin_id) {
        send_fcm_data("click:" + coin_id + ":" + current_turn + ":" + (msg_id + 1) + ":" + dice_score, topic);
    }
    
    /**
     * Gives every coin a fresh Coin tag at location 0 on its colour's start cell, with quadrant
     * i+1 so the four coins fill the four corners of that cell, and a click listener that
     * publishes the click and blocks the colour's other coins. Tapping only sends; the move starts
     * when the message is received.
     */
    public void setup_coin_behaviour() {
        for (int i = 0; i < 4; i++) {
            final int finalI = i;
            Coin coin_obj = new Coin();
            coin_obj.setColor("orange");
            coin_obj.setIs_grouped(false);
            coin_obj.setIs_home(true);
            // Cell ids are row*5 + column + 1 of the start cell in zero-based indexes: orange 53
            // gives 23, green 13 gives 3, red 35 gives 15 and violet 31 gives 11, matching
            // setup_initial_cell_statuses.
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
                    OnlineMode.this.boardView.setForeground(null);
                    Log.d("t-->coin update", "Orange coin clicked");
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
     * Moves current_turn to the next index mod 4, so 3 becomes 0, writes it to the sync_turn node
     * and offers the die through update_turn.
     */
    public void update_turn_to_db() {
        current_turn = (current_turn + 1) % 4;
        syncTurnRef.setValue(current_turn);
        Log.d("t-->turn update", "current_turn is " + this.current_turn);
        update_turn();
    }

    /**
     * Offers the die of current_turn. If that colour is inactive, update_turn_to_db advances once
     * more and calls update_turn again, so each inactive colour costs one further call; the switch
     * below then runs for whatever turn current_turn finally holds. Example: turn 1 with red
     * inactive and green active moves to 2 and offers green's die.
     */
    public void update_turn()
    {
        boolean all_coin_finished=true;
        for (int dice_index=0;dice_index<4;dice_index++)
        {
            if(are_dices_active[dice_index]) all_coin_finished=false;
        }
        if (!are_dices_active[current_turn])
            update_turn_to_db();
        play_turn_update_sound();
        switch (current_turn)
        {
            case 0:
                if(active_player.getPlayer_color().equals("orange"))
                    new Handler().postDelayed(new Runnable()
                    {
                        public void run()
                        {
                            make_only_orange_dice_clickable();
                        }
                    }, 500);
                else make_only_orange_dice_clickable();
                Log.d("t-->update_turn","made orange dice clickable");
                break;
            case 1:
                  if(active_player.getPlayer_color().equals("red"))
                        new Handler().postDelayed(new Runnable()
                        {
                            public void run()
                            {
                                make_only_red_dice_clickable();
                            }
                        }, 500);
                    else make_only_red_dice_clickable();
                    Log.d("t-->update_turn","made red dice clickable");
                break;
            case 2:
                  if(active_player.getPlayer_color().equals("green"))
                        new Handler().postDelayed(new Runnable()
                        {
                            public void run()
                            {
                                make_only_green_dice_clickable();
                            }
                        }, 500);
                    else make_only_green_dice_clickable();
                    Log.d("t-->update_turn","made green dice clickable");
                break;
            case 3:
                  if(active_player.getPlayer_color().equals("violet"))
                        new Handler().postDelayed(new Runnable()
                        {
                            public void run()
                            {
                                make_only_violet_dice_clickable();
                            }
                        }, 500);
                    else make_only_violet_dice_clickable();
                    Log.d("t-->update_turn","made violet dice clickable");
                break;
        }
    }

    /**
     * Pulses the view to 1.15 times its size and back in 400 ms, then posts itself again as long
     * as coin_animation[current_turn] stays true; a first coin click clears that flag, ending the
     * pulse of every coin of the colour after its current cycle.
     */
    public void set_grow_shrink_animation(int view_id)
    {
        findViewById(view_id).animate().scaleX(1.15f).scaleY(1.15f).setDuration(200).withEndAction(new Runnable()
                {
                    public void run()
                    {
                        findViewById(view_id).animate().scaleX(1).scaleY(1).setDuration(200).withEndAction(new Runnable()
                        {
                            public void run()
                            {
                                findViewById(view_id).post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        if(coin_animation[current_turn])
                                            set_grow_shrink_animation(view_id);
                                    }
                                });
                            }
                        });
                    }
                });
    }

    /**
     * Four booleans with only index selected true, e.g. 2 gives [false, false, true, false]; an
     * index outside 0 to 3 gives all false.
     */
    public ArrayList<Boolean> getArrayList(int selected)
    {
        ArrayList<Boolean> list=new ArrayList<>();
        for(int k=0;k<4;k++)
        {
            if(k==selected)
                list.add(true);
            else list.add(false);
        }
        return list;
    }

    /**
     * Offers orange's die: cancels a pending r_timeout_turn_update, resets the face to the blank
     * die, shows and nudges orange's arrow, and makes only orange's die clickable while hiding the
     * other arrows. On devices where orange is not the local colour the die has no click listener,
     * so a tap there does nothing.
     */
    public void make_only_orange_dice_clickable()
    {
        update_turn_handler.removeCallbacks(r_timeout_turn_update);
        // look ahead for the next player whose dice is still active
        int c=0,nt=0;
        do
        {
            nt=(nt+1)%4;c++;
        }
        while ((c<3)&&are_dices_active[nt]==false);
        orange_dice.setText("");
        orange_dice.setBackgroundResource(R.drawable.ic_dice);
        findViewById(R.id.tv_orange_dice_arrow).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_orange_dice_arrow).animate().translationX(5).scaleX(1.15f).setDuration(200).scaleY(1.15f).withEndAction(new Runnable()
        {
            @Override
            public void run()
            {
                findViewById(R.id.tv_orange_dice_arrow).animate().translationX(-5).scaleX(1).scaleY(1).setDuration(200);
            }
        });
        orange_dice.setClickable(true);
        red_dice.setClickable(false);
        green_dice.setClickable(false);
        violet_dice.setClickable(false);
        findViewById(R.id.tv_red_dice_arrow).setVisibility(View.GONE);
        findViewById(R.id.tv_green_dice_arrow).setVisibility(View.GONE);
        findViewById(R.id.tv_violet_dice_arrow).setVisibility(View.GONE);

    }

    /**
     * Red version of make_only_orange_dice_clickable, with the arrow nudged in the mirrored
     * direction.
     */
    public void make_only_red_dice_clickable()
    {
        update_turn_handler.removeCallbacks(r_timeout_turn_update);
        int c=0,nt=1;
        do
        {
            nt=(nt+1)%4;c++;
        }
        while ((c<3)&&are_dices_active[nt]==false);
        red_dice.setClickable(true);
        red_dice.setText("");
        red_dice.setBackgroundResource(R.drawable.ic_dice);
        findViewById(R.id.tv_red_dice_arrow).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_red_dice_arrow).animate().translationX(-5).scaleX(1.15f).setDuration(200).scaleY(1.15f).withEndAction(new Runnable()
        {
            @Override
            public void run()
            {
                findViewById(R.id.tv_red_dice_arrow).animate().translationX(5).scaleX(1).scaleY(1).setDuration(200);
            }
        });
        green_dice.setClickable(false);
        violet_dice.setClickable(false);
        orange_dice.setClickable(false);
        findViewById(R.id.tv_orange_dice_arrow).setVisibility(View.GONE);
        findViewById(R.id.tv_green_dice_arrow).setVisibility(View.GONE);
        findViewById(R.id.tv_violet_dice_arrow).setVisibility(View.GONE);
    }

    /**
     * Green version of make_only_orange_dice_clickable.
     */
    public void make_only_green_dice_clickable()
    {
        update_turn_handler.removeCallbacks(r_timeout_turn_update);
        int c=0,nt=2;
        do
        {
            nt=(nt+1)%4;c++;
        }
        while ((c<3)&&are_dices_active[nt]==false);
        findViewById(R.id.tv_green_dice_arrow).setVisibility(View.VISIBLE);
        green_dice.setClickable(true);
        green_dice.setText("");
        green_dice.setBackgroundResource(R.drawable.ic_dice);
        findViewById(R.id.tv_green_dice_arrow).animate().translationX(-5).scaleX(1.15f).setDuration(200).scaleY(1.15f).withEndAction(new Runnable()
        {
            @Override
            public void run()
            {
                findViewById(R.id.tv_green_dice_arrow).animate().translationX(5).scaleX(1).scaleY(1).setDuration(200);
            }
        });
        violet_dice.setClickable(false);
        orange_dice.setClickable(false);
        red_dice.setClickable(false);
        findViewById(R.id.tv_orange_dice_arrow).setVisibility(View.GONE);
        findViewById(R.id.tv_red_dice_arrow).setVisibility(View.GONE);
        findViewById(R.id.tv_violet_dice_arrow).setVisibility(View.GONE);

    }

    /**
     * Violet version of make_only_orange_dice_clickable.
     */
    public void make_only_violet_dice_clickable()
    {
        update_turn_handler.removeCallbacks(r_timeout_turn_update);
        int c=0,nt=3;
        do
        {
            nt=(nt+1)%4;c++;
        }
        while ((c<3)&&are_dices_active[nt]==false);
        findViewById(R.id.tv_violet_dice_arrow).setVisibility(View.VISIBLE);
        violet_dice.setClickable(true);
        violet_dice.setText("");
        violet_dice.setBackgroundResource(R.drawable.ic_dice);
        findViewById(R.id.tv_violet_dice_arrow).animate().translationX(5).scaleX(1.15f).setDuration(200).scaleY(1.15f).withEndAction(new Runnable()
        {
            @Override
            public void run()
            {
                findViewById(R.id.tv_violet_dice_arrow).animate().translationX(-5).scaleX(1).scaleY(1).setDuration(200);
            }
        });
        orange_dice.setClickable(false);
        red_dice.setClickable(false);
        green_dice.setClickable(false);
        findViewById(R.id.tv_orange_dice_arrow).setVisibility(View.GONE);
        findViewById(R.id.tv_red_dice_arrow).setVisibility(View.GONE);
        findViewById(R.id.tv_green_dice_arrow).setVisibility(View.GONE);
    }

    /**
     * Makes clickable, and pulsing, each orange coin that can move the whole roll, meaning
     * location + move_coin_by of at most 24, and blocks all other colours' coins. Example with a
     * roll of 3 and locations 0, 22, 23, 24: only the first qualifies. No movable coin passes the
     * turn with "No movable coin"; exactly one is clicked automatically after 200 ms on the orange
     * player's device only, which then publishes that click for everyone.
     */
    public void make_only_orange_clickable()
    {
        int e; boolean b=false;int c=0;
        int who=0;
        for (int i = 0; i < 4; i++)
        {
            e=  ((Coin)findViewById(orange_coin_ids[i]).getTag()).getLocation();
            Log.d("p-->orange_clickable()", "loc: " + e + " move_coin_by:" + move_coin_by + " projected:" + (e + move_coin_by));
            if (e + move_coin_by < 25)
            {
                findViewById(orange_coin_ids[i]).setClickable(true);

               final int fi=i;
                findViewById(orange_coin_ids[i]).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        coin_animation[0]=true;
                        set_grow_shrink_animation(orange_coin_ids[fi]);
                    }
                });

                b = true; c++; who = i;
            }
                findViewById(red_coin_ids[i]).setClickable(false);
                findViewById(green_coin_ids[i]).setClickable(false);
                findViewById(violet_coin_ids[i]).setClickable(false);

        }
        if(b==false)
        {
            update_turn_to_db();
            publish_message("No movable coin");
            boardView.setForeground(null);
        }
        // a single movable coin of the local player is moved automatically
        if(c==1 && active_player.getPlayer_color().equals("orange"))
        {
            active_player.setFloating_state(true);
            int finalWho = who;
            new Handler().postDelayed(new Runnable()
            {
                public void run()
                {
                    findViewById(orange_coin_ids[finalWho]).performClick();
                }
            }, 200);
        }
    }

    /**
     * Red version of make_only_orange_clickable.
     */
    public void make_only_red_clickable()
    {
        int e;boolean b=false;int c=0;
        int who=0;
        for(int k=0;k<4;k++)
        {
            findViewById(orange_coin_ids[k]).setClickable(false);
            e =  ((Coin)findViewById(red_coin_ids[k]).getTag()).getLocation();
            Log.d("p-->red_clickable()", "loc: " + e + " move_coin_by:" + move_coin_by + " projected:" + (e + move_coin_by));
            if (e+move_coin_by < 25)
            {
                findViewById(red_coin_ids[k]).setClickable(true);
                final int fk=k;
                findViewById(red_coin_ids[k]).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        coin_animation[1]=true;
                        set_grow_shrink_animation(red_coin_ids[fk]);
                    }
                });
                    b = true;c++; who = k;
            }

                findViewById(green_coin_ids[k]).setClickable(false);
                findViewById(violet_coin_ids[k]).setClickable(false);
        }
        if(b==false)
        {
            update_turn_to_db();
            publish_message("No movable coin");
            boardView.setForeground(null);
        }
        if(c==1 && active_player.getPlayer_color().equals("red"))
        {
            active_player.setFloating_state(true);
            int finalWho = who;
            new Handler().postDelayed(new Runnable()
            {
                public void run()
                {
                    findViewById(red_coin_ids[finalWho]).performClick();
                }
            }, 200);
        }
    }

    /**
     * Green version of make_only_orange_clickable.
     */
    public void make_only_green_clickable()
    {
        int e; boolean b=false;int c=0;
        int who=0;
        for (int k = 0; k < 4; k++)
        {

            findViewById(orange_coin_ids[k]).setClickable(false);
            findViewById(red_coin_ids[k]).setClickable(false);
            e =  ((Coin)findViewById(green_coin_ids[k]).getTag()).getLocation();
            Log.d("p-->green_clickable()", "loc: " + e + " move_coin_by:" + move_coin_by + " projected:" + (e + move_coin_by));
            if (e + move_coin_by < 25)
            {
                findViewById(green_coin_ids[k]).setClickable(true);
                final int fk=k;
                findViewById(green_coin_ids[k]).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        coin_animation[2]=true;
                        set_grow_shrink_animation(green_coin_ids[fk]);
                    }
                });
                b = true;c++; who = k;
            }

                findViewById(violet_coin_ids[k]).setClickable(false);
        }
        if(b==false)
        {
            update_turn_to_db();
            publish_message("No movable coin");
            boardView.setForeground(null);
        }
        if(c==1 && active_player.getPlayer_color().equals("green"))
        {
            active_player.setFloating_state(true);
            int finalWho = who;
            new Handler().postDelayed(new Runnable()
            {
                public void run()
                {
                    findViewById(green_coin_ids[finalWho]).performClick();
                }
            }, 200);
        }
    }

    /**
     * Violet version of make_only_orange_clickable.
     */
    public void make_only_violet_clickable()
    {
        int e;boolean b=false;int c=0;
        int who=0;
        for (int k = 0; k < 4; k++)
        {
            findViewById(orange_coin_ids[k]).setClickable(false);
            findViewById(red_coin_ids[k]).setClickable(false);
            findViewById(green_coin_ids[k]).setClickable(false);
            e =  ((Coin)findViewById(violet_coin_ids[k]).getTag()).getLocation();
            Log.d("p-->violet_clickable()", "loc: " + e + " move_coin_by:" + move_coin_by + " projected:" + (e + move_coin_by));
            if (e + move_coin_by < 25)
            {
                findViewById(violet_coin_ids[k]).setClickable(true);
                final int fk=k;
                findViewById(violet_coin_ids[k]).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        coin_animation[3]=true;
                        set_grow_shrink_animation(violet_coin_ids[fk]);
                    }
                });
                b = true;c++; who =k;
            }
        }
        if(b==false)
        {
            update_turn_to_db();
            publish_message("No movable coin");
            boardView.setForeground(null);
        }
        if(c==1 && active_player.getPlayer_color().equals("violet"))
        {
            active_player.setFloating_state(true);
            int finalWho = who;
            new Handler().postDelayed(new Runnable()
            {
                public void run()
                {
                    findViewById(violet_coin_ids[finalWho]).performClick();
                }
            }, 200);
        }
    }

    /**
     * Stops clicks on the coins of except_color other than view coin_id_access; other colours are
     * untouched and an unknown colour does nothing.
     */
    public void disable_other_coins(int coin_id_access,String except_color)
    {
        switch (except_color)
        {
            case "orange":
                for (int nn = 0; nn < 4; nn++)
                {
                    if (orange_coin_ids[nn] != coin_id_access)
                        findViewById(orange_coin_ids[nn]).setClickable(false);
                }
                break;
            case "red":
                for (int nn = 0; nn < 4; nn++)
                {
                    if (red_coin_ids[nn] != coin_id_access)
                        findViewById(red_coin_ids[nn]).setClickable(false);
                }
                break;
            case "green":
                for (int nn = 0; nn < 4; nn++)
                {
                    if (green_coin_ids[nn] != coin_id_access)
                        findViewById(green_coin_ids[nn]).setClickable(false);
                }
                break;
            case "violet":
                for (int nn = 0; nn < 4; nn++)
                {
                    if (violet_coin_ids[nn] != coin_id_access)
                        findViewById(violet_coin_ids[nn]).setClickable(false);
                }
                break;
        }
    }

    /**
     * Stops clicks on all four dice; the session load calls it so nothing is rolled before the
     * game starts.
     */
    public void disable_all_dices()
    {
        for (int dice_index=0;dice_index<4;dice_index++)
            findViewById(dice_ids[dice_index]).setClickable(false);
    }

    /**
     * Builds the 5x5 grid with cell ids 1 to 25 in row order, so cell [h][v] gets h*5 + v + 1, and
     * gives each cell its row and column guides. The four start cells, [0][2] green, [2][0]
     * violet, [2][4] red and [4][2] orange, begin as home holding their colour's four coins; the
     * centre [2][2] is terminal.
     */
    public void setup_initial_cell_statuses()
    {
        int id=1;
        cellStatuses = new CellStatus[5][5];
        for(int h=0;h<5;h++){
            for(int v=0;v<5;v++){
                cellStatuses[h][v]=new CellStatus();
                cellStatuses[h][v].setH_guide_id(h_guide_ids[h]);
                cellStatuses[h][v].setV_guide_id(v_guide_ids[v]);
                cellStatuses[h][v].setCell_id(id++);
                if(h==0&&v==2){
                    cellStatuses[h][v].setCell_kind("home");
                    cellStatuses[h][v].setTotal_coin_count(4);
                    cellStatuses[h][v].setGreen_coin_count(4);
                }else if(h==2&&v==0){
                    cellStatuses[h][v].setCell_kind("home");
                    cellStatuses[h][v].setTotal_coin_count(4);
                    cellStatuses[h][v].setViolet_coin_count(4);
                }else if(h==2&&v==4){
                    cellStatuses[h][v].setCell_kind("home");
                    cellStatuses[h][v].setTotal_coin_count(4);
                    cellStatuses[h][v].setRed_coin_count(4);
                }else if(h==4&&v==2){
                    cellStatuses[h][v].setCell_kind("home");
                    cellStatuses[h][v].setTotal_coin_count(4);
                    cellStatuses[h][v].setOrange_coin_count(4);
                }else if(h==2&&v==2){
                    cellStatuses[h][v].setCell_kind("terminal");
                }
            }
        }
    }

    /**
     * Animates one coin one cell forward to arr, the path cell of target_location. Each colour has
     * its corner of the guide crossing, also recorded as the coin's quadrant: violet above-left
     * (1), green above-right (2), orange below-left (3), red below-right (4). A 200 ms linear
     * ChangeBounds moves it, keeping at least its current size and rotation. At the start
     * check_for_blockage may shift a waiting coin; at the end update_cell_status_positive books
     * the cell and carries on with move_coin_by. A cell digit outside 1 to 5 only logs.
     */
    public void simulate(final int target_location, final String arr, final String color, final int view_id, final int move_coin_by) {
        Log.d("t-->target_location", "is" + target_location);
        final ConstraintSet initial_constraints = new ConstraintSet();

        int target_h_guide = get_h_guide_id(arr);
        int target_v_guide = get_v_guide_id(arr);


        if (target_h_guide == 0 || target_v_guide == 0) {
            Log.d("t-->Error ", "Unable to get id of target guidelines");
        } else {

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

            initial_constraints.constrainHeight(view_id, 30);
            initial_constraints.constrainWidth(view_id, 30);

            initial_constraints.constrainMinHeight(view_id, findViewById(view_id).getHeight());
            initial_constraints.constrainMinWidth(view_id, findViewById(view_id).getWidth());
            initial_constraints.setRotation(view_id, findViewById(view_id).getRotation());

            ChangeBounds change_bound = new ChangeBounds();
            Transition.TransitionListener listener = new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                    check_for_blockage(target_location, arr, color);
                    play_movement_music();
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

            // beginDelayedTransition has to come before applyTo so the constraint change is
            // animated instead of applied at once.
            TransitionManager.beginDelayedTransition(main_layout, change_bound);
            initial_constraints.applyTo(main_layout);

        }
    }

    /**
     * Settles the end of a move on cell position for colour color. Only on a normal cell with
     * coins, and only when exactly one coin of another colour is there (colours checked in each
     * case's order, first match only), are coins of that colour whose cell_id matches sent home
     * through update_cell_status_negative_reverse if they have left their start, and the mover's
     * colour earns tod, announced once. Two coins of one colour on a cell are never hit.
     */
    public void check_for_collision(String position, String color) {
        /* collision rules
        Red coin can kill Orange, Violet, Green
        Green coin can kill Orange, Violet, Red
        Violet coin can kill Orange, Red, Green
        Orange coin can kill Red,Violet,Green
        */

        int collision_detected = 0;
        int h = get_h_index(position);
        int v = get_v_index(position);
        int count = cellStatuses[h][v].getTotal_coin_count();
        int id = cellStatuses[h][v].getCell_id();


        if (count > 0) {
            if (!cellStatuses[h][v].getCell_kind().equals("home") && !cellStatuses[h][v].getCell_kind().equals("terminal")) {
                for (int i = 0; i < 4; i++) {
                    boolean j = are_dices_active[i];
                }


                switch (color) {
                    case "red":
                        if (cellStatuses[h][v].getOrange_coin_count() == 1) {
                            for (int i = 0; i < 4; i++) {
                                // Victims are found by cell_id, which update_cell_status_positive
                                // sets after every step.
                                int coin_cell_id = ((Coin) findViewById(orange_coin_ids[i]).getTag()).getCell_id();

                                int location = ((Coin) findViewById(orange_coin_ids[i]).getTag()).getLocation();

                                if (id == coin_cell_id) {

                                    // tod[1] is red's inner-ring pass; the announcement is shown
                                    // only the first time it is earned.
                                    if (!tod[1]) {
                                        publish_message(color + " coins now can enter the inner circle");
                                    }
                                    tod[1] = true;

                                    // A coin still at location 0 stays put; any other walks home
                                    // one cell at a time.
                                    if (location > 0) {
                                        update_cell_status_negative_reverse(position, "orange", orange_coin_ids[i]);
                                    }
                                    collision_detected = 1;

                                }
                            }
                        } else if (cellStatuses[h][v].getGreen_coin_count() == 1) {

                            for (int i = 0; i < 4; i++) {
                                int coin_cell_id = ((Coin) findViewById(green_coin_ids[i]).getTag()).getCell_id();
                                int location = ((Coin) findViewById(green_coin_ids[i]).getTag()).getLocation();

                                if (id == coin_cell_id) {

                                    if (!tod[1]) {
                                        publish_message(color + " coins now can enter the inner circle");
                                    }
                                    tod[1] = true;

                                    if (location > 0) {
                                        update_cell_status_negative_reverse(position, "green", green_coin_ids[i]);
                                    }
                                    collision_detected = 1;

                                }
                            }

                        } else if (cellStatuses[h][v].getViolet_coin_count() == 1) {

                            for (int i = 0; i < 4; i++) {
                                int coin_cell_id = ((Coin) findViewById(violet_coin_ids[i]).getTag()).getCell_id();
                                int location = ((Coin) findViewById(violet_coin_ids[i]).getTag()).getLocation();


                                if (id == coin_cell_id) {

                                    if (!tod[1]) {
                                        publish_message("Red coins now can enter the inner circle");
                                    }
                                    tod[1] = true;

                                    if (location > 0) {
                                        update_cell_status_negative_reverse(position, "violet", violet_coin_ids[i]);
                                    }
                                    collision_detected = 1;
                                }
                            }
                        }

                        break;


                    case "green":
                        if (cellStatuses[h][v].getRed_coin_count() == 1) {

                            for (int i = 0; i < 4; i++) {
                                int coin_cell_id = ((Coin) findViewById(red_coin_ids[i]).getTag()).getCell_id();
                                int location = ((Coin) findViewById(red_coin_ids[i]).getTag()).getLocation();


                                if (id == coin_cell_id) {

                                    if (!tod[2]) {
                                        publish_message(color + " coins now can enter the inner circle");
                                    }
                                    tod[2] = true;

                                    if (location > 0) {
                                        update_cell_status_negative_reverse(position, "red", red_coin_ids[i]);
                                    }
                                    collision_detected = 1;

                                }

                            }
                        } else if (cellStatuses[h][v].getOrange_coin_count() == 1) {

                            for (int i = 0; i < 4; i++) {

                                int coin_cell_id = ((Coin) findViewById(orange_coin_ids[i]).getTag()).getCell_id();
                                int location = ((Coin) findViewById(orange_coin_ids[i]).getTag()).getLocation();


                                if (id == coin_cell_id) {

                                    if (!tod[2]) {
                                        publish_message(color + " coins now can enter the inner circle");
                                    }
                                    tod[2] = true;

                                    if (location > 0) {
                                        update_cell_status_negative_reverse(position, "orange", orange_coin_ids[i]);
                                    }
                                    collision_detected = 1;

                                }
                            }
                        } else if (cellStatuses[h][v].getViolet_coin_count() == 1) {
                            for (int i = 0; i < 4; i++) {

                                int coin_cell_id = ((Coin) findViewById(violet_coin_ids[i]).getTag()).getCell_id();
                                int location = ((Coin) findViewById(violet_coin_ids[i]).getTag()).getLocation();


                                if (id == coin_cell_id) {

                                    if (!tod[2]) {
                                        publish_message(color + " coins now can enter the inner circle");
                                    }
                                    tod[2] = true;


                                    if (location > 0) {
                                        update_cell_status_negative_reverse(position, "violet", violet_coin_ids[i]);
                                    }
                                    collision_detected = 1;


                                }
                            }
                        }
                        break;

                    case "violet":
                        if (cellStatuses[h][v].getRed_coin_count() == 1) {

                            for (int i = 0; i < 4; i++) {
                                int coin_cell_id = ((Coin) findViewById(red_coin_ids[i]).getTag()).getCell_id();
                                int location = ((Coin) findViewById(red_coin_ids[i]).getTag()).getLocation();

                                if (id == coin_cell_id) {
                                    if (!tod[3]) {
                                        publish_message("Blue coins now can enter the inner circle");
                                    }
                                    tod[3] = true;

                                    if (location > 0) {
                                        update_cell_status_negative_reverse(position, "red", red_coin_ids[i]);
                                    }
                                    collision_detected = 1;

                                }
                            }
                        } else if (cellStatuses[h][v].getOrange_coin_count() == 1) {

                            for (int i = 0; i < 4; i++) {

                                int coin_cell_id = ((Coin) findViewById(orange_coin_ids[i]).getTag()).getCell_id();
                                int location = ((Coin) findViewById(orange_coin_ids[i]).getTag()).getLocation();

                                if (id == coin_cell_id) {

                                    if (!tod[3]) {
                                        publish_message("Blue coins now can enter the inner circle");
                                    }
                                    tod[3] = true;

                                    if (location > 0) {
                                        update_cell_status_negative_reverse(position, "orange", orange_coin_ids[i]);
                                    }
                                    collision_detected = 1;

                                }
                            }
                        } else if (cellStatuses[h][v].getGreen_coin_count() == 1) {

                            for (int i = 0; i < 4; i++) {

                                int coin_cell_id = ((Coin) findViewById(green_coin_ids[i]).getTag()).getCell_id();
                                int location = ((Coin) findViewById(green_coin_ids[i]).getTag()).getLocation();

                                if (id == coin_cell_id) {

                                    if (!tod[3]) {
                                        publish_message("Blue coins now can enter the inner circle");
                                    }
                                    tod[3] = true;

                                    if (location > 0) {
                                        update_cell_status_negative_reverse(position, "green", green_coin_ids[i]);
                                    }
                                    collision_detected = 1;

                                }
                            }
                        }
                        break;

                    case "orange":
                        if (cellStatuses[h][v].getRed_coin_count() == 1) {
                            for (int i = 0; i < 4; i++) {
                                int coin_cell_id = ((Coin) findViewById(red_coin_ids[i]).getTag()).getCell_id();
                                int location = ((Coin) findViewById(red_coin_ids[i]).getTag()).getLocation();


                                if (id == coin_cell_id) {

                                    if (!tod[0]) {
                                        publish_message("Yellow coins now can enter the inner circle");
                                    }
                                    tod[0] = true;

                                    if (location > 0) {
                                        update_cell_status_negative_reverse(position, "red", red_coin_ids[i]);
                                    }
                                    collision_detected = 1;

                                }
                            }
                        } else if (cellStatuses[h][v].getGreen_coin_count() == 1) {
                            for (int i = 0; i < 4; i++) {
                                int coin_cell_id = ((Coin) findViewById(green_coin_ids[i]).getTag()).getCell_id();
                                int location = ((Coin) findViewById(green_coin_ids[i]).getTag()).getLocation();


                                if (id == coin_cell_id) {

                                    if (!tod[0]) {
                                        publish_message("Yellow coins now can enter the inner circle");
                                    }
                                    tod[0] = true;

                                    if (location > 0) {
                                        update_cell_status_negative_reverse(position, "green", green_coin_ids[i]);
                                    }
                                    collision_detected = 1;

                                }
                            }
                        } else if (cellStatuses[h][v].getViolet_coin_count() == 1) {
                            for (int i = 0; i < 4; i++) {
                                int coin_cell_id = ((Coin) findViewById(violet_coin_ids[i]).getTag()).getCell_id();
                                int location = ((Coin) findViewById(violet_coin_ids[i]).getTag()).getLocation();

                                if (id == coin_cell_id) {

                                    if (!tod[0]) {
                                        publish_message("Yellow coins now can enter the inner circle");
                                    }
                                    tod[0] = true;

                                    if (location > 0) {
                                        update_cell_status_negative_reverse(position, "violet", violet_coin_ids[i]);
                                    }
                                    collision_detected = 1;
                                }
                            }
                        }
                        break;


                    default:
                        break;
                }
            }
        }
        // collision_detected starts at 0 and becomes 1 only if a coin was sent back or matched above.
        if (collision_detected != 0) {

            // After a hit the turn stays with the mover: sync_ops runs without update_flag, unless
            // do_update_flag is pending, and offers the same die again, with a vibration, the kill
            // sound and the mover's arrow.
            sync_ops();

            Bundle coin_collision = new Bundle();
            coin_collision.putString("game_mode", "online multiplayer");
            firebaseAnalytics.logEvent("coin_collision", coin_collision);


            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                //deprecated in API 26
                vibrator.vibrate(200);
            }
            play_player_kill_music();
            findViewById(dice_arrow_ids[current_turn]).setVisibility(View.VISIBLE);
        } else {
            // Without a hit a 4 or an 8 also keeps the turn; any other roll sets update_flag so
            // sync_ops passes it.
            if (dice_score != 4 && dice_score != 8) {
                update_flag = true;
            }
            sync_ops();
        }
    }

    /**
     * Backward counterpart of simulate for a coin being sent home: same corner per colour but no
     * quadrant change, no blockage check or sound, 150 ms, and at the end
     * update_cell_status_positive_reverse with target_location as the count of steps still to walk
     * back.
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

    /**
     * Sets the image of coin_id for how many coins of its colour share its place. When the cell
     * holds more than one coin of that colour, it counts those in the colour's own corner at this
     * coin's location, e.g. two orange coins at location 5 in quadrant 3 give 2 and
     * ic_orange_coin2, stores that as the cell's grouped count and brings the coin to front.
     * Otherwise the coin shows a single coin and is ungrouped.
     */
    public void update_grouped_properties(int h, int v, String color, int coin_id) {
        int location = ((Coin) findViewById(coin_id).getTag()).getLocation();
        int count;

        if (color.equals("orange")) {
            if (cellStatuses[h][v].getOrange_coin_count() > 1) {
                ((Coin) findViewById(coin_id).getTag()).setIs_grouped(true);
                count = 0;
                for (int i = 0; i < 4; i++) {
                    Coin coin_obj = (Coin) findViewById(orange_coin_ids[i]).getTag();
                    // Orange's own corner is quadrant 3; coins in other corners of the same cell
                    // are not counted.
                    if (coin_obj.getQuadrant() == 3) {
                        if (coin_obj.getLocation() == location) {
                            count++;
                        }
                    }
                }
                ((ImageView) findViewById(coin_id)).setImageResource(orange_coin_grouped_ids[count]);
                cellStatuses[h][v].setOrange_grouped_count(count);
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

    /**
     * Image and flags for a coin arriving on a cell while being sent home. With any coin of its
     * colour counted on the cell, the arriving one included since its caller raises the count
     * first, the coin is marked grouped; if it has reached location 0 it also becomes home in its
     * colour's own corner, the image shows how many coins wait there, and slided gains one. A zero
     * count shows a single ungrouped coin.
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
                        if ((((Coin) findViewById(orange_coin_ids[i]).getTag()).getQuadrant() == 3) && (((Coin) findViewById(orange_coin_ids[i]).getTag()).getLocation() == 0))
                            group_count++;
                    }
                    (((ImageView) findViewById(coin_id))).setImageResource(orange_coin_grouped_ids[group_count]);

                    cellStatuses[h_index][v_index].setOrange_grouped_count(group_count);
                    slided[0]++;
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
                        if ((((Coin) findViewById(red_coin_ids[i]).getTag()).getQuadrant() == 4) && (((Coin) findViewById(red_coin_ids[i]).getTag()).getLocation() == 0))
                            group_count++;
                    }
                    (((ImageView) findViewById(coin_id))).setImageResource(red_coin_grouped_ids[group_count]);

                    cellStatuses[h_index][v_index].setRed_grouped_count(group_count);
                    slided[1]++;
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
                        if ((((Coin) findViewById(green_coin_ids[i]).getTag()).getQuadrant() == 2) && (((Coin) findViewById(green_coin_ids[i]).getTag()).getLocation() == 0))
                            group_count++;
                    }
                    (((ImageView) findViewById(coin_id))).setImageResource(green_coin_grouped_ids[group_count]);

                    cellStatuses[h_index][v_index].setGreen_grouped_count(group_count);
                    slided[2]++;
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
                        if ((((Coin) findViewById(violet_coin_ids[i]).getTag()).getQuadrant() == 1) && (((Coin) findViewById(violet_coin_ids[i]).getTag()).getLocation() == 0))
                            group_count++;
                    }
                    (((ImageView) findViewById(coin_id))).setImageResource(violet_coin_grouped_ids[group_count]);

                    cellStatuses[h_index][v_index].setViolet_grouped_count(group_count);
                    slided[3]++;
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
     * End callback of each forward step: counts the coin on cell_id, restacks it, and on the
     * centre cell runs sync_ops and the win check. It then stores the cell id in the coin's tag
     * and either starts the next step through the colour's *_coin_click2 with rand_value - 1 steps
     * left, or, with none left, checks collisions unless the coin is at the centre. Example: a
     * roll of 3 gives steps with rand_value 3, 2 and 1, and the die shows 2, 1, 0.
     */
    public void update_cell_status_positive(String cell_id, String color, int coin_id, int rand_value){
        //place a coin on the cell it moved to, check the terminal condition and continue the remaining moves
        int h1 = get_h_index(cell_id);
        int v1 = get_v_index(cell_id);

        switch (color){
            case "orange":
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
            // Medal text by winner_count: 0 gives "1st", 1 "2nd", 2 "3rd" and 3 "4th".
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
                    // A colour wins when all four of its coins are counted on the centre: its
                    // index is recorded, its coins wear the crown for its place and lose their
                    // listeners, and its die is deactivated. The popup opens with the finisher who
                    // leaves one player: the 1st of 2, the 2nd of 3, the 3rd of 4.
                    if (cellStatuses[h1][v1].getOrange_coin_count()==4) {
                        winner_color_ids[winner_count] = 0;
                        Bundle bundle = new Bundle();
                        bundle.putString("game_mode", "Online multiplayer");
                        bundle.putInt("player_count", playersCount);
                        bundle.putString("winner_color", color);
                        firebaseAnalytics.logEvent("game_win_event", bundle);
                        publish_message("Cheers!!!, Yellow player is the "+medal_string+" winner");
                        for (int i = 0; i < 4; i++){
                            ((ImageView)(findViewById(orange_coin_ids[i]))).setImageResource(winner_crown_ids[winner_count]);
                            findViewById(orange_coin_ids[i]).setOnClickListener(null);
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
                        are_dices_active[0] = false;//inactive the dice of color player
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
                        // Raised after the popup check, so the check above sees the count before
                        // this win.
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
        // check_for_collision finds victims by this cell id, so it is stored before the collision
        // check below.
        my_coin.setCell_id(cellStatuses[h1][v1].getCell_id());
        findViewById(coin_id).setTag(my_coin);

        findViewById(coin_id).setClickable(true);
        findViewById(coin_id).setClickable(false);
        // Steps left after this one; the die shows this number.
        int move_count= rand_value-1;
        if (move_count > 0){
            ((TextView)(findViewById(dice_ids[current_turn]))).setText(""+move_count);//set the value of the dice equal to remaining move count
            int i=0;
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
                // Only the last step of a move can hit a coin.
                check_for_collision(cell_id, color);
            }
            else{//terminal is matched
                ((TextView) findViewById(dice_ids[current_turn])).setText("");
                // At the centre the die is cleared and, after 1 second, pulses once.
                findViewById(dice_ids[current_turn]).animate().scaleX(1.1f).scaleY(1.1f).setDuration(200).setStartDelay(1000).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(dice_ids[current_turn]).animate().scaleX(1f).scaleY(1f).setDuration(200);
                    }
                });
            }
        }
    } //update_cell_status_positive()

    /**
     * Game-over popup with up to three finishers; each won_* argument is a colour index, or -1 to
     * hide that row, and a shown row gets that colour's player id, bar colour and coin. The share
     * button opens the system share chooser and logs an analytics event; exit closes the screen
     * with result 2, and restart is hidden.
     */
    public void show_winner_popup(int won_first, final String player_id1, int won_second, String player_id2, int won_third, String player_id3) {
        // The game is over: the session's end date, in Session's format, refuses later joins to this room.
        myRef.child("session_end_date").setValue(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(Calendar.getInstance().getTime()));
        // If GameUtils reports the popup cannot be shown, a toast says so; the end date is already
        // written by then.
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
                setResult(2);
                OnlineMode.super.onBackPressed();
            }
        });
        TextView btn_restart = popup_view.findViewById(R.id.btn_restart);
        btn_restart.setVisibility(View.GONE);
        mPopupWindow.setFocusable(true);
        mPopupWindow.update();
        // The popup is not shown once the activity is finishing.
        if (!isFinishing())
            mPopupWindow.showAtLocation(main_layout, Gravity.CENTER, 0, 0);
    }

    /**
     * End callback of each step home: counts the coin on position, restacks it, stores the cell id
     * and makes it clickable. While move_coin_by, here the location just reached, is above 0 it
     * takes the next step back; at 0 it sets this device's sync_signal entry to true. Example: a
     * coin hit at location 3 walks to 2, 1 and 0 in three 150 ms steps.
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
        // Takes the coin off position and starts its next forward step. Example without tod[0]:
        // orange at 14 rolling 3 steps to 15; the step from 15 sends it back to location 0 with
        // the warning, and the last step takes it to 1.
        int i, j;
        i = get_h_index(position);
        j = get_v_index(position);
        ImageView imageView = findViewById(view_id);
        Coin coin = (Coin) imageView.getTag();
        int location = coin.getLocation();
        int left_quadrant = coin.getQuadrant();
        switch (colour) {
            case "orange":
                // location + 1 > 15 with tod passes into the inner ring; location < 15 is a plain
                // ring step; anything else goes back to location 0 and keeps its remaining steps.
                if (location + 1 > 15 && tod[0]) {
                    cellStatuses[i][j].decrement_orange_coin_count();
                    ((Coin) imageView.getTag()).setLocation(location + 1);
                    imageView.setClickable(false);
                    simulate(location + 1, orange_path[location + 1], "orange", imageView.getId(), move_coin_by);
                } else if (location < 15) {
                    cellStatuses[i][j].decrement_orange_coin_count();
                    ((Coin) imageView.getTag()).setLocation(location + 1);
                    imageView.setClickable(false);
                    simulate(location + 1, orange_path[location + 1], "orange", imageView.getId(), move_coin_by);
                } else {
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
        // The coins of this colour that were stacked with it on the cell show the stack without it.
        int[] same_colour_ids = colour.equals("orange") ? orange_coin_ids : colour.equals("red") ? red_coin_ids : colour.equals("green") ? green_coin_ids : violet_coin_ids;
        // Only coins at the same location and corner the moved coin just left are restacked,
        // against the cell count already lowered.
        for (int id : same_colour_ids) {
            Coin tag = (Coin) findViewById(id).getTag();
            if (id != view_id && tag.getLocation() == location && tag.getQuadrant() == left_quadrant) update_grouped_properties(i, j, colour, id);
        }
    }

    /**
     * One step home for a hit coin: takes it off position, lowers its location by one and animates
     * it to that path cell, after which update_cell_status_positive_reverse continues. Callers
     * only pass coins above location 0, since location - 1 indexes the path.
     */
    public void update_cell_status_negative_reverse(String position, String colour, int view_id) {
        int i, j;
        i = get_h_index(position);
        j = get_v_index(position);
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
        // Example: orange's location 4 is cell 35, red's start, so red_coin3, which waits there in
        // orange's corner (quadrant 3), moves to red's corner before orange lands.
        switch (colour) {
            case "orange":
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
     * green_coin3, waiting at green's start in orange's corner, moves to green's corner (quadrant
     * 2) over 300 ms and then shows the stack with slided[2] raised by one; a coin that has left
     * its start or already sits in quadrant 2 stays.
     */
    public void green_make_way_for_orange(String position) {
        final ImageView imageView = findViewById(R.id.green_coin3);
        Coin coin = (Coin) imageView.getTag();
        if (coin.getLocation() == 0 && coin.getQuadrant() != 2) {
            coin.setQuadrant(2);
            final ConstraintSet constraintSet = new ConstraintSet();
            int h_guide_id = get_h_guide_id(position);
            int v_guide_id = get_v_guide_id(position);
            constraintSet.connect(R.id.green_coin3, ConstraintSet.LEFT, v_guide_id, ConstraintSet.RIGHT, 1);
            constraintSet.connect(R.id.green_coin3, ConstraintSet.BOTTOM, h_guide_id, ConstraintSet.TOP, 1);
            constraintSet.constrainHeight(R.id.green_coin3, 30);
            constraintSet.constrainWidth(R.id.green_coin3, 30);
            constraintSet.constrainMinHeight(R.id.green_coin3, findViewById(R.id.green_coin3).getHeight());
            constraintSet.constrainMinWidth(R.id.green_coin3, findViewById(R.id.green_coin3).getWidth());
            constraintSet.setRotation(R.id.green_coin3, findViewById(R.id.green_coin3).getRotation());
            final ChangeBounds transition = new ChangeBounds();
            transition.setInterpolator(new AnticipateInterpolator(1.0f));
            transition.setDuration(300);
            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {

                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    imageView.setImageResource(green_coin_grouped_ids[++slided[2]]);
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
            TransitionManager.beginDelayedTransition(main_layout, transition);
            constraintSet.applyTo(main_layout);
        }
    }

    /**
     * Moves green_coin4 above and to the right of the guides returned for position, and marks it
     * quadrant 2. Only a coin with location 0 that is not already in quadrant 2 moves; any other
     * call does nothing. The sibling methods follow the same steps and differ only in coin,
     * corner, quadrant and counter.
     */
    public void green_make_way_for_red(String position) {
        Coin temp_coin = (Coin) findViewById(R.id.green_coin4).getTag();
        if (temp_coin.getLocation() == 0 && temp_coin.getQuadrant() != 2) {
            temp_coin.setQuadrant(2);

            ConstraintSet set = new ConstraintSet();
            final int h_guide_id = get_h_guide_id(position);
            final int v_guide_id = get_v_guide_id(position);

            final int coin_id = R.id.green_coin4;

            set.connect(coin_id, ConstraintSet.LEFT, v_guide_id, ConstraintSet.RIGHT, 1);
            set.connect(coin_id, ConstraintSet.BOTTOM, h_guide_id, ConstraintSet.TOP, 1);

            set.constrainHeight(R.id.green_coin4, 30);
            set.constrainWidth(R.id.green_coin4, 30);

            set.constrainMinHeight(R.id.green_coin4, findViewById(R.id.green_coin4).getHeight());
            set.constrainMinWidth(R.id.green_coin4, findViewById(R.id.green_coin4).getWidth());

            set.setRotation(R.id.green_coin4, findViewById(R.id.green_coin4).getRotation());

            ChangeBounds transition = new ChangeBounds();
            transition.setInterpolator(new AnticipateInterpolator(1));
            transition.setDuration(500);

            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    ((ImageView) findViewById(coin_id)).setImageResource(green_coin_grouped_ids[++slided[2]]);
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

            TransitionManager.beginDelayedTransition(main_layout, transition);
            set.applyTo(main_layout);


        }
    }

    /**
     * Moves green_coin1, the green coin in violet's corner (quadrant 1), to green's corner, as
     * green_make_way_for_red does.
     */
    public void green_make_way_for_violet(String position) {
        Coin temp_coin = (Coin) findViewById(R.id.green_coin1).getTag();
        if (temp_coin.getLocation() == 0 && temp_coin.getQuadrant() != 2) {
            temp_coin.setQuadrant(2);

            ConstraintSet set = new ConstraintSet();
            final int h_guide_id = get_h_guide_id(position);
            final int v_guide_id = get_v_guide_id(position);

            final int coin_id = R.id.green_coin1;

            set.connect(coin_id, ConstraintSet.LEFT, v_guide_id, ConstraintSet.RIGHT, 1);
            set.connect(coin_id, ConstraintSet.BOTTOM, h_guide_id, ConstraintSet.TOP, 1);

            set.constrainHeight(R.id.green_coin1, 30);
            set.constrainWidth(R.id.green_coin1, 30);

            set.constrainMinHeight(R.id.green_coin1, findViewById(R.id.green_coin1).getHeight());
            set.constrainMinWidth(R.id.green_coin1, findViewById(R.id.green_coin1).getWidth());

            set.setRotation(R.id.green_coin1, findViewById(R.id.green_coin1).getRotation());

            ChangeBounds transition = new ChangeBounds();
            transition.setInterpolator(new AnticipateInterpolator(1));
            transition.setDuration(500);

            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    ((ImageView) findViewById(coin_id)).setImageResource(green_coin_grouped_ids[++slided[2]]);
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

            TransitionManager.beginDelayedTransition(main_layout, transition);
            set.applyTo(main_layout);


        }
    }

    /**
     * Moves orange_coin4 from red's corner to orange's corner (quadrant 3), adding one to
     * slided[0].
     */
    public void orange_make_way_for_red(String position) {
        Coin temp_coin = (Coin) findViewById(R.id.orange_coin4).getTag();
        if (temp_coin.getLocation() == 0 && temp_coin.getQuadrant() != 3) {
            temp_coin.setQuadrant(3);

            ConstraintSet set = new ConstraintSet();
            final int h_guide_id = get_h_guide_id(position);
            final int v_guide_id = get_v_guide_id(position);

            final int coin_id = R.id.orange_coin4;

            set.connect(coin_id, ConstraintSet.TOP, h_guide_id, ConstraintSet.BOTTOM, 1);
            set.connect(coin_id, ConstraintSet.RIGHT, v_guide_id, ConstraintSet.LEFT, 1);

            set.constrainHeight(R.id.orange_coin4, 30);
            set.constrainWidth(R.id.orange_coin4, 30);

            set.constrainMinHeight(R.id.orange_coin4, findViewById(R.id.orange_coin4).getHeight());
            set.constrainMinWidth(R.id.orange_coin4, findViewById(R.id.orange_coin4).getWidth());

            set.setRotation(R.id.orange_coin4, findViewById(R.id.orange_coin4).getRotation());

            ChangeBounds transition = new ChangeBounds();
            transition.setInterpolator(new AnticipateInterpolator(1));
            transition.setDuration(500);

            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    ((ImageView) findViewById(coin_id)).setImageResource(orange_coin_grouped_ids[++slided[0]]);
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

            TransitionManager.beginDelayedTransition(main_layout, transition);
            set.applyTo(main_layout);


        }
    }

    /**
     * Moves orange_coin2 from green's corner to orange's corner (quadrant 3), adding one to
     * slided[0].
     */
    public void orange_make_way_for_green(String position) {
        Coin temp_coin = (Coin) findViewById(R.id.orange_coin2).getTag();
        if (temp_coin.getLocation() == 0 && temp_coin.getQuadrant() != 3) {
            temp_coin.setQuadrant(3);

            ConstraintSet set = new ConstraintSet();
            final int h_guide_id = get_h_guide_id(position);
            final int v_guide_id = get_v_guide_id(position);

            final int coin_id = R.id.orange_coin2;

            set.connect(coin_id, ConstraintSet.TOP, h_guide_id, ConstraintSet.BOTTOM, 1);
            set.connect(coin_id, ConstraintSet.RIGHT, v_guide_id, ConstraintSet.LEFT, 1);

            set.constrainHeight(R.id.orange_coin2, 30);
            set.constrainWidth(R.id.orange_coin2, 30);

            set.constrainMinHeight(R.id.orange_coin2, findViewById(R.id.orange_coin2).getHeight());
            set.constrainMinWidth(R.id.orange_coin2, findViewById(R.id.orange_coin2).getWidth());

            set.setRotation(R.id.orange_coin2, findViewById(R.id.orange_coin2).getRotation());

            ChangeBounds transition = new ChangeBounds();
            transition.setInterpolator(new AnticipateInterpolator(1));
            transition.setDuration(500);

            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    ((ImageView) findViewById(coin_id)).setImageResource(orange_coin_grouped_ids[++slided[0]]);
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

            TransitionManager.beginDelayedTransition(main_layout, transition);
            set.applyTo(main_layout);


        }
    }

    /**
     * Moves orange_coin1 from violet's corner to orange's corner (quadrant 3), adding one to
     * slided[0].
     */
    public void orange_make_way_for_violet(String position) {
        Coin temp_coin = (Coin) findViewById(R.id.orange_coin1).getTag();
        if (temp_coin.getLocation() == 0 && temp_coin.getQuadrant() != 3) {
            temp_coin.setQuadrant(3);

            ConstraintSet set = new ConstraintSet();
            final int h_guide_id = get_h_guide_id(position);
            final int v_guide_id = get_v_guide_id(position);

            final int coin_id = R.id.orange_coin1;

            set.connect(coin_id, ConstraintSet.TOP, h_guide_id, ConstraintSet.BOTTOM, 1);
            set.connect(coin_id, ConstraintSet.RIGHT, v_guide_id, ConstraintSet.LEFT, 1);

            set.constrainHeight(R.id.orange_coin1, 30);
            set.constrainWidth(R.id.orange_coin1, 30);

            set.constrainMinHeight(R.id.orange_coin1, findViewById(R.id.orange_coin1).getHeight());
            set.constrainMinWidth(R.id.orange_coin1, findViewById(R.id.orange_coin1).getWidth());

            set.setRotation(R.id.orange_coin1, findViewById(R.id.orange_coin1).getRotation());

            ChangeBounds transition = new ChangeBounds();
            transition.setInterpolator(new AnticipateInterpolator(1));
            transition.setDuration(500);

            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    ((ImageView) findViewById(coin_id)).setImageResource(orange_coin_grouped_ids[++slided[0]]);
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

            TransitionManager.beginDelayedTransition(main_layout, transition);
            set.applyTo(main_layout);


        }
    }

    /**
     * Moves red_coin2 from green's corner to red's corner (quadrant 4), adding one to slided[1].
     */
    public void red_make_way_for_green(String position) {
        Coin temp_coin = (Coin) findViewById(R.id.red_coin2).getTag();
        if (temp_coin.getLocation() == 0 && temp_coin.getQuadrant() != 4) {
            Log.d("t-->Obstacle", "red clearing way for green");
            temp_coin.setQuadrant(4);

            ConstraintSet set = new ConstraintSet();
            final int h_guide_id = get_h_guide_id(position);
            final int v_guide_id = get_v_guide_id(position);

            final int coin_id = R.id.red_coin2;

            set.connect(coin_id, ConstraintSet.TOP, h_guide_id, ConstraintSet.BOTTOM, 1);
            set.connect(coin_id, ConstraintSet.LEFT, v_guide_id, ConstraintSet.RIGHT, 1);

            set.constrainHeight(R.id.red_coin2, 30);
            set.constrainWidth(R.id.red_coin2, 30);

            set.constrainMinHeight(R.id.red_coin2, findViewById(R.id.red_coin2).getHeight());
            set.constrainMinWidth(R.id.red_coin2, findViewById(R.id.red_coin2).getWidth());

            set.setRotation(R.id.red_coin2, findViewById(R.id.red_coin2).getRotation());

            ChangeBounds transition = new ChangeBounds();
            transition.setInterpolator(new AnticipateInterpolator(1));
            transition.setDuration(500);

            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    ((ImageView) findViewById(coin_id)).setImageResource(red_coin_grouped_ids[++slided[1]]);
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

            TransitionManager.beginDelayedTransition(main_layout, transition);
            set.applyTo(main_layout);


        }
    }

    /**
     * Moves red_coin1 from violet's corner to red's corner (quadrant 4), adding one to slided[1].
     */
    public void red_make_way_for_violet(String position) {
        Coin temp_coin = (Coin) findViewById(R.id.red_coin1).getTag();
        if (temp_coin.getLocation() == 0 && temp_coin.getQuadrant() != 4) {
            temp_coin.setQuadrant(4);

            ConstraintSet set = new ConstraintSet();
            final int h_guide_id = get_h_guide_id(position);
            final int v_guide_id = get_v_guide_id(position);

            final int coin_id = R.id.red_coin1;

            set.connect(coin_id, ConstraintSet.TOP, h_guide_id, ConstraintSet.BOTTOM, 1);
            set.connect(coin_id, ConstraintSet.LEFT, v_guide_id, ConstraintSet.RIGHT, 1);

            set.constrainHeight(R.id.red_coin1, 30);
            set.constrainWidth(R.id.red_coin1, 30);

            set.constrainMinHeight(R.id.red_coin1, findViewById(R.id.red_coin1).getHeight());
            set.constrainMinWidth(R.id.red_coin1, findViewById(R.id.red_coin1).getWidth());

            set.setRotation(R.id.red_coin1, findViewById(R.id.red_coin1).getRotation());

            ChangeBounds transition = new ChangeBounds();
            transition.setInterpolator(new AnticipateInterpolator(1));
            transition.setDuration(500);

            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    ((ImageView) findViewById(coin_id)).setImageResource(red_coin_grouped_ids[++slided[1]]);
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

            TransitionManager.beginDelayedTransition(main_layout, transition);
            set.applyTo(main_layout);


        }
    }

    /**
     * Moves red_coin3 from orange's corner to red's corner (quadrant 4), adding one to slided[1].
     */
    public void red_make_way_for_orange(String position) {
        Coin temp_coin = (Coin) findViewById(R.id.red_coin3).getTag();
        if (temp_coin.getLocation() == 0 && temp_coin.getQuadrant() != 4) {
            temp_coin.setQuadrant(4);

            ConstraintSet set = new ConstraintSet();
            final int h_guide_id = get_h_guide_id(position);
            final int v_guide_id = get_v_guide_id(position);

            final int coin_id = R.id.red_coin3;

            set.connect(coin_id, ConstraintSet.TOP, h_guide_id, ConstraintSet.BOTTOM, 1);
            set.connect(coin_id, ConstraintSet.LEFT, v_guide_id, ConstraintSet.RIGHT, 1);

            set.constrainHeight(R.id.red_coin3, 30);
            set.constrainWidth(R.id.red_coin3, 30);

            set.constrainMinHeight(R.id.red_coin3, findViewById(R.id.red_coin3).getHeight());
            set.constrainMinWidth(R.id.red_coin3, findViewById(R.id.red_coin3).getWidth());

            set.setRotation(R.id.red_coin3, findViewById(R.id.red_coin3).getRotation());

            ChangeBounds transition = new ChangeBounds();
            transition.setInterpolator(new AnticipateInterpolator(1));
            transition.setDuration(500);

            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    ((ImageView) findViewById(coin_id)).setImageResource(red_coin_grouped_ids[++slided[1]]);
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

            TransitionManager.beginDelayedTransition(main_layout, transition);
            set.applyTo(main_layout);


        }
    }

    /**
     * Moves violet_coin3 from orange's corner to violet's corner (quadrant 1), adding one to
     * slided[3].
     */
    public void violet_make_way_for_orange(String position) {
        Coin temp_coin = (Coin) findViewById(R.id.violet_coin3).getTag();
        if (temp_coin.getLocation() == 0 && temp_coin.getQuadrant() != 1) {
            temp_coin.setQuadrant(1);

            ConstraintSet set = new ConstraintSet();
            final int h_guide_id = get_h_guide_id(position);
            final int v_guide_id = get_v_guide_id(position);

            final int coin_id = R.id.violet_coin3;

            set.connect(coin_id, ConstraintSet.BOTTOM, h_guide_id, ConstraintSet.TOP, 1);
            set.connect(coin_id, ConstraintSet.RIGHT, v_guide_id, ConstraintSet.LEFT, 1);

            set.constrainHeight(R.id.violet_coin3, 30);
            set.constrainWidth(R.id.violet_coin3, 30);

            set.constrainMinHeight(R.id.violet_coin3, findViewById(R.id.violet_coin3).getHeight());
            set.constrainMinWidth(R.id.violet_coin3, findViewById(R.id.violet_coin3).getWidth());

            set.setRotation(R.id.violet_coin3, findViewById(R.id.violet_coin3).getRotation());

            ChangeBounds transition = new ChangeBounds();
            transition.setInterpolator(new AnticipateInterpolator(1));
            transition.setDuration(500);

            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    ((ImageView) findViewById(coin_id)).setImageResource(violet_coin_grouped_ids[++slided[3]]);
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

            TransitionManager.beginDelayedTransition(main_layout, transition);
            set.applyTo(main_layout);


        }
    }

    /**
     * Row index 0 to 4 from the first digit of a cell code: '1' to '4' give 0 to 3 and any other
     * character gives 4. Example: "53" is row 4.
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
     * Column index from the second digit with the same mapping: "53" is column 2.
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
     * Row guideline id for digit 1 to 5, or 0 for anything else, which simulate and
     * reverse_simulate treat as no target.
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
     * Column guideline id for the second digit, 0 when it is not 1 to 5.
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
     * Moves violet_coin4 from red's corner to violet's corner (quadrant 1), adding one to
     * slided[3].
     */
    public void violet_make_way_for_red(final String pos){
        final int coin_id = R.id.violet_coin4;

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

    /**
     * Moves violet_coin2 from green's corner to violet's corner (quadrant 1), adding one to
     * slided[3].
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

    /**
     * Sound effects play only when the sound_pref setting "sound" is true, off by default. Each
     * runs on its own thread, which starts the clip, sleeps, then stops and releases it, so a
     * longer clip is cut at that point; this one after 2 seconds.
     */
    void play_movement_music(){
        SharedPreferences conf = getSharedPreferences("sound_pref", Context.MODE_PRIVATE);
        if (conf.getBoolean("sound",false)) {
            new Thread() {
                public void run() {
                    try {
                        final MediaPlayer music = MediaPlayer.create(getApplicationContext(), R.raw.player_movement_sound);
                        music.start();
                        sleep(2000);
                        music.stop();
                        music.release();
                    } catch (final InterruptedException e) {e.printStackTrace();}
                }
            }.start();
        }
    }

    /**
     * Hit sound, cut after 2 seconds.
     */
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

    /**
     * Roll sound, cut after 2 seconds.
     */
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

    /**
     * Win sound, cut after 4 seconds.
     */
    void play_victory_sound(){
        SharedPreferences conf = getSharedPreferences("sound_pref", Context.MODE_PRIVATE);
        if (conf.getBoolean("sound",false)) {
            new Thread() {
                public void run() {
                    try {
                        final MediaPlayer music = MediaPlayer.create(getApplicationContext(), R.raw.crowd_cheer);
                        music.start();
                        sleep(4000);
                        music.stop();
                        music.release();

                    } catch (final InterruptedException e) {e.printStackTrace();}
                }
            }.start();
        }
    }

    /**
     * Turn change sound, cut after 4 seconds.
     */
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

    /**
     * Tap acknowledgement, cut after 1 second.
     */
    void play_click_ack_sound(){
        SharedPreferences conf = getSharedPreferences("sound_pref", Context.MODE_PRIVATE);
        if (conf.getBoolean("sound",false)) {
            new Thread() {
                public void run() {
                    try {
                        final MediaPlayer music = MediaPlayer.create(getApplicationContext(), R.raw.online_btn_ack);
                        music.start();
                        sleep(1000);
                        music.stop();
                        music.release();

                    } catch (final InterruptedException e) {e.printStackTrace();}
                }
            }.start();
        }
    }

    /**
     * Chat tone, cut after 5 seconds.
     */
    void play_message_tone(){
        SharedPreferences conf = getSharedPreferences("sound_pref", Context.MODE_PRIVATE);
        if (conf.getBoolean("sound",false)) {
            new Thread() {
                public void run() {
                    try {
                        final MediaPlayer music = MediaPlayer.create(getApplicationContext(), R.raw.message_tone);
                        music.start();
                        sleep(5000);
                        music.stop();
                        music.release();

                    } catch (final InterruptedException e) {e.printStackTrace();}
                }
            }.start();
        }
    }

    /**
     * Button sound: vibrates for 200 ms, then plays the click, cut after 2 seconds.
     */
    void play_button_click_sound(){
        SharedPreferences conf = getSharedPreferences("sound_pref", Context.MODE_PRIVATE);
        if (conf.getBoolean("sound",false)) {
            new Thread() {
                public void run() {
                    try {
                        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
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
