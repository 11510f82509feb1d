package nf.co.ankushrodewad.champul;

import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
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
import java.util.ArrayList;
import java.util.Arrays;

public class OnlineMode extends AppCompatActivity {

    ConstraintLayout main_layout;
    ArrayList<Player> p_list;
    final int[] orange_coin_ids = {R.id.orange_coin1, R.id.orange_coin2, R.id.orange_coin3, R.id.orange_coin4};
    final int[] red_coin_ids = {R.id.red_coin1, R.id.red_coin2, R.id.red_coin3, R.id.red_coin4};
    final int[] green_coin_ids = {R.id.green_coin1, R.id.green_coin2, R.id.green_coin3, R.id.green_coin4};
    final int[] violet_coin_ids = {R.id.violet_coin1, R.id.violet_coin2, R.id.violet_coin3, R.id.violet_coin4};
    boolean update_flag;
    boolean do_update_flag;
    int dice_score;
    int move_coin_by;
    TextView orange_dice, red_dice, green_dice, violet_dice;
    ImageView boardView;
    Boolean[] are_dices_active;
    int[] dice_ids;
    boolean dice_value_flag;
    DatabaseReference myRef;
    DatabaseReference syncPosRef;
    private PubNub pubnub;
    String topic;
    int current_turn;
    Player active_player;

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
            }

            @Override
            public void message(PubNub pubnub, PNMessageResult message) {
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

                        String[] parts = msg.split(":");

                        try {
                        if(parts[0].equals("click") && parts.length >= 5)
                        {
                            String coin_id = parts[1];
                            if(msg_id < Integer.parseInt(parts[3]))
                            {
                                msg_id = Integer.parseInt(parts[3]);
                                int move_coin_by_value = Integer.parseInt(parts[4]);

                                View coin_view = findViewById(Integer.parseInt(coin_id));
                                if (coin_view != null) {
                                    coin_view.setClickable(false);
                                }
                                if(!coin_id.equals(""))
                                {
                                    for(int i=0;i<4;i++)
                                    {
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
                                dice_value_flag = true;
                                View dice_view = findViewById(Integer.parseInt(parts[2]));
                                if (dice_view != null) {
                                    dice_view.setClickable(false);
                                }
                                dice_score = Integer.parseInt(parts[1]);
                                move_coin_by = Integer.parseInt(parts[1]);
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
                Log.d("[PRESENCE: " + presence.getEvent() + "]", "uuid: " + presence.getUuid() + ", channel: " + presence.getChannel());

                if(presence.getEvent().equals("leave")) {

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

                            /*make active dice and all coin views visible again*/
                            for (int i = 0; i < 4; i++) {
                                if (are_dices_active[i]) {

                                    findViewById(dice_ids[i]).setVisibility(View.VISIBLE);
                                    findViewById(dice_ids[i]).setForeground(null);
                                }
                                findViewById(orange_coin_ids[i]).setVisibility(View.VISIBLE);
                                findViewById(red_coin_ids[i]).setVisibility(View.VISIBLE);
                                findViewById(green_coin_ids[i]).setVisibility(View.VISIBLE);
                                findViewById(violet_coin_ids[i]).setVisibility(View.VISIBLE);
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


        pubnub.subscribe().channels(Arrays.asList(topic)).withPresence().execute();

    }
    int retry_limit;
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

    int msg_id;

    public void send_fcm_data(final String msg, String pos)
    {
            submitUpdate(msg,null);
    }


    ArrayList<String> messages_list;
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
        /*scroll the view to the bottom*/
        scrollView.fullScroll(View.FOCUS_DOWN);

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


    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void sync_ops() {

        if (syncPosRef != null) {
            syncPosRef.child(""+current_turn).setValue(get_current_coin_positions().toString());
        }
        if (do_update_flag) {
            update_flag = false;
            myRef.child("do_update_flag").setValue(false);
        }
        if (update_flag) {
            update_turn_to_db();
            update_flag = false;
        } else {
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

    public void sync_dice_click_ops()
    {
        Log.d("t-->dice syc ops", active_player.getPlayer_color()+" called dice_sync_ops() cur turn "+current_turn);
        /*
        If this move_coin_by value is 0 then extract the value from firebase
         */
        if(move_coin_by == 0) {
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
}
