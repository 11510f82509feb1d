/*
 * Lets a player create a four-seat online room in the Realtime Database or join one by its id and
 * password, pick one of four token colours, wait in a lobby listing the others, and then move to
 * OnlineMode. onCreate signs in anonymously, and only when that completes does it wire the colour
 * tokens and the create and join buttons, because all of them need db. Creating writes a new
 * Session and calls lobby, which watches p_list to report joins and leaves and to show Start.
 * Joining checks the password and fullness, appends the player to p_list in a transaction, and
 * watches p_list and start_trigger. The listeners are kept in fields so remove_room_listeners can
 * detach them on leave or destroy, and OnlineMode is started with request code 2, whose return
 * recreates this screen.
 */
package nf.co.ankushrodewad.champul;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Random;

public class CreateRoomActivity extends AppCompatActivity {
    /**
     * Random key picked after sign-in, in the range 0 to 999998, and used only when this player
     * creates a room; the join handler works with a local String of the same name instead.
     */
    int room_id;
    EditText et_player_id,et_room_id,et_room_password;
    Button create_room,join_room,start_game;
    FirebaseDatabase db;
    DatabaseReference session_ref;
    CheckBox red,orange,green,violet;
    ImageView orange1,red1,green1,violet1;
    /**
     * Display name read from shared preferences, cut down in onCreate so it can be stored as a
     * player id and name.
     */
    String player_id;
    /**
     * Colour chosen by check_and_set_selected_token; on the join path it is reset to an empty
     * string first, so an empty value means no checkbox was checked.
     */
    String color;
    ConstraintLayout l;
    /**
     * The entry this device wrote to p_list, set on create and on join; the leave popup matches it
     * by id and colour to remove it.
     */
    Player ppp;
    /**
     * True once this player has created or joined a room; it makes back press ask for confirmation
     * instead of leaving, and it is cleared just before OnlineMode is started from a start trigger
     * or the Start button.
     */
    boolean isEngaged = false;
    String rooms_id = "";
    /**
     * The room's p_list, null until a room is created or joined; the leave popup rewrites the list
     * only when this is set.
     */
    DatabaseReference pListRef;
    // what this screen listens to in its room, until the player leaves it
    ValueEventListener colorListener, pListListener, startListener;
    ChildEventListener pListChildListener;
    private FirebaseAuth mAuth;
    FirebaseAnalytics firebaseAnalytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_room);
        orange = (CheckBox)this.findViewById(R.id.checkBoxOrange);
        orange1 = (ImageView)this.findViewById(R.id.orange1);
        red = (CheckBox)this.findViewById(R.id.checkBoxRed);
        red1 = (ImageView)this.findViewById(R.id.red1);
        green = (CheckBox)this.findViewById(R.id.checkBoxGreen);
        green1 = (ImageView)this.findViewById(R.id.green1);
        violet = (CheckBox)this.findViewById(R.id.checkBoxViolet);
        violet1 = (ImageView)this.findViewById(R.id.violet1);

        // Checked before any view wiring: with no network the screen leaves at once and the return
        // skips sign-in, so db is never set. isEngaged is still false here, so onBackPressed goes
        // straight back.
        if(!isNetworkAvailable()){
            Toast.makeText(getApplicationContext(),"Internet connection not available",Toast.LENGTH_SHORT).show();
            onBackPressed();
            return;
        }

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);


        ppp = new Player();
        l = findViewById(R.id.create_room_log);
        et_room_id = findViewById(R.id.et_room_id);
        et_room_password = findViewById(R.id.et_room_password);
        create_room = findViewById(R.id.btn_create_room);

        join_room = findViewById(R.id.btn_join_room);
        start_game = findViewById(R.id.btn_start_game);
        start_game.setVisibility(View.GONE);

        // Falls back to the default text when no id was ever saved.
        SharedPreferences pref = getSharedPreferences("player_id",MODE_PRIVATE);
        player_id = pref.getString("id","enter player id");
        // The split uses only the characters '.', ',', '#' and '$', and keeps the part before the
        // first of them. For example "sam.k" becomes "sam", while ".k" leaves an empty first part
        // and so becomes "you".
        if (player_id.contains(".") || player_id.contains(",") || player_id.contains("#") || player_id.contains("$") || player_id.contains("[") || player_id.contains("]")){
            String[] player_id_list = player_id.split("[.,#$]");
            if (player_id_list[0].length() > 0){
                player_id=player_id_list[0];
            }else{
                player_id="you";
            }
        }
        // anonymous firebase sign-in
        mAuth = FirebaseAuth.getInstance();
        // All further setup runs inside this completion callback. Until it fires, tapping create
        // or join does nothing beyond what the layout itself sets.
        mAuth.signInAnonymously().addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                // Every handler registered below reads db, which is why they are only attached
                // once it has been assigned here.
                db = FirebaseDatabase.getInstance();
                setup_color_tokens();
                create_room.setText("wait..");
                create_room.setOnClickListener(null);
                // The password field stays hidden until a join lookup finds an open room.
                findViewById(R.id.et_room_password).setVisibility(View.GONE);
                // nextInt(999999) yields 0 to 999998, and the room key is its plain decimal text,
                // so it can be shorter than six digits; for example, 4217 gives the key "4217".
                room_id = (new Random()).nextInt(999999);
                create_room.setText("Create Room");
                setup_create_room_btn_listener();
                //Handle join room button
                //---------->
                join_room.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The join button works in two phases. The first tap looks up the typed
                        // room. If that room is open, this listener is replaced by one that checks
                        // the password and joins.
                        play_button_click_sound();
                        if(!isNetworkAvailable()){
                            Toast.makeText(getApplicationContext(),"Internet connection not available",Toast.LENGTH_SHORT).show();
                            // Unlike the create button, which finishes the screen when offline,
                            // this path recreates the screen so the player can try again.
                            CreateRoomActivity.super.recreate();
                            return;
                        }
                        if(et_room_id.getText().toString().equals("")) {
                            Toast.makeText(getApplicationContext(), "Room id cannot be empty", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // This local String shadows the int field, so every path below addresses
                        // the room by the text the player typed.
                        String room_id = et_room_id.getText().toString();
                        // characters not allowed in a database path
                        if(room_id.contains("#") || room_id.contains("$") || room_id.contains(".") || room_id.contains("[") || room_id.contains("]")){
                            Toast.makeText(getApplicationContext(),"Enter valid session id",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Stored in the field because remove_room_listeners detaches
                        // colorListener, pListListener and startListener through this same
                        // reference.
                        session_ref = db.getReference().child("Sessions").child(room_id);

                        // One-element array so the nested listeners can replace the session read
                        // here, since captured locals must be effectively final.
                        final Session[] session = {new Session()};

                        if (session_ref != null){
                            session_ref.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                    if(snapshot.exists()) {
                                        session[0] = snapshot.getValue(Session.class);
                                        // An empty end date marks a room still open; any other
                                        // value leads to the "Session Ended" branch.
                                        if (session[0].getSession_end_date().equals("")) {
                                            // hide colors already taken in this room
                                            colorListener = session_ref.child("p_list").addValueEventListener(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                    // Runs on every change to p_list, so a colour taken
                                                    // after the lookup also disappears. This listener
                                                    // only hides colour rows; it never shows one again
                                                    // when a player leaves.
                                                    for (DataSnapshot dss : snapshot.getChildren()) {
                                                        Player p = dss.getValue(Player.class);
                                                        switch (p.getPlayer_color()) {
                                                            case "orange": {
                                                                findViewById(R.id.orange_layout).setVisibility(View.GONE);
                                                                // Unchecking the hidden box keeps
                                                                // check_and_set_selected_token from picking a colour
                                                                // that another player already holds.
                                                                orange.setChecked(false);
                                                                break;
                                                            }
                                                            case "green": {
                                                                findViewById(R.id.green_layout).setVisibility(View.GONE);
                                                                green.setChecked(false);
                                                                break;
                                                            }
                                                            case "violet": {
                                                                findViewById(R.id.violet_layout).setVisibility(View.GONE);
                                                                violet.setChecked(false);
                                                                break;
                                                            }
                                                            case "red": {
                                                                findViewById(R.id.red_layout).setVisibility(View.GONE);
                                                                red.setChecked(false);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onCancelled(@NonNull DatabaseError error) {

                                                }
                                            });
                                            ((TextView) findViewById(R.id.textView)).setText("Join a room");
                                            ((EditText) findViewById(R.id.et_room_id)).setVisibility(View.VISIBLE);
                                            ((EditText) findViewById(R.id.et_room_id)).setFocusable(false);
                                            ((EditText) findViewById(R.id.et_room_id)).clearFocus();
                                            ((EditText) findViewById(R.id.et_room_password)).requestFocus();

                                            ((EditText) findViewById(R.id.et_room_password)).setVisibility(View.VISIBLE);
                                            ((TextView) findViewById(R.id.textView4)).setVisibility(View.GONE);
                                            // Joining and creating exclude each other on this
                                            // screen, so the create button is removed for good.
                                            create_room.setVisibility(View.GONE);
                                            // A fresh ConstraintSet carrying a single connection,
                                            // applied to the root, pins the top of linearLayout2
                                            // under the password field that has just become
                                            // visible.
                                            ConstraintSet cs = new ConstraintSet();
                                            cs.connect(R.id.linearLayout2, ConstraintSet.TOP, R.id.et_room_password, ConstraintSet.BOTTOM);
                                            cs.applyTo(l);
                                            findViewById(R.id.et_room_password).setVisibility(View.VISIBLE);
                                            // Replaces the lookup listener, so from now on taps
                                            // check the password and join instead of reading the
                                            // room again.
                                            join_room.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    play_button_click_sound();
                                                    //Validations
                                                    String pass = et_room_password.getText().toString();
                                                    // Both the password check and the full check use the
                                                    // session read on the first tap, not a fresh copy.
                                                    if(!pass.equals(session[0].getSession_password())){
                                                        Toast.makeText(getApplicationContext(),"Incorrect Password!",Toast.LENGTH_LONG).show();
                                                        return;
                                                    }
                                                    if(session[0].isIs_full()){
                                                        Toast.makeText(getApplicationContext(),"Session is full",Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                    //hide keyboard
                                                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                                    if (imm != null) {
                                                        // Uses the root layout's window token to close the
                                                        // soft keyboard opened for the password field.
                                                        imm.hideSoftInputFromWindow(l.getWindowToken(), 0);
                                                    }
                                                    //color selection
                                                    Player player = new Player();
                                                    // The player id also serves as the display name, for
                                                    // both joiners and creators.
                                                    player.setPlayer_id(player_id);
                                                    player.setPlayer_name(player_id);

                                                    //set color to the player
                                                    color = "";
                                                    check_and_set_selected_token();
                                                    if(!color.equals("")) {
                                                        player.setPlayer_color(color);
                                                        // The join controls are hidden only once a colour is
                                                        // chosen, so a player without a colour can fix the
                                                        // choice and tap again.
                                                        join_room.setVisibility(View.GONE);
                                                        et_room_id.setVisibility(View.GONE);
                                                        et_room_password.setVisibility(View.GONE);
                                                        // Snapshot of the colour for the analytics event,
                                                        // taken before the shared field can change.
                                                        String color1 = color;
                                                        // Reads the session again so the lobby can show its
                                                        // stored id and password.
                                                        db.getReference().child("Sessions").child(room_id).addListenerForSingleValueEvent(new ValueEventListener() {
                                                            @Override
                                                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                                Session s = snapshot.getValue(Session.class);
                                                                // added to the list as it stands when written, so a player who joins at the same moment is kept
                                                                db.getReference().child("Sessions").child(room_id).child("p_list").runTransaction(new Transaction.Handler() {
                                                                    @NonNull
                                                                    @Override
                                                                    public Transaction.Result doTransaction(@NonNull MutableData currentData) {
                                                                        // Treats p_list as an array and writes the new
                                                                        // player at the index equal to the current count.
                                                                        // For example, with entries 0 and 1 present the
                                                                        // count is 2, so the player goes in at "2". The
                                                                        // database may run this more than once, each time
                                                                        // with the latest list.
                                                                        currentData.child(String.valueOf(currentData.getChildrenCount())).setValue(player);
                                                                        return Transaction.success(currentData);
                                                                    }

                                                                    @Override
                                                                    public void onComplete(@Nullable DatabaseError error, boolean committed, @Nullable DataSnapshot currentData) {
                                                                        // four players fill the room: a fifth one is told it is full
                                                                        if(committed && currentData.getChildrenCount() == 4) db.getReference().child("Sessions").child(room_id).child("is_full").setValue(true);
                                                                    }
                                                                });
                                                                // Shown as soon as the transaction is started,
                                                                // before its onComplete reports whether it
                                                                // committed.
                                                                Toast.makeText(getApplicationContext(), "successfully joined", Toast.LENGTH_SHORT).show();
                                                                isEngaged = true;
                                                                ppp=player;
                                                                // Set so that the leave popup can later rewrite this
                                                                // room's list.
                                                                pListRef = db.getReference().child("Sessions").child(room_id).child("p_list").getRef();
                                                                rooms_id = s.getSession_id();
                                                                // Joiners never see Start; only the creator's lobby
                                                                // shows it, and joiners follow through
                                                                // start_trigger.
                                                                start_game.setVisibility(View.GONE);
                                                                // A joiner's lobby is built in linearLayout3, while
                                                                // the creator's lobby in lobby uses linearLayout2.
                                                                LinearLayout l2 = findViewById(R.id.linearLayout3);
                                                                Button invite_button = new Button(getApplicationContext());
                                                                invite_button.setText("Invite friends");
                                                                invite_button.setPadding(2, 2, 2, 2);
                                                                invite_button.setTextColor(Color.WHITE);
                                                                invite_button.setBackgroundResource(R.drawable.ic_short_btn_bg);
                                                                invite_button.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        play_button_click_sound();
                                                                        Toast.makeText(CreateRoomActivity.this, "generating screenshot...", Toast.LENGTH_SHORT).show();
                                                                        try {
                                                                            Bundle b = new Bundle();
                                                                            b.putBoolean("room_details_shared",true);
                                                                            b.putString("room_details_shared_by","joiner");
                                                                            firebaseAnalytics.logEvent("room_details_share",b);
                                                                            // Shares the id and password from the session read
                                                                            // on the first tap.
                                                                            share_room_details(session[0]);
                                                                        } catch (Throwable throwable) {
                                                                            throwable.printStackTrace();
                                                                        }
                                                                    }
                                                                });
                                                                l2.addView(invite_button);
                                                                TextView t = new TextView(getApplicationContext());
                                                                t.setTextColor(Color.WHITE);
                                                                t.setText("Room_id: " + s.getSession_id());
                                                                l2.addView(t);
                                                                t = new TextView(getApplicationContext());
                                                                t.setTextColor(Color.WHITE);
                                                                t.setText("Password: " + s.getSession_password());
                                                                l2.addView(t);
                                                                t = new TextView(getApplicationContext());
                                                                t.setText("Share this with your friends to play.");
                                                                t.setTextColor(Color.WHITE);
                                                                l2.addView(t);
                                                                t = new TextView(getApplicationContext());
                                                                t.setTextColor(Color.WHITE);
                                                                t.setText("");
                                                                l2.addView(t);
                                                                t = new TextView(getApplicationContext());
                                                                t.setTextColor(Color.WHITE);
                                                                t.setText("Room creator will start the game when enough players join the room.");
                                                                l2.addView(t);
                                                                t = new TextView(getApplicationContext());
                                                                t.setTextColor(Color.WHITE);
                                                                t.setText("");
                                                                l2.addView(t);

                                                                t = new TextView(getApplicationContext());
                                                                t.setTextColor(Color.WHITE);
                                                                // Stored colour names are mapped for display:
                                                                // "violet" shows as blue, "orange" as yellow, and
                                                                // the others are shown as stored.
                                                                if(player.getPlayer_color().equals("violet"))
                                                                    t.setText("* You ("+ player.getPlayer_id() +") joined with color: blue");
                                                                else if(player.getPlayer_color().equals("orange"))
                                                                    t.setText("* You ("+ player.getPlayer_id() +") joined with color: yellow");
                                                                else
                                                                    t.setText("* You ("+ player.getPlayer_id() +") joined with color: " + player.getPlayer_color());
                                                                l2.addView(t);
                                                                // Added last to l2 on purpose: the p_list listener
                                                                // refills whatever child of l2 comes last, which is
                                                                // this container as long as nothing is added after
                                                                // it.
                                                                LinearLayout l3 = new LinearLayout(getApplicationContext());
                                                                l3.setOrientation(LinearLayout.VERTICAL);
                                                                l2.addView(l3);

                                                                Bundle bundle = new Bundle();
                                                                bundle.putBoolean("room_joined",true);
                                                                bundle.putString("room_join_with_color",color1);
                                                                bundle.putString("room_joiner",player.getPlayer_id());
                                                                firebaseAnalytics.logEvent("room_join_event",bundle);

                                                                LinearLayout finalL2 = l2;
                                                                pListListener = db.getReference().child("Sessions").child(room_id).child("p_list").addValueEventListener(new ValueEventListener() {
                                                                    @Override
                                                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                                        //remove old views
                                                                        ((LinearLayout) finalL2.getChildAt(finalL2.getChildCount() - 1)).removeAllViews();

                                                                        for(DataSnapshot ds:snapshot.getChildren()){
                                                                            Player p = ds.getValue(Player.class);
                                                                            TextView a = new TextView(getApplicationContext());
                                                                            a.setTextColor(Color.WHITE);
                                                                            // Skips any entry with this player's id, which also
                                                                            // hides another player who picked the same name.
                                                                            if(p.getPlayer_id().equals(player.getPlayer_id()))continue;
                                                                            if(p.getPlayer_color().equals("orange"))
                                                                                a.setText("* " + p.getPlayer_id() + " joined with color: yellow");
                                                                            else if(p.getPlayer_color().equals("violet")){
                                                                                a.setText("* " + p.getPlayer_id() + " joined with color: blue");
                                                                            }
                                                                            else a.setText("* " + p.getPlayer_id() + " joined with color: " + p.getPlayer_color());

                                                                            ((LinearLayout) finalL2.getChildAt(finalL2.getChildCount() - 1)).addView(a);
                                                                        }
                                                                        // A fourth entry sends the joiner straight into the
                                                                        // game without waiting for start_trigger. This check
                                                                        // runs again on every later change while the count
                                                                        // is still 4.
                                                                        if(snapshot.getChildrenCount() == 4){
                                                                            //transfer to online mode
                                                                            Intent i = new Intent(getApplicationContext(),OnlineMode.class);
                                                                            i.putExtra("session_id",room_id);
                                                                            i.putExtra("player_id",player.getPlayer_id());
                                                                            i.putExtra("player_color",player.getPlayer_color());
                                                                            startActivityForResult(i,2);
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onCancelled(@NonNull DatabaseError error) {

                                                                    }
                                                                });


                                                                // The creator's Start button writes true here, and
                                                                // each joiner's listener follows it into OnlineMode
                                                                // with its own id and colour.
                                                                startListener = db.getReference().child("Sessions").child(room_id).child("start_trigger").addValueEventListener(new ValueEventListener() {
                                                                    @Override
                                                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                                        if(snapshot.exists()){
                                                                            // Only a true value starts the game; a value that is
                                                                            // present but false does nothing.
                                                                            if(snapshot.getValue(Boolean.class)){
                                                                                Intent i = new Intent(getApplicationContext(),OnlineMode.class);
                                                                                i.putExtra("session_id",room_id);
                                                                                i.putExtra("player_id",player.getPlayer_id());
                                                                                i.putExtra("player_color",player.getPlayer_color());
                                                                                // Cleared before leaving, so a back press is no
                                                                                // longer treated as leaving the room.
                                                                                isEngaged = false;
                                                                                startActivityForResult(i,2);
                                                                            }
                                                                        }


                                                                    }



                                                                    @Override
                                                                    public void onCancelled(@NonNull DatabaseError error) {

                                                                    }
                                                                });


                                                            }

                                                            @Override
                                                            public void onCancelled(@NonNull DatabaseError error) {

                                                            }
                                                        });
                                                    }
                                                    else{
                                                        Toast.makeText(getApplicationContext(), "No color selected", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });
                                        }
                                        else{
                                            // The lookup result is discarded and the button keeps
                                            // its lookup listener, so the player can type another
                                            // room id.
                                            session[0] = new Session();
                                            Toast.makeText(getApplicationContext(),"Session Ended",Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    else{
                                        // A missing room also leaves the lookup listener in place
                                        // for another try.
                                        Toast.makeText(getApplicationContext(),"This room doesn't exist!",Toast.LENGTH_SHORT).show();
                                    }
                                }
                                @Override
                                public void onCancelled(@NonNull DatabaseError error) {

                                }
                            });
                        }
                    }
                });

                //---------->

            }
        });


    }

    /**
     * Picks the first checked box in the order orange, red, green, violet, stores its name in
     * color and hides the other three colour rows. If no box is checked, color and the rows are
     * left as they are. setup_color_tokens keeps at most one box checked, so the order only
     * matters if the boxes are set some other way.
     */
    private void check_and_set_selected_token() {
        if(orange.isChecked()){
            color = "orange";
            findViewById(R.id.red_layout).setVisibility(View.GONE);
            findViewById(R.id.green_layout).setVisibility(View.GONE);
            findViewById(R.id.violet_layout).setVisibility(View.GONE);
        }
        else if(red.isChecked()){
            color = "red";
            findViewById(R.id.orange_layout).setVisibility(View.GONE);
            findViewById(R.id.green_layout).setVisibility(View.GONE);
            findViewById(R.id.violet_layout).setVisibility(View.GONE);
        }
        else if(green.isChecked()){
            color = "green";
            findViewById(R.id.red_layout).setVisibility(View.GONE);
            findViewById(R.id.orange_layout).setVisibility(View.GONE);
            findViewById(R.id.violet_layout).setVisibility(View.GONE);
        }
        else if(violet.isChecked()){
            color = "violet";
            findViewById(R.id.red_layout).setVisibility(View.GONE);
            findViewById(R.id.green_layout).setVisibility(View.GONE);
            findViewById(R.id.orange_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Builds a plain-text send intent that carries the room id and password, for
     * share_room_details to wrap in a chooser.
     */
    private Intent get_share_intent(Session session){
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_TEXT,"I want to play Champul with you! Go to online multiplayer mode and enter Room code: \"" + session.getSession_id() + "\" password: \""+ session.getSession_password() + "\" and join. Let's play!");
        i.setType("text/plain");
        return i;
    }
    /**
     * Wires the create button: it writes a new session under the random key, with this player as
     * the only entry, and then opens the creator's lobby.
     */
    private void setup_create_room_btn_listener(){
        //Handle create room button
        //----------->
        create_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play_button_click_sound();
                if(!isNetworkAvailable()){
                    Toast.makeText(getApplicationContext(),"Internet connection not available",Toast.LENGTH_SHORT).show();
                    // Offline at create time closes the screen, whereas the join path recreates
                    // it.
                    finish();
                    return;
                }
                // Stops further taps from writing the session again while the lobby is being
                // built.
                v.setClickable(false);
                ((Button) v).setText("Creating..");
                Toast.makeText(getApplicationContext(), "Waiting for other 3 members to join", Toast.LENGTH_SHORT).show();
                findViewById(R.id.textView4).setVisibility(View.GONE);
                join_room.setVisibility(View.GONE);
                // The room key is the text form of the random field chosen after sign-in.
                String room_id = CreateRoomActivity.this.room_id + "";
                // Default colour: if no box is checked, check_and_set_selected_token leaves this
                // untouched, so the creator plays orange.
                color = "orange";
                check_and_set_selected_token();

                session_ref = db.getReference().child("Sessions").child(room_id);
                Session session = new Session();
                // The password is 0 to 9998 as plain text; for example, 37 gives "37", with no
                // padding.
                session.setSession_password((new Random()).nextInt(9999)+"");
                session.setSession_mode("4p_online");
                // The creator is added first, so its entry sits at index 0 of p_list and a
                // joiner's transaction appends after it.
                ArrayList<Player> pList = session.getP_list();

                //set a color to that player
                Player player = new Player();
                player.setPlayer_id(player_id);
                player.setPlayer_name(player_id);
                player.setPlayer_color(color);
                pList.add(player);
                session.setP_list(pList);
                session.setSession_id(room_id);
                ppp = player;
                // The leave popup uses this to take the creator out of the list, just as it does
                // for joiners.
                pListRef = db.getReference().child("Sessions").child(room_id).child("p_list").getRef();
                rooms_id = room_id;
                //adjust others' turn to false
                //set arraylist for signals

                switch (color){
                    case "orange":
                        session.setSync_signal(getArrayList(0));
                        break;
                    case "red":
                        session.setSync_signal(getArrayList(1));
                        break;
                    case "green":
                        session.setSync_signal(getArrayList(2));
                        break;
                    case "violet":
                        session.setSync_signal(getArrayList(3));
                        break;
                }
                // setValue replaces whatever is stored at this key with the new session.
                session_ref.setValue(session);

                Bundle b = new Bundle();
                b.putBoolean("room_created",true);
                b.putString("room_create_with_color",color);
                b.putString("room_creator",player_id);
                firebaseAnalytics.logEvent("room_create_event",b);

                // From here on, a back press asks before leaving the room.
                isEngaged = true;

                // The reference's key is the same room key, which lobby uses to read the session
                // back and listen to it.
                String id = session_ref.getKey();
                lobby(id,player);
            }

        });
    }

    /**
     * Makes the four checkboxes and their token images act like one radio group: each one checks
     * its own colour and unchecks the rest. Tapping a box that is already checked keeps it
     * checked, because the listener sets true after the toggle.
     */
    private void setup_color_tokens() {
        orange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play_button_click_sound();
                orange.setChecked(true);
                red.setChecked(false);
                green.setChecked(false);
                violet.setChecked(false);
            }
        });
        red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play_button_click_sound();
                orange.setChecked(false);
                red.setChecked(true);
                green.setChecked(false);
                violet.setChecked(false);
            }
        });
        green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play_button_click_sound();
                orange.setChecked(false);
                red.setChecked(false);
                green.setChecked(true);
                violet.setChecked(false);
            }
        });
        violet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play_button_click_sound();
                orange.setChecked(false);
                red.setChecked(false);
                green.setChecked(false);
                violet.setChecked(true);
            }
        });

        //token image onClick listener set
        orange1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play_button_click_sound();
                orange.setChecked(true);
                red.setChecked(false);
                green.setChecked(false);
                violet.setChecked(false);
            }
        });
        red1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play_button_click_sound();
                orange.setChecked(false);
                red.setChecked(true);
                green.setChecked(false);
                violet.setChecked(false);
            }
        });
        green1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play_button_click_sound();
                orange.setChecked(false);
                red.setChecked(false);
                green.setChecked(true);
                violet.setChecked(false);
            }
        });
        violet1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play_button_click_sound();
                orange.setChecked(false);
                red.setChecked(false);
                green.setChecked(false);
                violet.setChecked(true);
            }
        });
    }

    /**
     * Wraps the share intent in a system chooser so the player picks the app that sends the room
     * details.
     */
    private void share_room_details(Session session){
        Intent shareIntent = Intent.createChooser(get_share_intent(session), "Choose an app");
        startActivity(shareIntent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is only used for OnlineMode. Recreating gives a fresh screen with a new
        // random key, an empty lobby and isEngaged false, and onDestroy detaches the old room's
        // listeners.
        if(requestCode == 2){
            super.recreate();
        }
    }

    @Override
    public void onBackPressed() {
        // Inside a room, a back press shows a full-screen confirm popup; otherwise it behaves as
        // normal.
        if(isEngaged){
            ConstraintLayout Cl = findViewById(R.id.create_room_log); //id of root element
            //Now get Instance of PopupWindow class and define its height, width
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.back_button_ui, null);

            int coordY = dm.heightPixels / 2;

            // The popup fills the whole display, so it covers the lobby until Leave or Cancel is
            // tapped.
            final PopupWindow mPopupWindow = new PopupWindow(popupView, dm.widthPixels, dm.heightPixels);
            mPopupWindow.setElevation(5.0f);


            TextView title = popupView.findViewById(R.id.textView9);
            title.setText("Exit room?");
            TextView des = popupView.findViewById(R.id.textView10);
            des.setText("You will lose the access to this room!");

            //Get reference of each ui elements that defined in back_button_ui.xml
            //------------------------------------------------------------------------------>
            Button leave = popupView.findViewById(R.id.button_leave);
            leave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    play_button_click_sound();
                    mPopupWindow.dismiss();
                    // When no room was joined or created, Leave only dismisses the popup and the
                    // screen stays.
                    if(pListRef != null)
                        pListRef.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                if(snapshot.exists()){
                                    Log.d("te-->","got player list");
                                    Log.d("te-->",ppp.getPlayer_id());
                                    // keep everyone except this player: the one with its id and colour
                                    ArrayList<Player> pList = new ArrayList<>();
                                    for(DataSnapshot ds:snapshot.getChildren()){
                                        // Keeps an entry if either its id or its colour differs
                                        // from this player's, so only the exact entry written by
                                        // this device is dropped.
                                        if(!ds.getValue(Player.class).getPlayer_id().equals(ppp.getPlayer_id()) || !ds.getValue(Player.class).getPlayer_color().equals(ppp.getPlayer_color())){
                                            pList.add(ds.getValue(Player.class));
                                        }
                                    }
                                    Log.d("te-->",String.valueOf(pListRef.getParent().getKey()));
                                    // move this player last first, so the others see its own entry removed, not the one shifted into its place
                                    pList.add(ppp);
                                    pListRef.setValue(pList);
                                    pList.remove(ppp);
                                    pListRef.setValue(pList);
                                }
                                // Runs even when the list is already gone, so the screen never
                                // goes back while still attached to the room.
                                remove_room_listeners();

                                // Calls the base back handler directly, so the isEngaged check is
                                // skipped and the screen goes back.
                                CreateRoomActivity.super.onBackPressed();


                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {

                            }
                        });
                }
            });
            Button cancel = popupView.findViewById(R.id.button_cancel);
            //----------------
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    play_button_click_sound();
                    mPopupWindow.dismiss();
                }
            });

            //----------
            mPopupWindow.setFocusable(true);

            // Once shown and focusable, the popup takes back presses and touches until one of its
            // two buttons dismisses it.
            mPopupWindow.update();
            mPopupWindow.showAtLocation(Cl, Gravity.CENTER, 0, 0);
        }
        else
            super.onBackPressed();
    }

    /**
     * Builds the creator's lobby. It reads the session back, adds an invite button and the room
     * details to linearLayout2, and reports joins and leaves through a child listener. A value
     * listener starts the game at four players and shows Start from two players onward.
     */
    public void lobby(String room_id,Player player){

        db.getReference().child("Sessions").child(room_id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // If the session is missing, no details are shown, but the p_list value listener
                // below is still attached because it sits outside this check.
                if(snapshot.exists()){
                    findViewById(R.id.et_room_id).setVisibility(View.GONE);
                    // The button stays unclickable after the create tap, so this text only reports
                    // the state.
                    create_room.setText("Created");
                    LinearLayout l2 = findViewById(R.id.linearLayout2);
                    Session s = snapshot.getValue(Session.class);
                    Button invite_button = new Button(getApplicationContext());
                    invite_button.setText("Invite friends");
                    invite_button.setPadding(2,2,2,2);
                    invite_button.setTextColor(Color.WHITE);
                    invite_button.setBackgroundResource(R.drawable.ic_short_btn_bg);
                    invite_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            play_button_click_sound();
                            Toast.makeText(CreateRoomActivity.this,"generating screenshot...",Toast.LENGTH_SHORT).show();
                            try {
                                Bundle b = new Bundle();
                                b.putBoolean("room_details_shared",true);
                                b.putString("room_details_shared_by","creator");
                                firebaseAnalytics.logEvent("room_details_share",b);
                                share_room_details(s);
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    });
                    l2.addView(invite_button);
                    TextView t = new TextView(getApplicationContext());
                    t.setTextColor(Color.WHITE);
                    t.setText("Room_id: " + s.getSession_id());
                    l2.addView(t);
                    t = new TextView(getApplicationContext());
                    t.setTextColor(Color.WHITE);
                    t.setText("Password: " + s.getSession_password());
                    l2.addView(t);
                    t = new TextView(getApplicationContext());
                    t.setText("Share this with your friends to play.\nStart button will appear as soon as other player/players join the room");
                    t.setTextColor(Color.WHITE);
                    l2.addView(t);
                    t = new TextView(getApplicationContext());
                    t.setTextColor(Color.WHITE);
                    t.setText("");
                    l2.addView(t);
                    t = new TextView(getApplicationContext());
                    t.setTextColor(Color.WHITE);
                    if(player.getPlayer_color().equals("violet"))
                        t.setText("* You ("+ player.getPlayer_id() +") joined with color: blue");
                    else if(player.getPlayer_color().equals("orange"))
                        t.setText("* You ("+ player.getPlayer_id() +") joined with color: yellow");
                    else
                        t.setText("* You ("+ player.getPlayer_id() +") joined with color: " + player.getPlayer_color());
                    l2.addView(t);

                    // Holds the most recent row; each callback creates a new TextView, so earlier
                    // rows stay in the layout.
                    TextView[] tv = new TextView[1];
                    LinearLayout finalL = l2;
                    // A child listener first reports every existing entry as added, so the
                    // creator's own entry at index 0 arrives first and is skipped by the id check.
                    pListChildListener = db.getReference().child("Sessions").child(room_id).child("p_list").addChildEventListener(new ChildEventListener() {
                        @Override
                        public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
                            Player p = snapshot.getValue(Player.class);
                            tv[0] = new TextView(getApplicationContext());
                            tv[0].setTextColor(Color.WHITE);
                            // Returns before the row is added, so this player's own entry never
                            // shows in its lobby.
                            if(p.getPlayer_id().equals(player.getPlayer_id()))return;
                            if(p.getPlayer_color().equals("orange"))
                                tv[0].setText("* " + p.getPlayer_id() + " joined with color: yellow");
                            else if(p.getPlayer_color().equals("violet")){
                                tv[0].setText("* " + p.getPlayer_id() + " joined with color: blue");
                            }
                            else tv[0].setText("* " + p.getPlayer_id() + " joined with color: " + p.getPlayer_color());

                            finalL.addView(tv[0]);
                        }

                        @Override
                        public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

                        }

                        @Override
                        public void onChildRemoved(@NonNull DataSnapshot snapshot) {
                            // A leave shows as a new "left" line below the earlier lines, so the
                            // lobby keeps a running log rather than a current list.
                            Player p = snapshot.getValue(Player.class);
                            tv[0] = new TextView(getApplicationContext());
                            tv[0].setTextColor(Color.WHITE);
                            if(p.getPlayer_id().equals(player.getPlayer_id()))return;
                            if(p.getPlayer_color().equals("orange"))
                                tv[0].setText("* " + p.getPlayer_id() + " left with color: yellow");
                            else if(p.getPlayer_color().equals("violet")){
                                tv[0].setText("* " + p.getPlayer_id() + " left with color: blue");
                            }
                            else tv[0].setText("* " + p.getPlayer_id() + " left with color: " + p.getPlayer_color());

                            finalL.addView(tv[0]);
                        }

                        @Override
                        public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });
                }


                pListListener = db.getReference().child("Sessions").child(room_id).child("p_list").addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Four entries start the creator's game at once; start_trigger is not
                        // written here, because joiners run their own four-player check.
                        if(snapshot.getChildrenCount() == 4){
                            Intent i = new Intent(getApplicationContext(),OnlineMode.class);
                            i.putExtra("session_id",room_id);
                            i.putExtra("player_id",player.getPlayer_id());
                            i.putExtra("player_color",player.getPlayer_color());
                            startActivityForResult(i,2);
                        }
                        // Re-evaluated on every change: from two players the Start listener is
                        // installed again and shown, and below two it is removed and hidden.
                        if(snapshot.getChildrenCount() >= 2){
                            start_game.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    play_button_click_sound();
                                    // notify the joined players to start
                                    db.getReference().child("Sessions").child(room_id).child("start_trigger").setValue(true);
                                    Intent i = new Intent(getApplicationContext(),OnlineMode.class);
                                    i.putExtra("session_id",room_id);
                                    i.putExtra("player_id",player.getPlayer_id());
                                    i.putExtra("player_color",player.getPlayer_color());
                                    // Cleared so a back press after returning is not treated as
                                    // leaving the room.
                                    isEngaged = false;
                                    startActivityForResult(i,2);
                                }
                            });
                            start_game.setVisibility(View.VISIBLE);
                        }
                        else{
                            start_game.setOnClickListener(null);
                            start_game.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Reports true only when there is an active network and it is connected; null means no network
     * at all.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    @Override
    protected void onDestroy() {
        // Detaches the room listeners, so a screen that has been recreated or closed is not pulled
        // into the game later.
        remove_room_listeners();
        super.onDestroy();
    }

    /** Stops listening to the room, so that its start or a fourth player doesn't pull in one who left or a closed screen. */
    void remove_room_listeners() {
        // session_ref is only set by a create tap or a join lookup; before that no listener can
        // have been attached.
        if(session_ref == null) return;
        if(colorListener != null) session_ref.child("p_list").removeEventListener(colorListener);
        if(pListListener != null) session_ref.child("p_list").removeEventListener(pListListener);
        if(pListChildListener != null) session_ref.child("p_list").removeEventListener(pListChildListener);
        if(startListener != null) session_ref.child("start_trigger").removeEventListener(startListener);
    }

    /**
     * Builds four flags that are all true except at posToFalse; for example, 2 gives [true, true,
     * false, true]. Indexes outside 0 to 3 give all true.
     */
    public ArrayList<Boolean> getArrayList(int posToFalse){
        ArrayList<Boolean> temp = new ArrayList<>();
        for(int i=0;i<4;i++){
            if(i==posToFalse)
                temp.add(false);
            else
                temp.add(true);
        }
        return temp;
    }
    void play_button_click_sound(){
        // Feedback is off unless the sound preference has been set to true.
        boolean isSoundOn = getSharedPreferences("sound_pref",MODE_PRIVATE).getBoolean("sound",false);
        if(isSoundOn) {
            // Runs on its own thread, so the two-second wait below does not block the UI. Every
            // tap starts a separate thread and player.
            new Thread() {
                @Override
                public void run() {
                    try {
                        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        // Vibrate for 200 milliseconds
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            v.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            v.vibrate(200);
                        }
                        final MediaPlayer mp = MediaPlayer.create(CreateRoomActivity.this, R.raw.button_click);
                        mp.start();
                        // Waits long enough for the click clip to play before the player is
                        // stopped and released.
                        sleep(2000);
                        mp.stop();
                        mp.release();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }
}
