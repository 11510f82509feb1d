/*
 * Robolectric tests that play several players at once, each a CreateRoomActivity built after a
 * different player id is written to the "player_id" preferences. Rooms are read back from the
 * in-process database through single-value reads, and the checks cover lobby texts, toasts and the
 * game intents that get started. Every action is followed by idle, because database events and the
 * screens' reactions reach the activities only when the main looper runs.
 */
package nf.co.ankushrodewad.champul;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Players, each a CreateRoomActivity with its own player id, meeting in rooms of the in-process database. */
@RunWith(RobolectricTestRunner.class)
public class CreateRoomActivityTest {

    @Before
    public void setUp() {
        Start.prepare();
    }

    @Test
    public void twoPlayersCreateJoinAndStart() throws Exception {
        Activity home = Start.launch();
        home.findViewById(R.id.tv_online_multiplayer4).performClick();
        // Read after the home screen has launched, since launching it stores the generated id that
        // the rooms screen will use.
        String aliceId = RuntimeEnvironment.getApplication().getSharedPreferences("player_id", Context.MODE_PRIVATE).getString("id", null);
        // The rooms screen is built from the intent the home click started, so it gets exactly
        // what the home screen passes.
        CreateRoomActivity alice = Robolectric.buildActivity(CreateRoomActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        click(alice, R.id.violet1);
        click(alice, R.id.btn_create_room);

        // Appending an empty string turns room_id into the key the room is stored under in
        // Sessions.
        String room = alice.room_id + "";
        Session session = read("Sessions/" + room).getValue(Session.class);
        assertEquals(room, session.getSession_id());
        assertEquals("4p_online", session.getSession_mode());
        assertEquals(Arrays.asList(true, true, true, false), session.getSync_signal());
        assertEquals(1, session.getP_list().size());
        assertEquals(aliceId, session.getP_list().get(0).getPlayer_id());
        // The colour is stored as "violet" but shown in the lobby as "blue"; orange likewise shows
        // as "yellow" below.
        assertEquals("violet", session.getP_list().get(0).getPlayer_color());
        List<String> lobby = texts(alice.findViewById(R.id.linearLayout2));
        assertTrue(lobby.toString(), lobby.containsAll(Arrays.asList("Room_id: " + room, "Password: " + session.getSession_password(),
                "* You (" + aliceId + ") joined with color: blue")));
        // Start stays hidden while the creator is alone and only appears once a second player is
        // in.
        assertEquals(View.GONE, alice.start_game.getVisibility());
        ((ViewGroup) alice.findViewById(R.id.linearLayout2)).getChildAt(0).performClick();
        // Clicking the first lobby line opens a share chooser whose text quotes the room id and
        // the password.
        Intent invite = shadowOf(alice).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, invite.getAction());
        String text = ((Intent) invite.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("\"" + room + "\" password: \"" + session.getSession_password() + "\""));

        CreateRoomActivity bob = join("bob", room, session.getSession_password(), R.id.checkBoxOrange);
        assertEquals("successfully joined", ShadowToast.getTextOfLatestToast());
        List<String> bobs = texts(bob.findViewById(R.id.linearLayout3));
        assertTrue(bobs.toString(), bobs.containsAll(Arrays.asList("Room_id: " + room, "Password: " + session.getSession_password(),
                "* You (bob) joined with color: yellow", "* " + aliceId + " joined with color: blue")));
        assertTrue(texts(alice.findViewById(R.id.linearLayout2)).contains("* bob joined with color: yellow"));
        assertEquals(View.VISIBLE, alice.start_game.getVisibility());

        // The creator's game intent is started at once. The joiner's intent comes only after
        // idling, once the start_trigger write reaches the joiner's listener.
        alice.start_game.performClick();
        Intent aliceGame = assertOnlineMode(room, aliceId, "violet");
        idle();
        assertEquals(true, read("Sessions/" + room + "/start_trigger").getValue(Boolean.class));
        Intent bobGame = assertOnlineMode(room, "bob", "orange");

        // both come back from the game to a new rooms screen; the old ones no longer hear the room
        Start.framesOnRecreate();
        // Each screen gets back its game intent with result 2. framesOnRecreate lets the
        // recreation run, and the assertion below shows that the old instances are destroyed.
        shadowOf(alice).receiveResult(aliceGame, 2, null);
        idle();
        shadowOf(bob).receiveResult(bobGame, 2, null);
        idle();
        assertTrue(alice.isDestroyed() && bob.isDestroyed());
        // Two more joins bring the room's list to four, which starts games without any press.
        // Draining every started intent shows that none goes to the two destroyed screens'
        // players.
        join("carol", room, session.getSession_password(), R.id.checkBoxGreen);
        join("dave", room, session.getSession_password(), R.id.checkBoxRed);
        List<String> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(alice).getNextStartedActivity()) != null; ) started.add(i.getStringExtra("player_id"));
        assertFalse(started.toString(), started.contains(aliceId) || started.contains("bob"));
    }

    @Test
    public void fourPlayersStartByThemselves() {
        CreateRoomActivity alice = open("alice");
        click(alice, R.id.btn_create_room);
        String room = alice.room_id + "", password = read("Sessions/" + room).getValue(Session.class).getSession_password();
        // bob and carol press Join at the same moment: both are kept
        CreateRoomActivity bob = ready("bob", room, password, R.id.checkBoxRed), carol = ready("carol", room, password, R.id.checkBoxGreen);
        // Both Join presses happen before any idle, so neither player has seen the other's write.
        // A count of three shows that neither write replaced the other.
        bob.join_room.performClick();
        carol.join_room.performClick();
        idle();
        assertEquals(3, read("Sessions/" + room + "/p_list").getChildrenCount());
        // With three players nothing starts by itself.
        assertNull(shadowOf(alice).getNextStartedActivity());
        // The fourth join fills the room and starts everyone's game without a press of Start.
        join("dave", room, password, R.id.checkBoxViolet);
        assertTrue(read("Sessions/" + room).getValue(Session.class).isIs_full());

        List<String> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(alice).getNextStartedActivity()) != null; ) {
            assertEquals(OnlineMode.class.getName(), i.getComponent().getClassName());
            assertEquals(room, i.getStringExtra("session_id"));
            started.add(i.getStringExtra("player_id") + " " + i.getStringExtra("player_color"));
        }
        // Sorting makes the check independent of the order in which the intents were started.
        started.sort(null);
        assertEquals(Arrays.asList("alice orange", "bob red", "carol green", "dave violet"), started);
    }

    @Test
    public void joinRefusals() {
        // Three rooms are written straight to the database: an open one with password "1" whose
        // orange slot is taken, a full one, and one with an end date set.
        Session open = new Session(), full = new Session(), ended = new Session();
        open.setSession_password("1");
        open.getP_list().add(new Player("alice", "alice", "orange", false, false));
        full.setSession_password("1");
        full.setIs_full(true);
        ended.setSession_end_date("2024/01/01 10:00:00");
        FirebaseDatabase.getInstance().getReference("Sessions/open").setValue(open);
        FirebaseDatabase.getInstance().getReference("Sessions/full").setValue(full);
        FirebaseDatabase.getInstance().getReference("Sessions/ended").setValue(ended);

        CreateRoomActivity carol = open("carol");
        click(carol, R.id.checkBoxOrange);
        EditText roomId = carol.findViewById(R.id.et_room_id), password = carol.findViewById(R.id.et_room_password);
        // Each pair is an entered room id and the toast it must produce. "12.3" and "a[b" contain
        // characters that database keys do not allow, and "404" names no stored room.
        String[][] refusals = {{"", "Room id cannot be empty"}, {"12.3", "Enter valid session id"}, {"a[b", "Enter valid session id"},
                {"404", "This room doesn't exist!"}, {"ended", "Session Ended"}};
        for (String[] refusal : refusals) {
            roomId.setText(refusal[0]);
            click(carol, R.id.btn_join_room);
            assertEquals(refusal[0], refusal[1], ShadowToast.getTextOfLatestToast());
        }
        // Entering the id of an existing room shows only its free colours: orange is hidden, and
        // the orange tick made earlier is cleared.
        roomId.setText("open");
        click(carol, R.id.btn_join_room);
        assertEquals(View.GONE, carol.findViewById(R.id.orange_layout).getVisibility());
        assertEquals(View.VISIBLE, carol.findViewById(R.id.red_layout).getVisibility());
        assertFalse(carol.orange.isChecked());
        // The password is checked before the colour. After the right password, the colour check
        // fails because the orange tick was cleared above.
        password.setText("2");
        click(carol, R.id.btn_join_room);
        assertEquals("Incorrect Password!", ShadowToast.getTextOfLatestToast());
        password.setText("1");
        click(carol, R.id.btn_join_room);
        assertEquals("No color selected", ShadowToast.getTextOfLatestToast());
        // None of these refusals added a player to the room.
        assertEquals(1, read("Sessions/open/p_list").getChildrenCount());

        // The full room refuses at the final Join, and nothing is written under its p_list.
        join("dave", "full", "1", R.id.checkBoxRed);
        assertEquals("Session is full", ShadowToast.getTextOfLatestToast());
        assertFalse(read("Sessions/full/p_list").exists());
    }

    @Test
    public void playersLeaveTheRoom() {
        CreateRoomActivity alice = open("alice");
        click(alice, R.id.btn_create_room);
        String room = alice.room_id + "", password = read("Sessions/" + room).getValue(Session.class).getSession_password();
        CreateRoomActivity bob = join("bob", room, password, R.id.green1);
        CreateRoomActivity carol = join("carol", room, password, R.id.red1);

        // The player list closes the gap, so the third player moves to index 1.
        leave(bob);
        assertTrue(bob.isFinishing());
        List<Player> players = read("Sessions/" + room).getValue(Session.class).getP_list();
        assertEquals("alice carol", players.get(0).getPlayer_id() + " " + players.get(1).getPlayer_id());
        List<String> lobby = texts(alice.findViewById(R.id.linearLayout2));
        // The creator's lobby gains a "left" line for the one who left and no other.
        assertTrue(lobby.toString(), lobby.contains("* bob left with color: green"));
        assertFalse(lobby.contains("* carol left with color: red"));
        assertEquals(View.VISIBLE, alice.start_game.getVisibility());

        // Once the creator is alone again, Start hides.
        leave(carol);
        assertTrue(texts(alice.findViewById(R.id.linearLayout2)).contains("* carol left with color: red"));
        assertEquals(View.GONE, alice.start_game.getVisibility());

        // the start opens the game only for those still in the room
        join("dave", room, password, R.id.red1);
        alice.start_game.performClick();
        idle();
        List<String> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(alice).getNextStartedActivity()) != null; ) started.add(i.getStringExtra("player_id"));
        started.sort(null);
        assertEquals(Arrays.asList("alice", "dave"), started);
    }

    /** Back in the lobby, then Leave on the popup it opens. */
    static void leave(Activity player) {
        // Back opens the lobby's popup, and Start.top gives its view so the Leave button can be
        // found.
        player.onBackPressed();
        idle();
        Start.top().findViewById(R.id.button_leave).performClick();
        idle();
    }

    static Intent assertOnlineMode(String sessionId, String playerId, String color) {
        // This reads the application-wide queue, so it finds intents started by any of the
        // screens. The returned intent can be passed back later as an activity result.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OnlineMode.class.getName(), started.getComponent().getClassName());
        assertEquals(sessionId, started.getStringExtra("session_id"));
        assertEquals(playerId, started.getStringExtra("player_id"));
        assertEquals(color, started.getStringExtra("player_color"));
        return started;
    }

    /** A player with the given id opens the rooms screen, enters the room's id, then its password, picks a colour and joins. */
    static CreateRoomActivity join(String playerId, String room, String password, int colour) {
        CreateRoomActivity player = ready(playerId, room, password, colour);
        click(player, R.id.btn_join_room);
        return player;
    }

    /** As join, up to the last press of Join. */
    static CreateRoomActivity ready(String playerId, String room, String password, int colour) {
        CreateRoomActivity player = open(playerId);
        ((EditText) player.findViewById(R.id.et_room_id)).setText(room);
        // The first Join press with only the room id reveals the colour choices, so it has to come
        // before the colour click.
        click(player, R.id.btn_join_room);
        ((EditText) player.findViewById(R.id.et_room_password)).setText(password);
        click(player, colour);
        return player;
    }

    static CreateRoomActivity open(String playerId) {
        // commit writes synchronously, so the activity built next reads this id.
        RuntimeEnvironment.getApplication().getSharedPreferences("player_id", Context.MODE_PRIVATE).edit().putString("id", playerId).commit();
        CreateRoomActivity activity = Robolectric.buildActivity(CreateRoomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateRoomActivity.class)).setup().get();
        idle();
        return activity;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Each step runs what is due and moves the clock a frame, so that a layout pass lets posted database events through. */
    static void idle() {
        // Ten steps of 50 ms each, 500 ms in all.
        for (int i = 0; i < 10; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static DataSnapshot read(String path) {
        // A one-element array lets the anonymous listener hand back the snapshot. The method
        // returns null if no event arrived during the idle.
        DataSnapshot[] read = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return read[0];
    }

    static List<String> texts(View view) {
        // Walks the tree depth-first and collects each TextView's text, a parent before its
        // children.
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
