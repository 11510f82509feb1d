/*
 * Builds the messaging service through Robolectric's create lifecycle and feeds it hand-made
 * RemoteMessage objects and new tokens. It then checks what the service leaves behind: the
 * notifications recorded by the shadow notification manager, the token in the fcm_token
 * preferences, and the value under Users in the database. setUp resets the database before the
 * service is built and takes the notification manager shadow that the assertions read. stored
 * reads one database path synchronously by running the main looper until its single-value listener
 * has fired.
 */
package nf.co.ankushrodewad.champul;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The messaging service as Android creates it, with the messages and tokens FCM would hand it. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceMessagingServiceTest {

    Application app = RuntimeEnvironment.getApplication();
    MyFirebaseInstanceMessagingService service;
    ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        // Runs before the service is created, so each test starts from the database state the
        // reset gives instead of reading what an earlier test wrote under Users.
        FirebaseDatabase.resetForTests();
        service = Robolectric.buildService(MyFirebaseInstanceMessagingService.class).create().get();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void aMessageIsShownAndANewerOneReplacesIt() {
        // Without this grant nothing is posted, as the next test checks, and all three messages
        // below would leave the count at zero.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        service.onMessageReceived(new RemoteMessage("fcm", new RemoteMessage.Notification("Your turn", "guest-1 rolled")));
        service.onMessageReceived(new RemoteMessage("fcm", new RemoteMessage.Notification("Game over", "guest-2 won")));
        // A message without a notification payload must neither add nor change anything: the
        // checks below still see the second message's title and text.
        service.onMessageReceived(new RemoteMessage("fcm", null));

        // Both real messages end up under the one id 999, so the second replaces the first and the
        // count stays at 1 instead of 2.
        assertEquals(1, notifications.size());
        Notification shown = notifications.getNotification(999);
        assertEquals("Game over", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("guest-2 won", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("channel", shown.getChannelId());
    }

    @Test
    public void nothingIsShownWithoutThePermission() {
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        service.onMessageReceived(new RemoteMessage("fcm", new RemoteMessage.Notification("Your turn", "go")));
        assertEquals(0, notifications.size());
    }

    @Test
    public void aNewTokenIsStoredAndWrittenUnderThePlayerId() {
        // a token that comes before any player id is saved is kept on the device only
        service.onNewToken("token-0");
        assertEquals("token-0", app.getSharedPreferences("fcm_token", Context.MODE_PRIVATE).getString("token", null));
        // With no player id stored, nothing at all exists under Users, so stored returns null.
        assertEquals(null, stored("Users"));

        // commit writes synchronously, unlike apply, so the service can read guest-42 on the very
        // next call.
        app.getSharedPreferences("player_id", Context.MODE_PRIVATE).edit().putString("id", "guest-42").commit();
        service.onNewToken("token-1");

        assertEquals("token-1", app.getSharedPreferences("fcm_token", Context.MODE_PRIVATE).getString("token", null));
        // The token is the value at Users/<player id> itself, not a child field under it.
        assertEquals("token-1", stored("Users/guest-42"));
    }

    static Object stored(String path) {
        // A one-element array lets the anonymous listener pass its value out, because it can only
        // capture effectively final locals.
        final Object[] stored = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                stored[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The listener runs on the main looper; idling it here delivers the callback before
        // stored[0] is read. Without this, the method would return null even when data exists. A
        // cancelled read also leaves it null.
        shadowOf(Looper.getMainLooper()).idle();
        return stored[0];
    }
}
