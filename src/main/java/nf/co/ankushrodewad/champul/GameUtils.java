/*
 * Checks whether a Context, which must be an Activity, is still not finishing.
 */
package nf.co.ankushrodewad.champul;

import android.app.Activity;
import android.content.Context;

public class GameUtils {

    public GameUtils() {

    }

    public boolean is_feasible(Context context) {
        return !((Activity)context).isFinishing();
    }


}
