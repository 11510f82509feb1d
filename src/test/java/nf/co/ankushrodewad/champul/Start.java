/*
 * Launches the app's launcher activity inside Robolectric and reports what it shows. main runs
 * this class through JUnit and exits with 0 or 1. start() launches the activity, prints every
 * visible non-empty text in tree order, and renders the window's decor view into target/start.png.
 * launch() calls host() before the activity is built, so sound lengths and the paused frame clock
 * are in place when start-up first posts work. prepare, framesOnRecreate and top are static
 * helpers built on that same setup; prepare also empties the in-memory database tree with its
 * listeners and calls PubNub.reset().
 */
package nf.co.ankushrodewad.champul;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.pubnub.api.PubNub;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host here, Robolectric: the launcher activity that the manifest declares,
 * as Android's launcher would. Prints the texts on its screen and saves it as target/start.png.
 * Run: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        // runClasses honours the class's @RunWith, so the test runs under RobolectricTestRunner;
        // the exit code is 0 only when every test passed, which lets a shell or build step detect
        // a failure.
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(screen);
        // Width and height come from the layout done during setup; a zero size would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // @GraphicsMode NATIVE is what lets this draw real pixels into the bitmap.
        screen.draw(new android.graphics.Canvas(bitmap));
        // The relative path resolves against the working directory, so a target folder must
        // already exist there or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // The quality of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start.png");
    }

    /** Starts the manifest's launcher activity and runs what it posts on start. */
    static Activity launch() throws Exception {
        host();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // buildActivity needs a Class, so the component is loaded by name; asSubclass throws
        // ClassCastException if the manifest names a non-Activity, and a manifest without a
        // launcher gives a null intent and a NullPointerException here.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // the window is attached and laid out before anything is printed or drawn.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // Runs the main-looper tasks that come due within the next 100 ms of clock time, such as
        // work the activity posted while starting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /**
     * Sounds play as if they lasted 100 ms; frames come only as the clock moves, so the home
     * screen's endless animations don't keep the looper busy.
     */
    static void host() {
        // Every data source reports a 100 ms duration and no preparation delay, so a sound
        // finishes once the clock has moved 100 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowChoreographer.setPaused(true);
    }

    /** Before each test: the host as above, and the stand-in servers empty. */
    static void prepare() {
        host();
        // Clears the in-memory tree and every registered listener, so data written by one test
        // can't reach the next.
        FirebaseDatabase.resetForTests();
        PubNub.reset();
    }

    /**
     * Robolectric's recreate waits for the new window's first frame without moving the paused
     * clock: moving it as the new screen resumes brings that frame.
     */
    static void framesOnRecreate() {
        // The callback is registered on the application, so it hears every activity, recreated
        // ones included, and stays for the rest of the run; calling this twice would move the
        // clock twice on each resume.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity activity) {
                // One frame delay of clock time makes the paused choreographer's next frame due.
                ShadowSystemClock.advanceBy(ShadowChoreographer.getFrameDelay());
            }
            public void onActivityCreated(Activity activity, Bundle state) {}
            public void onActivityStarted(Activity activity) {}
            public void onActivityPaused(Activity activity) {}
            public void onActivityStopped(Activity activity) {}
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            public void onActivityDestroyed(Activity activity) {}
        });
    }

    /** The topmost window: a popup's (a PopupWindow's content sits in its own window) or else the activity's. */
    static View top() {
        // The list holds root views in the order their windows were added, so the last is the
        // newest; with no window open, get(-1) throws IndexOutOfBoundsException.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        return windows.get(windows.size() - 1);
    }

    static void print(View view) {
        // A hidden or gone view is skipped together with its whole subtree, so no text under it is
        // printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and EditTexts extend TextView, so their labels print too; empty texts are left
        // out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order, so texts come out in the order the views sit in the
            // tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
