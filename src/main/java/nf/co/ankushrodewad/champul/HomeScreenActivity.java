/*
 * Runs the app's home screen. On start it assigns or repairs a locally stored guest player id and
 * shows it, registers a notification channel, and sets the sound icon. It wires the menu buttons
 * that launch the offline, computer-opponent and online room screens. When a connection exists at
 * startup, it animates the menu and reads a version string from the Firebase Realtime Database to
 * decide whether to show an update popup. Otherwise the online-only controls open a no-internet
 * popup, and a one-second poll recreates the activity once a connection appears. Each dialog is a
 * full-screen PopupWindow shown centred on the root layout, and the player id and sound flag live
 * in two SharedPreferences files that several methods read and write.
 */
package nf.co.ankushrodewad.champul;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

/**
 * Holds no game state of its own; it routes to game screens through intents and keeps the player's
 * name and sound setting in preferences.
 */
public class HomeScreenActivity extends AppCompatActivity {

    /**
     * Created in onCreate before any listener is installed, so every click handler and popup can
     * log through it whether or not a connection exists.
     */
    FirebaseAnalytics firebaseAnalytics;
    private FirebaseAuth mAuth;
    ImageView loading_view;
    /**
     * Shared handler that the offline branch of onCreate installs on online-only controls; it
     * gives the same click feedback as the real buttons before opening the popup.
     */
    View.OnClickListener no_internet_listener;

    int player_id=0;
    int cur_room_id=0;
    boolean loading_flag=true;

    /**
     * Remaining budget of connectivity checks, counted down by check_if_connected.
     */
    int TTL=180;
    /**
     * Set once in onCreate and again by check_if_connected when a connection appears; a true value
     * stops the offline poll.
     */
    boolean is_network=false;

