package nf.co.ankushrodewad.champul;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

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
import java.util.ArrayList;

/**
 * Activity for one device in an online session stored under Sessions/<session_id>. Every board
 * element is built for all four colors, but this device acts only for the color of its own player.
 * Arrays indexed 0 to 3 follow the color order orange, red, green, violet.
 */
public class OnlineMode extends AppCompatActivity {
    Session session;
    DatabaseReference myRef, gameStateRef, turnRef, clickRef, trigger_ref, syncTurnRef, syncPosRef;
    DatabaseReference ssOrange, ssRed, ssGreen, ssViolet;
    DatabaseReference dcsOrange, dcsRed, dcsGreen, dcsViolet;
    FirebaseDatabase database;
    private FirebaseAuth mAuth;
    ConstraintLayout main_layout;
    Player active_player;
    DatabaseReference playersRef;
    ArrayList<Player> p_list;
    ArrayList<String> messages_list;
    int playersCount;
    int current_turn;
    /**
     * Indexed by color (0 orange, 1 red, 2 green, 3 violet). A false entry means no player holds
     * that color, or that player is out. Database updates can only switch entries off.
     */
    Boolean are_dices_active[];
    Boolean not_exited[];
    int[] dice_ids;
    String[] player_ids;
    ImageView boardView;
    FirebaseAnalytics firebaseAnalytics;
    boolean do_update_flag;
    int current_player_id;
    TextView orange_msg, red_msg, green_msg, violet_msg;
    Handler orange_handler, red_handler, green_handler, violet_handler;
    Handler update_turn_handler;
    Runnable r_update_turn_to_db;
    Runnable r_timeout_turn_update;
    /**
     * The four coins of each color, in a fixed order. The sizing and visibility loops below depend
     * on each array having exactly four entries.
     */
    final int[] orange_coin_ids = {R.id.orange_coin1, R.id.orange_coin2, R.id.orange_coin3, R.id.orange_coin4};
    final int[] red_coin_ids = {R.id.red_coin1, R.id.red_coin2, R.id.red_coin3, R.id.red_coin4};
    final int[] green_coin_ids = {R.id.green_coin1, R.id.green_coin2, R.id.green_coin3, R.id.green_coin4};
    final int[] violet_coin_ids = {R.id.violet_coin1, R.id.violet_coin2, R.id.violet_coin3, R.id.violet_coin4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_online_real_time_multiplayer);

        boardView = findViewById(R.id.boardView);
        // The connecting screen is laid over the board right away. If the session node turns out
        // to be missing, nothing further is set up and this foreground stays.
        boardView.setForeground(getDrawable(R.mipmap.champul_connecting_screen));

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
        r_update_turn_to_db = new Runnable() {
            @Override
            public void run() {
                update_turn_to_db();
            }
        };
        // Moves the turn to the next color index, wrapping around (3 becomes 0). It does not check
        // are_dices_active, so it can hand the turn to a color that has no player.
        r_timeout_turn_update = new Runnable() {
            @Override
            public void run() {
                turnRef.setValue((current_turn + 1) % 4);
            }
        };
        update_turn_handler = new Handler();

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mAuth = FirebaseAuth.getInstance();

        // All further setup happens in this callback. The callback also runs when sign-in fails,
        // because the task result is never checked.
        mAuth.signInAnonymously()
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        Log.d("t-->Auth", task.toString());
                        main_layout = findViewById(R.id.constraint_layout);

                        database = FirebaseDatabase.getInstance();
                        DatabaseReference connectedRef = FirebaseDatabase.getInstance().getReference(".info/connected");

                        session = new Session();
                        String session_id = getIntent().getStringExtra("session_id");
                        final String player_id = getIntent().getStringExtra("player_id");


                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        // The base width is 1.25 times the screen width. For example, 1080 px
                        // gives 1080 + 270 = 1350, so each coin is 1350/16 = 84 px high and
                        // 1350/18 = 75 px wide.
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

                        // These three calls must run before the color switch further down. That
                        // switch strips listeners from the other colors' coins and dice, so it
                        // only takes effect once the listeners are attached.
                        setup_initial_cell_statuses();

                        setup_coin_behaviour();

                        setup_dice_listeners();

                        // dice_ids must already hold four ids here, because each one is cast to a
                        // TextView.
                        for (int i = 0; i < 4; i++) {
                            ((TextView) findViewById(dice_ids[i])).setShadowLayer(5, 0, 4, Color.BLACK);
                        }

                        messages_list = new ArrayList<>();

