package nf.co.ankushrodewad.champul;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseInstanceMessagingService extends FirebaseMessagingService {


    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(@NonNull  RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            RemoteMessage.Notification rm = remoteMessage.getNotification();
            // Posts on channel id "channel". On Android 8 and later, that channel must exist or
            // nothing is shown.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "channel").setContentTitle(rm.getTitle()).setContentText(rm.getBody()).setSmallIcon(R.mipmap.ic_launcher).setAutoCancel(true);
            // Without POST_NOTIFICATIONS the message is dropped with no notice.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {

                return;
            }
            NotificationManagerCompat nm = NotificationManagerCompat.from(this);
            // Every message uses id 999, so a new one replaces the previous notification instead
            // of stacking.
            nm.notify(999, builder.build());
        }

    }

    /**
     * Called if the FCM registration token is updated. Note that this is also called when the
     * FCM registration token is initially generated.
     */

    @Override
    public void onNewToken(@NonNull String token) {
        Log.d(TAG, "Refreshed token: " + token);

        // Stored locally before the database write, so the token is kept even when that write is
        // skipped.
        SharedPreferences sharedPreferences = getSharedPreferences("fcm_token", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("token", token);
        editor.apply();

        // Store the token in the database under the player's id.
        sendRegistrationToServer(token);
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * Writes the FCM registration token to Users/<player id> in the Firebase database.
     */
    private void sendRegistrationToServer(String token) {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        SharedPreferences sharedPreferences = this.getSharedPreferences("player_id", MODE_PRIVATE);
        // Without a saved id there is no key of this player's to write under: an empty id stops the write below.
        String player_id = sharedPreferences.getString("id", "");
        DatabaseReference databaseReference = database.getReference().child("Users").child(player_id);

        if (!player_id.equals("")) {
            databaseReference.setValue(token);
        }
    }
}