    /**
     * Assigned only in the online branch of onCreate, so both stay null when the activity starts
     * offline.
     */
    DatabaseReference ref;
    FirebaseDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home_screen);

        // Two preference files hold local state: "player_id" with key "id" for the shown name, and
        // "sound_pref" with key "sound" for the sound flag.
        SharedPreferences shared_pref = getSharedPreferences("player_id",MODE_PRIVATE);
        SharedPreferences.Editor Editor = shared_pref.edit();
        String player_id = shared_pref.getString("id",null);
        Random myRandom= new Random();
        // A fresh number in 0..999998 is drawn on every launch but used only when the stored id is
        // missing or rejected below; for example, a draw of 4217 yields "guest-4217".
        int id = myRandom.nextInt(999999);
        // A null id means first launch: a guest id is saved, sound is switched on by default, and
        // the tutorial is opened.
        if(player_id==null){
            //storing guest id
            Editor.putString("id","guest-"+id);
            Editor.apply();
            player_id = "guest-"+id;

            // because of new player set sound preferences to default
            SharedPreferences shared_pref1 = getSharedPreferences("sound_pref",MODE_PRIVATE);
            SharedPreferences.Editor Editor1 = shared_pref1.edit();
            Editor1.putBoolean("sound",true);
            Editor1.apply();


            // The tutorial is started on top of this activity, and the rest of this onCreate still
            // runs underneath it.
            startActivity(new Intent(this, TutorialActivity.class));
        }
        else if(player_id.contains(".") || player_id.contains("#") || player_id.contains("$")
                || player_id.contains("[") || player_id.contains("]")){
            //storing guest id
            Editor.putString("id","guest-"+id);
            Editor.apply();
            player_id = "guest-"+id;
        }

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Displays the id after any replacement above, not necessarily the value first read from
        // preferences.
        TextView tv_player_id = (TextView)findViewById(R.id.player_id);
        tv_player_id.setText(player_id);

        // tracking number of times the app start
        AppRater.app_launched(this);

        // creating notification channel
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "channel",
                    "channel",
                    NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        // setting sound toggle ui
        SharedPreferences s = getSharedPreferences("sound_pref",MODE_PRIVATE);
        if(s.getBoolean("sound",true)){
            ((ImageView)findViewById(R.id.iv_sound_toggle)).setImageResource(R.drawable.ic_sound_icon);
        }
        else{
            ((ImageView)findViewById(R.id.iv_sound_toggle)).setImageResource(R.drawable.ic_mute_icon);
        }


        no_internet_listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play_button_click_sound();
                show_no_internet_popup();
            }
        };

        // The branch is chosen once per creation; recreate() from check_if_connected is what moves
        // an offline start into this branch.
        if(isNetworkAvailable()==true){
            is_network=true;
            setup_listeners();
            // Both menu animations run only on an online start; offline the buttons stay still.
            online_mode_animation();
            single_player_mode_animation();
            // the newest version is kept at "version" in the database
            db = FirebaseDatabase.getInstance();
            ref = db.getReference().child("version");
            // A single read rather than a live listener, so a later change to the stored version
            // has no effect until the activity is created again.
            ref.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    String latest_version = dataSnapshot.getValue(String.class);
                    // Any mismatch with the bundled version string shows the popup, whether the
                    // stored value is higher or lower. For example, "1.5" against a local "1.4"
                    // triggers it, and so does "1.4" against a local "1.5". A missing node reads
                    // as null and counts as up to date.
                    if(latest_version!=null && !latest_version.equals(getString(R.string.version_string))){
                        show_update_popup();
                    }
                    else{
                        Toast.makeText(getApplicationContext(),"version up to date :)",Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });
        }
        else{
            // offline mode buttons work, online ones show the no internet popup
            setup_listeners();
            findViewById(R.id.tv_online_multiplayer4).setOnClickListener(no_internet_listener);
            findViewById(R.id.iv_edit_player_id).setOnClickListener(no_internet_listener);

            // loop to check if we are connected to internet or not
            is_network=false;
            // Posted rather than called directly, so the first check runs after onCreate returns.
            // The loop it starts ends on a connection, when TTL runs out or once the screen is destroyed.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    check_if_connected();
                }
            });
        }
    }

    /**
     * Polls connectivity once a second while offline and the screen is not destroyed. TTL is
     * decremented before the test, so starting from 180 the 180th call returns, and at most 179
     * checks run (about three minutes). On a connection it calls recreate(), which rebuilds the
     * activity so onCreate takes the online branch.
     */
    public void check_if_connected(){
        TTL--;
        if(is_network==true || TTL<=0 || isDestroyed()){
            return;
        }
        if(isNetworkAvailable()==true){
            is_network=true;
            // is_network is set before recreate(), so any further call on this instance returns at
            // once.
            recreate();
        }
        else{
            // Each pass posts a new one-second delay instead of looping, so the main thread stays
            // free between checks.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    check_if_connected();
                }
            }, 1000);
        }
    }

    /**
     * Installs the menu click handlers; onCreate calls it in both branches, and the offline branch
     * overrides two of them afterwards.
     */
    public void setup_listeners() {
        // Each offline mode button checks connectivity at click time rather than reading
        // is_network. It logs a game_session_start event only when a connection is present, and
        // the game screen starts either way.
        findViewById(R.id.tv_offline_two_player).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play_button_click_sound();
                if(isNetworkAvailable()==false) {
                     Intent game_intent = new Intent(getApplicationContext(), OfflineTwoPlayer.class);
                     startActivity(game_intent);
                }
                else{
                    Bundle bundle = new Bundle();
                    bundle.putString("game_mode","Offline 2 Player");
                    firebaseAnalytics.logEvent("game_session_start",bundle);
                    Intent game_intent = new Intent(getApplicationContext(), OfflineTwoPlayer.class);
                    startActivity(game_intent);
                }
             }
        });

        findViewById(R.id.tv_offline_four_player).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play_button_click_sound();
                if(isNetworkAvailable()==false) {
                    Intent game_intent = new Intent(getApplicationContext(), OfflineFourPlayer.class);
                    startActivity(game_intent);
                }
                else{
                    Bundle bundle = new Bundle();
                    bundle.putString("game_mode","Offline 4 Player");
                    firebaseAnalytics.logEvent("game_session_start",bundle);
                    Intent game_intent = new Intent(getApplicationContext(), OfflineFourPlayer.class);
                    startActivity(game_intent);
                }
            }
        });


        findViewById(R.id.tv_offline_three_player).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play_button_click_sound();
                if(isNetworkAvailable()==false) {
                    Intent game_intent = new Intent(getApplicationContext(), OfflineThreePlayer.class);
                    startActivity(game_intent);
                }
                else{
                    Bundle bundle = new Bundle();
                    bundle.putString("game_mode","Offline 3 Player");
                    firebaseAnalytics.logEvent("game_session_start",bundle);
                    Intent game_intent = new Intent(getApplicationContext(), OfflineThreePlayer.class);
                    startActivity(game_intent);
                }
            }
        });

        // Opens a chooser popup instead of a game; the computer-opponent options live there.
        findViewById(R.id.tv_play_with_computer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play_button_click_sound();
                show_single_player_options_popup();
            }
        });

        findViewById(R.id.tv_online_multiplayer4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play_button_click_sound();
                // Connectivity is re-checked at click time, so a connection lost after an online
                // start still leads to the no-internet popup.
                if(isNetworkAvailable()==false)
                    show_no_internet_popup();
                else{
                    //acknowledging analytics
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("entered_into_activity",true);
                    // Logged before the room screen is started.
                    firebaseAnalytics.logEvent(
                            "room_activity_event",
                            bundle);

                    Intent intent = new Intent(HomeScreenActivity.this,  CreateRoomActivity.class);
                    startActivity(intent);
                }
            }
        });


        findViewById(R.id.iv_edit_player_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play_button_click_sound();
                // Renaming is offered only while connected, checked again here at click time.
                if(isNetworkAvailable()==false)
                    show_no_internet_popup();
                else{
                    edit_player_id(v);
                }
            }
        });
    }

    public void startLoading(){
        loading_view.setVisibility(View.VISIBLE);
        // Rotates one full turn per second, and the end action queues the next turn while
        // loading_flag is true; clearing the flag stops it after the turn in progress.
        loading_view.animate().rotationBy(360).setDuration(1000).withEndAction(new Runnable() {
            @Override
            public void run() {
                if(loading_flag==true){
                    startLoading();
                }
            }
        });
    }

    /**
     * Shares a screenshot of the current screen together with an invite message; it takes a View
     * so it can be bound as a click handler.
     */
    public void share_app(View v){
        play_button_click_sound();
        Toast.makeText(getApplicationContext(),"generating screenshot...",Toast.LENGTH_SHORT).show();
        try {
            SharedPreferences shared_pref = this.getSharedPreferences("player_id", MODE_PRIVATE);
            Bundle bundle = new Bundle();
            bundle.putString("user",shared_pref.getString("id",null));
            // Logged before the capture, so the event counts attempts even when the capture or the
            // share later fails.
            firebaseAnalytics.logEvent("app_share",bundle);

            View rootView = getWindow().getDecorView().getRootView();
            // The drawing cache is enabled only around the capture and turned off right after the
            // bitmap is created from it.
            rootView.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
            rootView.setDrawingCacheEnabled(false);

            File cachePath = new File(getApplicationContext().getCacheDir(), "images");
            cachePath.mkdirs(); // don't forget to make the directory
            FileOutputStream stream = new FileOutputStream(cachePath + "/image.png"); // overwrites this image every time
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();

            // Re-derives the same cache/images/image.png path written above, so the two must stay
            // in step. The path must also fall under one that the FileProvider with this authority
            // exposes, or getUriForFile throws.
            File imagePath = new File(getApplicationContext().getCacheDir(), "images");
            File newFile = new File(imagePath, "image.png");
            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "nf.co.example.champul", newFile);

            if (contentUri != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                String msg = "I want to play Champul with you! Install now by clicking https://share.example/invite. Believe me this is an awesome game!";
                shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
                shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                startActivity(Intent.createChooser(shareIntent, "Choose an app"));
            }

        } catch (Throwable e) {
            // Several errors may come out of the screenshot and file handling
            e.printStackTrace();
            // Any failure, such as a storage error or getUriForFile rejecting the path, ends in
            // the no-internet popup rather than a separate error message.
            show_no_internet_popup();
        }
    }

    /**
     * Same capture and share steps as share_app, writing the same image file and logging the same
     * app_share event. It differs in playing no click sound and in the message text.
     */
    public void share_feedback(View v){

        Toast.makeText(this,"generating screenshot...",Toast.LENGTH_SHORT).show();
        try {
            SharedPreferences shared_pref = this.getSharedPreferences("player_id", MODE_PRIVATE);
            Bundle bundle = new Bundle();
            bundle.putString("user",shared_pref.getString("id",null));
            firebaseAnalytics.logEvent("app_share",bundle);

            View rootView = getWindow().getDecorView().getRootView();
            rootView.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
            rootView.setDrawingCacheEnabled(false);

            File cachePath = new File(getApplicationContext().getCacheDir(), "images");
            cachePath.mkdirs(); // don't forget to make the directory

            FileOutputStream stream = new FileOutputStream(cachePath + "/image.png"); // overwrites this image every time
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();

            File imagePath = new File(getApplicationContext().getCacheDir(), "images");
            File newFile = new File(imagePath, "image.png");
            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "nf.co.example.champul", newFile);

            if (contentUri != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                String msg = "I want to play Champul with you! Install now by clicking https://play.google.com/store/apps/details?id=nf.co.example.champul. Believe me this is an awesome game!";
                shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
                shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                startActivity(Intent.createChooser(shareIntent, "Choose an app"));
            }

        } catch (Throwable e) {
            // Several errors may come out of the screenshot and file handling
            e.printStackTrace();
            show_no_internet_popup();
        }
    }

    @Override
    public void onBackPressed() {
        ConstraintLayout home_screen_layout = (ConstraintLayout)findViewById(R.id.home_screen_layout);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // inflate the popup UI
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View back_btn_view = inflater.inflate(R.layout.back_button_ui, null);


        // The layout's texts are overwritten here: the secondary line is cleared and the title
        // asks about exiting.
        TextView tv_p = back_btn_view.findViewById(R.id.textView10);
        tv_p.setText("");




        TextView tv = back_btn_view.findViewById(R.id.textView9);
        tv.setText("Exit game?");

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        int top_padding = (height/2);

        // Initialize a new instance of popup window
        final PopupWindow mPopupWindow = new PopupWindow(
                back_btn_view,
                (width),
                (height)
        );

        // Set an elevation value for popup window
        // Call requires API level 21
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            mPopupWindow.setElevation(5.0f);
        }

        Button btn_leave = back_btn_view.findViewById(R.id.button_leave);
        Button btn_cancel = back_btn_view.findViewById(R.id.button_cancel);
        btn_leave.setText("Exit");

        btn_leave.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                play_button_click_sound();
                mPopupWindow.dismiss();
                // Dismissed before finish() so the popup's window is not left attached to a
                // finishing activity.
                finish();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                play_button_click_sound();
                mPopupWindow.dismiss();
            }
        });

        // Made focusable so the popup receives input instead of the screen behind it.
        mPopupWindow.setFocusable(true);
        mPopupWindow.update();

        // Finally, show the popup window at the center location of the root layout
        mPopupWindow.showAtLocation(home_screen_layout, Gravity.CENTER,0,0);

    }

    public void show_single_player_options_popup(){
        ConstraintLayout home_screen_layout = (ConstraintLayout)findViewById(R.id.home_screen_layout);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // inflate the popup UI
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View player_options_view = inflater.inflate(R.layout.single_player_options_layout, null);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        int top_padding = (height/2);

        // Initialize a new instance of popup window
        final PopupWindow mPopupWindow = new PopupWindow(
                player_options_view,
                (width),
                (height)
        );

        // Set an elevation value for popup window
        // Call requires API level 21
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            mPopupWindow.setElevation(5.0f);
        }

        TextView tv_cancel = (TextView)player_options_view.findViewById(R.id.cancel_view3);
        TextView tv_two_player = (TextView)player_options_view.findViewById(R.id.tv_two_player);
        TextView tv_three_player = (TextView)player_options_view.findViewById(R.id.tv_three_player);

        // Dismissal is logged only while connected; the popup closes either way.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play_button_click_sound();
                if(isNetworkAvailable()==true) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("popup_dismiss", true);
                    firebaseAnalytics.logEvent("single_player_popup", bundle);
                }
                mPopupWindow.dismiss();
            }
        });

        tv_two_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play_button_click_sound();
                // Dismissed before the game screen starts, so returning finds the menu without the
                // popup.
                mPopupWindow.dismiss();
                if(isNetworkAvailable()==true) {
                    Bundle bundle = new Bundle();
                    bundle.putString("game_mode", "1P vs 1C");
                    firebaseAnalytics.logEvent("game_session_start", bundle);
                }
                Intent game_intent = new Intent(HomeScreenActivity.this, OfflineTwoPlayer.class);
                // is_automated marks the two-player screen as one human against the computer,
                // matching the logged "1P vs 1C" mode.
                game_intent.putExtra("is_automated",true);
                startActivity(game_intent);
            }
        });

        tv_three_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play_button_click_sound();
                mPopupWindow.dismiss();
                if(isNetworkAvailable()==true) {
                    Bundle bundle = new Bundle();
                    bundle.putString("game_mode", "1P vs 2C");
                    firebaseAnalytics.logEvent("game_session_start", bundle);
                }
                Intent game_intent = new Intent(HomeScreenActivity.this, OfflineThreePlayer.class);
                // The same flag on the three-player screen matches the logged "1P vs 2C" mode: one
                // human against two computer seats.
                game_intent.putExtra("is_automated",true);
                startActivity(game_intent);
            }
        });

        mPopupWindow.setFocusable(true);
        mPopupWindow.update();

        // Finally, show the popup window at the center location of the root layout
        mPopupWindow.showAtLocation(home_screen_layout, Gravity.CENTER,0,0);

    }

    public void show_update_popup(){
        // track user interaction with the update popup
        Bundle bundle = new Bundle();
        bundle.putBoolean("pop_up_show",true);
        firebaseAnalytics.logEvent("update_app_popup",bundle);

        ConstraintLayout home_screen_layout = (ConstraintLayout)findViewById(R.id.home_screen_layout);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // inflate the popup UI
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View update_popup_view = inflater.inflate(R.layout.update_popup_layout, null);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        int top_padding = (height/2);

        // Initialize a new instance of popup window
        final PopupWindow mPopupWindow = new PopupWindow(
                update_popup_view,
                (width),
                (height)
        );

        // Set an elevation value for popup window
        // Call requires API level 21
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            mPopupWindow.setElevation(5.0f);
        }

        ImageView iv_cancel = (ImageView)update_popup_view.findViewById(R.id.cancel_view2);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play_button_click_sound();
                Bundle bundle = new Bundle();
                bundle.putBoolean("popup_dismiss",true);
                firebaseAnalytics.logEvent("update_app_popup",bundle);

                mPopupWindow.dismiss();
            }
        });

        Button b_update = (Button)update_popup_view.findViewById(R.id.btn_update);
        b_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play_button_click_sound();
                // track user interaction with the update popup
                Bundle bundle = new Bundle();
                bundle.putBoolean("update_btn_click",true);
                firebaseAnalytics.logEvent("update_app_popup",bundle);

                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        mPopupWindow.setFocusable(true);
        mPopupWindow.update();

        // only show the popup while the activity is still alive
        if(!HomeScreenActivity.this.isFinishing()){
            // This runs from the asynchronous version read, which can arrive after the user has
            // left; showing a popup on a finishing activity's window can throw.
            mPopupWindow.showAtLocation(home_screen_layout, Gravity.CENTER,0,0);
        }

    }

    /**
     * Used for connectivity problems and also as the error popup for failed screenshot shares; it
     * offers only a close icon.
     */
    public void show_no_internet_popup(){
        ConstraintLayout home_screen_layout = (ConstraintLayout)findViewById(R.id.home_screen_layout);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // inflate the popup UI
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View no_internet_view = inflater.inflate(R.layout.no_internet_popup, null);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        int top_padding = (height/2);

        // Initialize a new instance of popup window
        final PopupWindow mPopupWindow = new PopupWindow(
                no_internet_view,
                (width),
                (height)
        );

        // Set an elevation value for popup window
        // Call requires API level 21
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            mPopupWindow.setElevation(5.0f);
        }

        ImageView iv_cancel = (ImageView)no_internet_view.findViewById(R.id.cancel_view2);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play_button_click_sound();
                mPopupWindow.dismiss();
            }
        });

        mPopupWindow.setFocusable(true);
        mPopupWindow.update();
        // Finally, show the popup window at the center location of the root layout
        mPopupWindow.showAtLocation(home_screen_layout, Gravity.CENTER,0,0);

    }

    public void online_mode_animation(){
        // Runs one pulse: the button grows to 105% over one second, then returns to normal size
        // over one second. The second end action is empty, so unlike the sideways motion this does
        // not repeat.
        findViewById(R.id.tv_online_multiplayer4).animate().scaleX(1.05f).scaleY(1.05f)
                .setDuration(1000).withEndAction(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.tv_online_multiplayer4).animate().scaleY(1.0f).scaleX(1.0f)
                        .setDuration(1000).withEndAction(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });
    }

    public void single_player_mode_animation(){
        // Loops forever, because each swing's end action starts the next. translationX sets an
        // absolute offset, so after the first move from 0 the view swings between -10 and +10
        // pixels at 800 ms per swing.
        findViewById(R.id.tv_play_with_computer).animate().
                translationX(-10.0f).setDuration(800).withEndAction(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.tv_play_with_computer).animate().
                        translationX(10.0f).setDuration(800).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        single_player_mode_animation();
                    }
                });
            }
        });
    }

    /**
     * Opens the same tutorial that first launch shows.
     */
    public void how_to_play(View v){
        play_button_click_sound();
        startActivity(new Intent(this,TutorialActivity.class));
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so this is false in
        // that case, and also when a network exists but is not connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Reached from the edit icon handler only after its connectivity check. The checks below run
     * in order and only the first failing rule's message is shown, so "a b.c" reports the space
     * rule, not the dot rule.
     */
    public void edit_player_id(View v){
        ConstraintLayout home_screen_layout = (ConstraintLayout)findViewById(R.id.home_screen_layout);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // inflate the popup UI
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View create_player_id_layout = inflater.inflate(R.layout.set_player_id_layout, null);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        int top_padding = (height/2/2);

        // Initialize a new instance of popup window
        final PopupWindow mPopupWindow = new PopupWindow(
                create_player_id_layout,
                (width),
                (height)
        );

        // Set an elevation value for popup window
        // Call requires API level 21
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            mPopupWindow.setElevation(5.0f);
        }

        ImageView iv_cancel = (ImageView)create_player_id_layout.findViewById(R.id.cancel_view2);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play_button_click_sound();
                mPopupWindow.dismiss();
            }
        });


        Button btn_set = create_player_id_layout.findViewById(R.id.btn_set);
        btn_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play_button_click_sound();
                EditText et_player_id = (EditText) create_player_id_layout.findViewById(R.id.et_enter_new_id);
                String new_id = et_player_id.getText().toString();
                // Empty input is tested first; the other rules run only when at least one
                // character was typed.
                if(!new_id.equals("")){
                    if(new_id.contains(" ") || new_id.contains("\n")){
                        TextView tv = create_player_id_layout.findViewById(R.id.tv_error_view);
                        tv.setText("Spaces are not allowed in player_id");
                    }
                    else if(new_id.contains("*") || new_id.contains(":")){

                        TextView tv = create_player_id_layout.findViewById(R.id.tv_error_view);
                        tv.setText("\"*\" and \":\" are not allowed in player_id");
                    }
                    else if (new_id.length()>15){
                        TextView tv = create_player_id_layout.findViewById(R.id.tv_error_view);
                        tv.setText("id cannot be longer than 15 characters");
                    }
                    else if (new_id.contains(".") || new_id.contains(",") || new_id.contains("#") || new_id.contains("$")
                            || new_id.contains("[") || new_id.contains("]")){
                        TextView tv = create_player_id_layout.findViewById(R.id.tv_error_view);
                        tv.setText("id  must not contain '.', '#', '$', '[', or ']'");
                    }
                    else{
                        // The button is disabled before the save so a second tap cannot run it
                        // again while the popup closes.
                        btn_set.setClickable(false);
                        Toast.makeText(HomeScreenActivity.this,"Id updated successfully!",Toast.LENGTH_SHORT).show();
                        SharedPreferences shared_pref = getSharedPreferences("player_id",MODE_PRIVATE);
                        String old_id = shared_pref.getString("id",null);
                        SharedPreferences.Editor Editor = shared_pref.edit();
                        // Written to local preferences; the shown name is updated directly because
                        // onCreate does not run again to refresh it.
                        Editor.putString("id",new_id);
                        Editor.apply();
                        TextView tv_player_id = (TextView)findViewById(R.id.player_id);
                        tv_player_id.setText(new_id);
                        mPopupWindow.dismiss();
                    }
                }
                else{

                    TextView tv = create_player_id_layout.findViewById(R.id.tv_error_view);
                    tv.setText("Your id cannot be empty");
                }

            }
        });

        mPopupWindow.setFocusable(true);
        mPopupWindow.update();

        // Finally, show the popup window at the center location of the root layout
        mPopupWindow.showAtLocation(home_screen_layout, Gravity.CENTER,0,0);
    }

    public void toggle_sound(View v){
        SharedPreferences s = getSharedPreferences("sound_pref",MODE_PRIVATE);
        // With no stored value, the default of false sends the tap into the enabling branch, which
        // stores true.
        if(s.getBoolean("sound",false)){

            SharedPreferences.Editor editor = s.edit();
            editor.putBoolean("sound",false);
            editor.apply();
            ((ImageView)v).setImageResource(R.drawable.ic_mute_icon);

            Toast.makeText(HomeScreenActivity.this, "Game sounds muted", Toast.LENGTH_SHORT).show();

            // vibrate to simulate click effect
            Vibrator v2 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrate for 200 milliseconds
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Muting gives a 200 ms vibration as feedback because no sound plays.
                // VibrationEffect exists from Android O, and older versions take the plain
                // millisecond overload.
                v2.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                v2.vibrate(200);
            }

        }
        else{
            // Enabling stores true first, so the test sound below passes its own check of the
            // flag; apply() updates the in-memory preferences at once.
            SharedPreferences.Editor editor = s.edit();
            editor.putBoolean("sound",true);
            editor.apply();
            ((ImageView)v).setImageResource(R.drawable.ic_sound_icon);

            Toast.makeText(HomeScreenActivity.this, "Game sounds enabled", Toast.LENGTH_SHORT).show();

            // play turn update sound to check
            play_turn_update_sound();
        }
    }

    /**
     * Plays the turn sound on a new thread that sleeps four seconds before stopping and releasing
     * the player. The wait never blocks the main thread, and a longer clip is cut at four seconds.
     */
    void play_turn_update_sound(){
        SharedPreferences s = getSharedPreferences("sound_pref",MODE_PRIVATE);
        if(s.getBoolean("sound",false)){
            Thread background_music_th = new Thread(){
                public void run(){
                    try{
                        MediaPlayer random_music = MediaPlayer.create(HomeScreenActivity.this, R.raw.turn_update_music);
                        random_music.start();
                        sleep(4000);
                        random_music.stop();
                        random_music.release();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
            background_music_th.start();
        }

    }

    /**
     * The sound flag gates both the vibration and the click sound, so muted taps give no feedback
     * at all. Each call starts its own thread and player, released after two seconds, so quick
     * taps overlap.
     */
    void play_button_click_sound(){
        SharedPreferences s = getSharedPreferences("sound_pref",MODE_PRIVATE);
        if(s.getBoolean("sound",false)){
            Thread background_music_th = new Thread(){
                public void run(){
                    try{

                        // vibrate to simulate click effect
                        Vibrator vb = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        // Vibrate for 200 milliseconds
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vb.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            vb.vibrate(200);
                        }
                        MediaPlayer random_music = MediaPlayer.create(HomeScreenActivity.this, R.raw.button_click);
                        random_music.start();
                        sleep(2000);
                        random_music.stop();
                        random_music.release();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
            background_music_th.start();
        }

    }


}