                        // session_id and player_id come from the launching intent and must both be
                        // present for these paths and the player lookup to work.
                        myRef = database.getReference().child("Sessions").child(session_id);
                        gameStateRef = myRef.child("game_state").getRef();
                        playersRef = myRef.child("p_list").getRef();
                        turnRef = myRef.child("current_turn").getRef();
                        clickRef = myRef.child("click").getRef();
                        // Both the sync_signal and dice_click_sync nodes use child keys "0" to "3"
                        // for orange, red, green and violet.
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

                        // A one-time read of the whole session builds the board. Every live
                        // listener is attached inside this callback, so none of them exist until
                        // the first read has come back.
                        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                // If the session node is absent, no board, turn or message
                                // handling is set up.
                                if (dataSnapshot.exists()) {
                                    for (int i = 0; i < 4; i++) {
                                        // First, every color is marked inactive and all coins are
                                        // hidden. The loop below then turns back on only the
                                        // colors that appear in p_list.
                                        are_dices_active[i] = false;
                                        findViewById(orange_coin_ids[i]).setVisibility(View.GONE);
                                        findViewById(red_coin_ids[i]).setVisibility(View.GONE);
                                        findViewById(green_coin_ids[i]).setVisibility(View.GONE);
                                        findViewById(violet_coin_ids[i]).setVisibility(View.GONE);
                                    }
                                    Session sess = dataSnapshot.getValue(Session.class);
                                    p_list = sess.getP_list();

                                    // playersCount is also the number of true entries
                                    // game_start_sync must reach before the first turn is given
                                    // out.
                                    playersCount = p_list.size();

                                    Bundle bundle = new Bundle();
                                    bundle.putString("game_mode", "Online multiplayer");
                                    bundle.putInt("player_count", playersCount);
                                    firebaseAnalytics.logEvent("game_session_start", bundle);

                                    // Unlike the color-indexed arrays, game_start_sync is keyed by
                                    // position in p_list. This device marks its own position as
                                    // true.
                                    for (int i = 0; i < p_list.size(); i++) {
                                        // The intent's player_id is expected to match exactly one
                                        // entry. active_player is read without a null check
                                        // further down.
                                        if (p_list.get(i).getPlayer_id().equals(player_id)) {
                                            active_player = p_list.get(i);
                                            myRef.child("game_start_sync").child("" + i).setValue(true);
                                        }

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

                                    // Dice for colors with no player get a close icon.
                                    for (int i = 0; i < 4; i++) {
                                        if (!are_dices_active[i]) {
                                            findViewById(dice_ids[i]).setForeground(getDrawable(R.drawable.ic_close_black_24dp));
                                        }
                                    }

                                    //enable messege view and dice for active player only
                                    String color = active_player.getPlayer_color();
                                    // Colors stored as orange and violet are shown to users as
                                    // yellow and blue. The same mapping is used for chat messages.
                                    if (color.equals("orange"))
                                        color = "yellow";
                                    if (color.equals("violet"))
                                        color = "blue";

                                    // This device keeps click handling only for its own color's
                                    // coins and dice. current_player_id is set to the same color
                                    // index.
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

                                    // The local flag follows the database value. While the node is
                                    // absent, it keeps whatever value it had before.
                                    myRef.child("do_update_flag").addValueEventListener(new ValueEventListener() {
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

                                    myRef.child("are_dices_active").addValueEventListener(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                            if (dataSnapshot.exists()) {
                                                ArrayList<Boolean> list = new ArrayList<>();
                                                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                                    list.add(ds.getValue(Boolean.class));
                                                }
                                                // only deactivations are taken over
                                                for (int i = 0; i < Math.min(list.size(), are_dices_active.length); i++) {
                                                    // A true value from the database never re-enables a
                                                    // color here. Entries beyond four are ignored.
                                                    if (!list.get(i))
                                                        are_dices_active[i] = list.get(i);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError databaseError) {

                                        }
                                    });

                                    myRef.child("not_exited").addValueEventListener(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                            if (dataSnapshot.exists()) {
                                                ArrayList<Boolean> list = new ArrayList<>();
                                                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                                    list.add(ds.getValue(Boolean.class));
                                                }
                                                // Unlike are_dices_active, both true and false
                                                // values are copied over, up to four entries.
                                                for (int i = 0; i < Math.min(list.size(), not_exited.length); i++) {
                                                    not_exited[i] = list.get(i);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError databaseError) {

                                        }
                                    });

                                    // When attached, onChildAdded fires once for every message
                                    // already stored and then once for each new one. So the tone
                                    // plays and the text shows again for earlier messages.
                                    myRef.child("messages").addChildEventListener(new ChildEventListener() {
                                        @Override
                                        public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                                            if (dataSnapshot.exists()) {
                                                String raw_msg = dataSnapshot.getValue(String.class);
                                                if (raw_msg == null)
                                                    return;
                                                // As a regex, ":*:" matches any run of one or more
                                                // colons. For example, "green:abc:hello" splits into
                                                // ["green", "abc", "hello"]. msg[0] is the sender
                                                // color and msg[2] is the text shown. msg[1] and
                                                // anything after a further colon run are not
                                                // displayed.
                                                String msg[] = raw_msg.split(":*:");
                                                // A message that splits into fewer than three parts
                                                // is dropped. For example, "red::hi" splits into
                                                // only ["red", "hi"].
                                                if (msg.length < 3)
                                                    return;
                                                if (msg[0].equals("violet")) {
                                                    messages_list.add("Blue: " + msg[2]);
                                                } else if (msg[0].equals("orange")) {
                                                    messages_list.add("yellow: " + msg[2]);
                                                } else
                                                    messages_list.add(msg[0] + ": " + msg[2]);
                                                String sender_color = msg[0];

                                                if (sender_color.equals("violet"))
                                                    sender_color = "blue";
                                                else if (msg[0].equals("orange"))
                                                    sender_color = "yellow";

                                                play_message_tone();

                                                switch (msg[0]) {
                                                    case "orange":
                                                        // This is a plain substring test, so any text
                                                        // containing "left" puts the close icon on that
                                                        // color's dice roller.
                                                        if (msg[2].contains("left")) {
                                                            findViewById(R.id.tv_orange_dice_roller).setForeground(getDrawable(R.drawable.ic_close_black_24dp));
                                                        }
                                                        ((TextView) findViewById(R.id.tv_orange_msg)).setText(sender_color + ": " + msg[2]);
                                                        // Each message is cleared 5000 ms after it arrives.
                                                        // Earlier pending clears are not removed, so a newer
                                                        // message from the same color can disappear sooner
                                                        // than 5 s.
                                                        orange_handler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                ((TextView) findViewById(R.id.tv_orange_msg)).setText("");
                                                            }
                                                        }, 5000);
                                                        break;
                                                    case "violet":
                                                        if (msg[2].contains("left")) {
                                                            findViewById(R.id.tv_violet_dice_roller).setForeground(getDrawable(R.drawable.ic_close_black_24dp));
                                                        }
                                                        ((TextView) findViewById(R.id.tv_violet_msg)).setText(sender_color + ": " + msg[2]);
                                                        violet_handler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                ((TextView) findViewById(R.id.tv_violet_msg)).setText("");
                                                            }
                                                        }, 5000);
                                                        break;
                                                    case "red":
                                                        if (msg[2].contains("left")) {
                                                            findViewById(R.id.tv_red_dice_roller).setForeground(getDrawable(R.drawable.ic_close_black_24dp));
                                                        }
                                                        ((TextView) findViewById(R.id.tv_red_msg)).setText(sender_color + ": " + msg[2]);
                                                        red_handler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                ((TextView) findViewById(R.id.tv_red_msg)).setText("");
                                                            }
                                                        }, 5000);
                                                        break;
                                                    case "green":
                                                        if (msg[2].contains("left")) {
                                                            findViewById(R.id.tv_green_dice_roller).setForeground(getDrawable(R.drawable.ic_close_black_24dp));
                                                        }
                                                        ((TextView) findViewById(R.id.tv_green_msg)).setText(sender_color + ": " + msg[2]);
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

                                    turnRef.addValueEventListener(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                            // Only a present value updates current_turn. If the
                                            // node is deleted, the last turn stays in place and
                                            // update_turn is not called.
                                            if (dataSnapshot.getValue() != null) {
                                                current_turn = dataSnapshot.getValue(Integer.class);
                                                update_turn();
                                            }
                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError databaseError) {

                                        }
                                    });

                                    // Every device runs this check. When all players have set
                                    // their flag, each device writes the same starting turn, so
                                    // the writes agree.
                                    myRef.child("game_start_sync").addValueEventListener(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                            if (dataSnapshot.exists()) {
                                                int counter = 0;
                                                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                                    // Only true entries are counted, and the total must
                                                    // equal playersCount exactly.
                                                    if (ds.getValue(Boolean.class))
                                                        counter++;
                                                }

                                                if (counter == playersCount) {
                                                    //all are here, the first active color starts

                                                    for (int i = 0; i < 4; i++) {
                                                        // The lowest active color index starts. The break
                                                        // after the switch ends the loop, so only one turn
                                                        // is written.
                                                        if (are_dices_active[i]) {
                                                            switch (i) {
                                                                case 0:
                                                                    turnRef.setValue(0);
                                                                    if (active_player.getPlayer_color().equals("orange")) {
                                                                        // On the device that owns the starting color, its
                                                                        // dice becomes clickable after a 500 ms delay. Every
                                                                        // other device applies the same call immediately.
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
                                }

                            }


                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });//events bound to `myRef`
                    }
                });//after authentication
    }

}
