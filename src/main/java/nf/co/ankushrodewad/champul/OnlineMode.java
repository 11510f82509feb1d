package nf.co.ankushrodewad.champul;

import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.pubnub.api.PubNub;
import java.util.ArrayList;

public class OnlineMode extends AppCompatActivity {

    int retry_limit = 20;
    /**
     * Only three crowns, indices 0 to 2.
     */
    int[] winner_crown_ids = {R.drawable.ic_winner1,
            R.drawable.ic_winner2,
            R.drawable.ic_winner3};
    int winner_count = 0;
    int[] winner_color_ids = new int[4];

    /**
     * Each path is 25 cell codes of two digits, 1 to 5 each: 16 outer-ring cells, then 8
     * inner-ring cells, ending at the centre "33". Each colour enters the ring 4 cells after the
     * previous colour (orange 53, red 35, green 13, violet 31).
     */
    final String[] orange_path = {"53","54","55","45","35","25","15","14","13","12","11","21","31","41","51",
            "52","42","32","22","23","24","34","44","43","33"};
    final String[] red_path = {"35","25","15","14","13","12","11","21","31","41","51","52","53","54","55",
            "45","44","43","42","32","22","23","24","34","33"};
    final String[] green_path = {"13","12","11","21","31","41","51","52","53","54","55","45","35","25","15",
            "14","24","34","44","43","42","32","22","23","33"};
    final String[] violet_path = {"31","41","51","52","53","54","55","45","35","25","15","14","13","12","11",
            "21","22","23","24","34","44","43","42","32","33"};

    /**
     * Five guides per axis, as many as the distinct digits 1 to 5 in the path cell codes.
     */
    final int[] h_guide_ids = {R.id.h1_guide, R.id.h2_guide, R.id.h3_guide, R.id.h4_guide, R.id.h5_guide};
    final int[] v_guide_ids = {R.id.v1_guide, R.id.v2_guide, R.id.v3_guide, R.id.v4_guide, R.id.v5_guide};
    final int[] orange_coin_ids = {R.id.orange_coin1, R.id.orange_coin2, R.id.orange_coin3, R.id.orange_coin4};
    final int[] red_coin_ids = {R.id.red_coin1, R.id.red_coin2, R.id.red_coin3, R.id.red_coin4};
    final int[] green_coin_ids = {R.id.green_coin1, R.id.green_coin2, R.id.green_coin3, R.id.green_coin4};
    final int[] violet_coin_ids = {R.id.violet_coin1, R.id.violet_coin2, R.id.violet_coin3, R.id.violet_coin4};
    /**
     * Indices 0 and 1 both hold the single-coin icon, so an array can be indexed directly by how
     * many coins share a cell, 1 to 4.
     */
    final int[] orange_coin_grouped_ids = {R.drawable.ic_orange_coin, R.drawable.ic_orange_coin, R.drawable.ic_orange_coin2, R.drawable.ic_orange_coin3, R.drawable.ic_orange_coin4};
    final int[] red_coin_grouped_ids = {R.drawable.ic_red_coin, R.drawable.ic_red_coin, R.drawable.ic_red_coin2, R.drawable.ic_red_coin3, R.drawable.ic_red_coin4};
    final int[] green_coin_grouped_ids = {R.drawable.ic_green_coin, R.drawable.ic_green_coin, R.drawable.ic_green_coin2, R.drawable.ic_green_coin3, R.drawable.ic_green_coin4};
    final int[] violet_coin_grouped_ids = {R.drawable.ic_violet_coin, R.drawable.ic_violet_coin, R.drawable.ic_violet_coin2, R.drawable.ic_violet_coin3, R.drawable.ic_violet_coin4};

    Integer [] slided ={1,1,1,1};
    //For Dice ->
    final int[] dice_values = {1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 8};
    int dice_val = 3;
    //Coins Animation Counter
    boolean[] coin_animation = {false, false, false, false};
    int move_coin_by = 0;      // For Coins Animation

    ImageView boardView;

    FirebaseDatabase database ;
    FirebaseAnalytics firebaseAnalytics;
    DatabaseReference myRef,playersRef,gameStateRef,clickRef,syncPosRef;
    DatabaseReference syncTurnRef;

    boolean syncTurnRefFlag = false;
    CellStatus[][] cellStatuses;
    Boolean[] tod = {false,false,false,false};
    /**
     * This order, orange, red, green, violet, is the index order for the coin, dice and arrow id
     * arrays and for the four-slot flag arrays. current_turn indexes into it.
     */
    final String[] gameplay_order = {"orange","red","green","violet"};
    int current_turn = 0;
    boolean updatable = false;
    boolean update_flag = false;
    int dice_score = 0;

    Boolean[] are_dices_active = {true,true,true,true};        // Flag for which dice to activate
    Boolean[] not_exited = {true,true,true,true};
    Runnable r_update_turn_to_db,r_timeout_turn_update;
    Handler update_turn_handler;
    boolean dice_value_flag = true;

    Toast sync_toast;

    TextView green_dice,violet_dice,orange_dice,red_dice,orange_msg,red_msg,green_msg,violet_msg;
    Handler orange_handler,red_handler,green_handler,violet_handler,refresh_handler;
    ArrayList<Player> p_list;

    int[] dice_ids = {R.id.tv_orange_dice_roller,R.id.tv_red_dice_roller,R.id.tv_green_dice_roller,R.id.tv_violet_dice_roller};
    int[] dice_arrow_ids = {R.id.tv_orange_dice_arrow,R.id.tv_red_dice_arrow,R.id.tv_green_dice_arrow,R.id.tv_violet_dice_arrow};

    ArrayList<String> messages_list;
    String[] player_ids = new String[4];

    ConstraintLayout main_layout;


    DatabaseReference turnRef;
    boolean auto_pilot = true;
    boolean db_dice_roll = false;
    int[] turn_miss_count = {0, 0, 0, 0};
    private FirebaseAuth mAuth;
    Boolean sOrange = true,sRed= true,sGreen= true,sViolet= true;

    Session session;
    Player active_player;
    Boolean[] player_dice_status = {false,false,false,false};
    DatabaseReference dcsOrange,dcsRed,dcsGreen,dcsViolet;
    DatabaseReference ssOrange,ssRed,ssGreen,ssViolet;

    boolean do_update_flag = false;
    int playersCount = 0;
    boolean timeout_flag = false;
    String topic = "/topics/";
    int msg_id = 0;

    int current_player_id = 0;

    private String theChannel = "the_guide";
    private String theEntry = "Earth";
    private PubNub pubnub;
    DatabaseReference trigger_ref;
}
