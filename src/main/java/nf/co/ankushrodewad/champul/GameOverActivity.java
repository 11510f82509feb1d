/*
 * Shows the end-of-game screen. Up to three winner slots are read from the launching Intent, and
 * each is either coloured by its coin code or hidden when absent. In automated games, a win or
 * loss message and name labels are added for the first slot only. Buttons let the player share an
 * invite through any app, go home with the task cleared, or restart the game screen named in the
 * className extra. Each button first calls play_button_click_sound, which vibrates and plays a
 * click on a background thread when the sound preference is on.
 */
package nf.co.ankushrodewad.champul;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

public class GameOverActivity extends AppCompatActivity {
    /**
     * Copied from the launching Intent in onCreate. It picks the message and labels for the first
     * slot, and restart passes it on to the two- and three-player screens.
     */
    boolean is_automated = false;
    FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_over_popup);

        Intent intent = getIntent();
        // Each winnerN extra holds a coin code from 0 to 3 (orange, red, green and violet in the
        // switches below). The -1 default means nobody holds that place, so its bar, coin and
        // crown are hidden.
        int win1 = intent.getIntExtra("winner1", -1);
        int win2 = intent.getIntExtra("winner2", -1);
        int win3 = intent.getIntExtra("winner3", -1);
        String className = intent.getStringExtra("className");
        String player_id = intent.getStringExtra("player_id");
        // A missing id becomes an empty string, so the first slot's name label gets non-null text.
        if (player_id == null) {
            player_id = "";
        }

        // Switching on a null String throws NullPointerException, so a missing className would
        // crash the restart button. An empty one falls to the default branch and opens home
        // instead.
        if (className == null) {
            className = "";
        }

        is_automated = intent.getBooleanExtra("is_automated", false);

        // initialize firebase analytics
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Name labels start hidden. Only the first slot's label is shown again, and only in
        // automated games for codes 0 and 2.
        findViewById(R.id.tv_coin1_name).setVisibility(View.GONE);
        findViewById(R.id.tv_coin2_name).setVisibility(View.GONE);
        findViewById(R.id.tv_coin3_name).setVisibility(View.GONE);

        // Opens a chooser to send a plain-text invite, then logs an app_share event with the id
        // saved under player_id/id, which is null when none was saved. Throwable is caught, so any
        // failure here only prints a stack trace.
        findViewById(R.id.tv_call_to_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play_button_click_sound();
                try {
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, "I want to play Champul with you! Install now by clicking https://game-invite.example/share. Believe me this is an awesome game!");
                    startActivity(Intent.createChooser(share, "Choose an app"));
                    SharedPreferences sharedPreferences = GameOverActivity.this.getSharedPreferences("player_id", MODE_PRIVATE);
                    Bundle param1 = new Bundle();
                    param1.putString("user", sharedPreferences.getString("id", null));
                    param1.putString("type", "after-game-popup");
                    firebaseAnalytics.logEvent("app_share", param1);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        if (win1 == -1) {
            findViewById(R.id.tv_bar1).setVisibility(View.GONE);
            findViewById(R.id.tv_coin1).setVisibility(View.GONE);
            findViewById(R.id.tv_crown1).setVisibility(View.GONE);
        } else {
            // The message depends only on the first slot: code 0 shows the win text and any other
            // code shows the loss text. Outside automated games the layout's own text stays.
            if (win1 == 0 && is_automated) {
                ((TextView)findViewById(R.id.tv_game_over_message)).setText("Congrats! You Win!! \uD83D\uDE04");
            } else if (is_automated) {
                ((TextView)findViewById(R.id.tv_game_over_message)).setText("You Lose \uD83D\uDE22");
            }
            // A code outside 0 to 3 matches no case, leaving the layout's default backgrounds on
            // the bar and coin.
            switch (win1) {
                case 0: {
                    findViewById(R.id.tv_bar1).setBackgroundResource(R.color.orange);
                    findViewById(R.id.tv_coin1).setBackgroundResource(R.drawable.ic_orange_coin);
                    // Example: an automated game with winner1 = 0 and player_id "p7" shows "p7"
                    // under the first coin.
                    if (is_automated) {
                        ((TextView) findViewById(R.id.tv_coin1_name)).setText(player_id);
                        ((TextView) findViewById(R.id.tv_coin1_name)).setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case 1: {
                    findViewById(R.id.tv_bar1).setBackgroundResource(R.color.red);
                    findViewById(R.id.tv_coin1).setBackgroundResource(R.drawable.ic_red_coin);
                    break;
                }
                case 2: {
                    // Code 2 is labelled "computer" in automated games; codes 1 and 3 never get a
                    // label.
                    if (is_automated) {
                        ((TextView) findViewById(R.id.tv_coin1_name)).setText("computer");
                        ((TextView) findViewById(R.id.tv_coin1_name)).setVisibility(View.VISIBLE);
                    }
                    findViewById(R.id.tv_bar1).setBackgroundResource(R.color.green);
                    findViewById(R.id.tv_coin1).setBackgroundResource(R.drawable.ic_green_coin);
                    break;
                }
                case 3: {
                    findViewById(R.id.tv_bar1).setBackgroundResource(R.color.violet);
                    findViewById(R.id.tv_coin1).setBackgroundResource(R.drawable.ic_violet_coin);
                    break;
                }
            }
        }

        // Slots two and three only get colours. They never show a name label or change the
        // message.
        if (win2 == -1) {
            findViewById(R.id.tv_bar2).setVisibility(View.GONE);
            findViewById(R.id.tv_coin2).setVisibility(View.GONE);
            findViewById(R.id.tv_crown2).setVisibility(View.GONE);
        } else {
            switch (win2) {
                case 0: {
                    findViewById(R.id.tv_bar2).setBackgroundResource(R.color.orange);
                    findViewById(R.id.tv_coin2).setBackgroundResource(R.drawable.ic_orange_coin);
                    break;
                }
                case 1: {
                    findViewById(R.id.tv_bar2).setBackgroundResource(R.color.red);
                    findViewById(R.id.tv_coin2).setBackgroundResource(R.drawable.ic_red_coin);
                    break;
                }
                case 2: {
                    findViewById(R.id.tv_bar2).setBackgroundResource(R.color.green);
                    findViewById(R.id.tv_coin2).setBackgroundResource(R.drawable.ic_green_coin);
                    break;
                }
                case 3: {
                    findViewById(R.id.tv_bar2).setBackgroundResource(R.color.violet);
                    findViewById(R.id.tv_coin2).setBackgroundResource(R.drawable.ic_violet_coin);
                    break;
                }
            }
        }

        if (win3 == -1) {
            findViewById(R.id.tv_bar3).setVisibility(View.GONE);
            findViewById(R.id.tv_coin3).setVisibility(View.GONE);
            findViewById(R.id.tv_crown3).setVisibility(View.GONE);
        } else {
            switch (win3) {
                case 0: {
                    findViewById(R.id.tv_bar3).setBackgroundResource(R.color.orange);
                    findViewById(R.id.tv_coin3).setBackgroundResource(R.drawable.ic_orange_coin);
                    break;
                }
                case 1: {
                    findViewById(R.id.tv_bar3).setBackgroundResource(R.color.red);
                    findViewById(R.id.tv_coin3).setBackgroundResource(R.drawable.ic_red_coin);
                    break;
                }
                case 2: {
                    findViewById(R.id.tv_bar3).setBackgroundResource(R.color.green);
                    findViewById(R.id.tv_coin3).setBackgroundResource(R.drawable.ic_green_coin);
                    break;
                }
                case 3: {
                    findViewById(R.id.tv_bar3).setBackgroundResource(R.color.violet);
                    findViewById(R.id.tv_coin3).setBackgroundResource(R.drawable.ic_violet_coin);
                    break;
                }
            }
        }

        ((TextView)findViewById(R.id.btn_exit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play_button_click_sound();
                Intent intent = new Intent(GameOverActivity.this, HomeScreenActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the current task before home starts,
                // so Back from the home screen cannot return here or to the finished game.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        // The listener below can only capture effectively final locals, and className is
        // reassigned above, so this copy is needed.
        String finalClassName = className;
        ((TextView)findViewById(R.id.btn_restart)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play_button_click_sound();
                Intent class_intent;

                // Example: className "OfflineThreePlayer" with is_automated true restarts that
                // screen in automated mode. The four-player screen gets no is_automated extra, and
                // an unknown or empty name opens home without clearing the task, leaving this
                // screen beneath it.
                switch (finalClassName) {
                    case "OfflineTwoPlayer" : {
                        class_intent = new Intent(GameOverActivity.this, OfflineTwoPlayer.class);
                        class_intent.putExtra("is_automated", is_automated);
                        startActivity(class_intent);
                        break;
                    }

                    case "OfflineThreePlayer" : {
                        class_intent = new Intent(GameOverActivity.this, OfflineThreePlayer.class);
                        class_intent.putExtra("is_automated", is_automated);
                        startActivity(class_intent);
                        break;
                    }

                    case "OfflineFourPlayer" : {
                        class_intent = new Intent(GameOverActivity.this, OfflineFourPlayer.class);
                        startActivity(class_intent);
                        break;
                    }

                    default: {
                        class_intent = new Intent(GameOverActivity.this, HomeScreenActivity.class);
                        startActivity(class_intent);
                    }
                }
            }
        });
    }

    /**
     * Behaves like the exit button: the stack is cleared and home opens instead of the previous
     * screen. super is not called, so the default back handling does not run.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, HomeScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Does nothing unless the sound_pref/sound flag is true, and it is false when never set. The
     * same flag controls both the 200 ms vibration and the click sound.
     */
    void play_button_click_sound() {
        SharedPreferences sharedPreferences = getSharedPreferences("sound_pref", MODE_PRIVATE);
        boolean isOnSound = sharedPreferences.getBoolean("sound", false);

        if (isOnSound) {

            // The work runs on its own thread because it sleeps 2000 ms while the clip plays,
            // which would freeze the UI if done on the main thread.
            new Thread() {
                public void run() {
                    try {
                        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        // API 26 and later take a VibrationEffect; older versions use the plain
                        // millisecond overload.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            v.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            //deprecated in API 26
                            v.vibrate(200);
                        }
                        MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.button_click);
                        mp.start();
                        // Now the sound will play and the thread continue.
                        sleep(2000);
                        // Stop and release run only after the sleep, so a clip longer than 2000 ms
                        // is cut off here. Only InterruptedException is caught, so any other
                        // failure ends the thread before the release.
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
