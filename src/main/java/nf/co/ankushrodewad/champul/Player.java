/*
 * Holds one player's name, id, colour, two boolean flags and two session counters. The first five
 * fields have getters and setters, while the counters start at zero and nothing here reads or
 * changes them.
 */
package nf.co.ankushrodewad.champul;

public class Player {

    private String player_name;
    private String player_id;
    private String player_color;
    private boolean tod;
    private boolean floating_state;

    private int total_sessions;
    private int sessions_won;


    /**
     * Fills every field with fixed placeholder values, so every Player built this way has the same
     * name, id and colour.
     */
    public Player() {
        player_name = "player";
        player_id = "gibberish";
        player_color = "orange";
        tod = false;
        floating_state = false;

        total_sessions = 0;
        sessions_won = 0;
    }
    /**
     * Takes the five descriptive fields as given, with no null or range checks. Whatever the
     * arguments, both session counters start at zero.
     */
    public Player(String player_name, String player_id, String player_color, boolean tod, boolean floating_state) {
        this.player_name = player_name;
        this.player_id = player_id;
        this.player_color = player_color;
        this.tod = tod;
        this.floating_state = floating_state;

        total_sessions = 0;
        sessions_won = 0;
    }

    public String getPlayer_name() {
        return player_name;
    }

    public void setPlayer_name(String player_name) {
        this.player_name = player_name;
    }

    public String getPlayer_id() {
        return player_id;
    }

    public void setPlayer_id(String player_id) {
        this.player_id = player_id;
    }

    public String getPlayer_color() {
        return player_color;
    }

    public void setPlayer_color(String player_color) {
        this.player_color = player_color;
    }

    public boolean isTod() {
        return tod;
    }

    public void setTod(boolean tod) {
        this.tod = tod;
    }

    public boolean isFloating_state() {
        return floating_state;
    }

    public void setFloating_state(boolean floating_state) {
        this.floating_state = floating_state;
    }
}
