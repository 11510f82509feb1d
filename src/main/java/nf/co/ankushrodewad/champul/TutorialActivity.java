/*
 * Shows the tutorial screen and closes it when button2 is pressed, playing click feedback first.
 * The feedback method reads the boolean "sound" from the private "sound_pref" preferences, which
 * defaults to off. When that flag is on, it vibrates for 200 ms and plays the button_click sound
 * on a background thread.
 */
package nf.co.ankushrodewad.champul;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

public class TutorialActivity extends AppCompatActivity {

    ConstraintLayout l, main_layout;
    TextView tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial_layout);
        main_layout = findViewById(R.id.tutorial_layout);
        findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play_button_click_sound();
                finish();
            }
        });
    }
    /**
     * The work runs on a new thread so the two-second wait does not block the UI thread. Because
     * finish() is called right after this returns, the sound can keep playing after the screen has
     * closed.
     */
    void play_button_click_sound() {
        SharedPreferences sharedPreferences = getSharedPreferences("sound_pref", MODE_PRIVATE);
        boolean is_sound_on = sharedPreferences.getBoolean("sound", false);

        if (is_sound_on) {
            new Thread() {
                public void run(){
                    try {
                        final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        // Vibrate for 200 milliseconds
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            vibrator.vibrate(200);
                        }
                        MediaPlayer mp = MediaPlayer.create(TutorialActivity.this, R.raw.button_click);
                        mp.start();
                        // The clip gets two seconds before stop and release free the player, so
                        // anything longer is cut off at that point.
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
