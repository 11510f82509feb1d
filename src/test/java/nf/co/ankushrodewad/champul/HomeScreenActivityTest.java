package nf.co.ankushrodewad.champul;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenActivityTest {

    @Test
    public void theLauncherStartsTheHomeScreenWithTheStoredPlayerId() throws Exception {
        Activity home = Start.launch();

        String id = RuntimeEnvironment.getApplication().getSharedPreferences("player_id", Context.MODE_PRIVATE).getString("id", null);
        assertTrue(home instanceof HomeScreenActivity);
        assertTrue(id, id.matches("guest-\\d+"));
        assertEquals(id, ((TextView) home.findViewById(R.id.player_id)).getText().toString());
    }
}
