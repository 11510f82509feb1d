/*
 * Holds the state of one game session: its id, mode and password, the current turn, the dice
 * score, the player list, a map of Long values keyed by String, and five per-seat lists of
 * booleans. The constructor records the start time, draws a random opening dice score and seeds
 * each boolean list with one entry per seat. Everything else is getter and setter pairs. The list
 * and map getters return the stored objects themselves, so changes made through them act on the
 * session's own state rather than on a copy.
 */
package nf.co.ankushrodewad.champul;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

//this will contain all the data structure needed to store session state.
//this class contains session id , session creation time,
//arraylist of player class Objects.

public class Session {
    /**
     * These defaults for id, mode and password are never touched by the constructor, so they stay
     * in place until the matching setters replace them.
     */
    private String session_id = "gibb";
    private String session_mode = "4p_online";
    private String session_password = "gibberish";
    private boolean is_full = false, do_update_flag = false;
    private int current_turn = 0;
    private HashMap<String,Long> click;
    private String session_start_date= "", session_end_date="";
    private int dice_score=0;
    private ArrayList<Player> p_list;
    /**
     * The constructor fills each of these lists with four entries, indexed by seat 0 to 3, and
     * code that reads them relies on that size.
     */
    private ArrayList<Boolean> sync_signal, are_dices_active, not_exited, game_start_sync, dice_click_sync;

    public ArrayList<Boolean> getGame_start_sync() {
        return game_start_sync;
    }

    public void setGame_start_sync(ArrayList<Boolean> game_start_sync) {

        this.game_start_sync = game_start_sync;
    }

    public boolean isDo_update_flag() {
        return do_update_flag;
    }

    public void setDo_update_flag(boolean do_update_flag) {
        this.do_update_flag = do_update_flag;
    }

    public ArrayList<Boolean> getNot_exited() {
        return not_exited;
    }

    public void setNot_exited(ArrayList<Boolean> not_exited) {
        this.not_exited = not_exited;
    }

    public ArrayList<Boolean> getAre_dices_active() {
        return are_dices_active;
    }

    public void setAre_dices_active(ArrayList<Boolean> are_dices_active) {
        this.are_dices_active = are_dices_active;
    }

    public ArrayList<Boolean> getSync_signal(){
        return sync_signal;
    }

    public ArrayList<Boolean> getDice_click_sync() {
        return dice_click_sync;
    }

    public void setDice_click_sync(ArrayList<Boolean> dice_click_sync) {
        this.dice_click_sync = dice_click_sync;
    }

    public void setSync_signal(ArrayList<Boolean> sync_signal) {
        this.sync_signal = sync_signal;
    }

    public int getDice_score(){
        return dice_score;
    }

    public void setDice_score(int dice_score) {
        this.dice_score = dice_score;
    }

    public int getCurrent_turn() {
        return current_turn;
    }

    public void setCurrent_turn(int current_turn) {
        this.current_turn = current_turn;
    }

    public HashMap<String, Long> getClick() {
        return click;
    }

    public void setClick(HashMap<String, Long> click) {
        this.click = click;
    }

    public boolean isIs_full() {
        return is_full;
    }

    public void setIs_full(boolean is_full) {
        this.is_full = is_full;
    }

    public Session()
    {
        is_full = false;
        do_update_flag = false;
        current_turn = 0;
        dice_score=0;
        Date currentTime = Calendar.getInstance().getTime();
        // The pattern gives zero-padded fields from year down to second in the device's default
        // time zone, so two start dates taken in the same zone compare as text in time order.
        SimpleDateFormat objDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String strStartDate = objDate.format(currentTime);
        this.session_start_date = strStartDate;

        p_list = new ArrayList<>();
        // Each of the five values is equally likely, so the session opens with 1, 2, 3, 4 or 8 and
        // never 5 to 7; this overwrites the 0 assigned just above.
        int[] d_score_pool = {1,2,3,4,8};
        Random r = new Random();
        dice_score = d_score_pool[r.nextInt(d_score_pool.length)];
        sync_signal = new ArrayList<>();
        are_dices_active = new ArrayList<>();
        not_exited = new ArrayList<>();
        dice_click_sync = new ArrayList<>();
        game_start_sync = new ArrayList<>();

        // Seat 0, which matches the starting current_turn of 0, is the only false entry in
        // sync_signal and dice_click_sync. Seats 1 to 3 get true, which leaves both lists at four
        // entries.
        dice_click_sync.add(false);
        sync_signal.add(false);
        for(int i=0; i<3; i++){
            dice_click_sync.add(true);
            sync_signal.add(true);
        }
        // Every seat starts with its dice active and itself not exited, and with game_start_sync
        // false. As a result, all four of these lists also end up with four entries.
        for(int i=0; i<4; i++){
            are_dices_active.add(true);
            not_exited.add(true);
            game_start_sync.add(false);
        }
        click = new HashMap<>();
    }

    public ArrayList<Player> getP_list() {
        return p_list;
    }

    public void setP_list(ArrayList<Player> p_list) {
        this.p_list = p_list;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getSession_mode() {
        return session_mode;
    }

    public void setSession_mode(String session_mode) {
        this.session_mode = session_mode;
    }

    public String getSession_password() {
        return session_password;
    }

    public void setSession_password(String session_password) {
        this.session_password = session_password;
    }

    public String getSession_start_date() {
        return session_start_date;
    }

    public void setSession_start_date(String session_start_date) {
        this.session_start_date = session_start_date;
    }

    public String getSession_end_date() {
        return session_end_date;
    }

    public void setSession_end_date(String session_end_date) {
        this.session_end_date = session_end_date;
    }
}
