package nf.co.ankushrodewad.champul;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class OnlineMode extends AppCompatActivity
{
    /**
     * Index h picks the row guide and index v the column guide of the 5x5 board.
     * setup_initial_cell_statuses relies on both arrays holding exactly 5 ids.
     */
    final int h_guide_ids[]={R.id.h1_guide,R.id.h2_guide,R.id.h3_guide,R.id.h4_guide,R.id.h5_guide};
    final int v_guide_ids[]={R.id.v1_guide,R.id.v2_guide,R.id.v3_guide,R.id.v4_guide,R.id.v5_guide};
    /**
     * Each colour array holds its four coin view ids, in coin order 0 to 3. Every colour loop
     * below assumes exactly 4 entries.
     */
    final int orange_coin_ids[]={R.id.orange_coin1,R.id.orange_coin2,R.id.orange_coin3,R.id.orange_coin4};
    final int red_coin_ids[]={R.id.red_coin1,R.id.red_coin2,R.id.red_coin3,R.id.red_coin4};
    final int green_coin_ids[]={R.id.green_coin1,R.id.green_coin2,R.id.green_coin3,R.id.green_coin4};
    final int violet_coin_ids[]={R.id.violet_coin1,R.id.violet_coin2,R.id.violet_coin3,R.id.violet_coin4};
    TextView red_dice,orange_dice,green_dice,violet_dice;
    /**
     * Colour index used across the class: 0 orange, 1 red, 2 green, 3 violet. are_dices_active and
     * coin_animation use the same order.
     */
    int current_turn;
    int dice_ids[];
    Boolean are_dices_active[];
    int move_coin_by;
    Player active_player;
    CellStatus cellStatuses[][];
    ImageView boardView;
    boolean coin_animation[];
    Handler update_turn_handler;
    Runnable r_timeout_turn_update;


    /**
     * Plays the turn sound, then enables only the dice of the colour at current_turn. current_turn
     * must be 0..3; any other value only plays the sound.
     */
    public void update_turn()
    {
        boolean all_coin_finished=true;
        for (int dice_index=0;dice_index<4;dice_index++)
        {
            if(are_dices_active[dice_index]) all_coin_finished=false;
        }
        // The turn is written to the database here only when the current player's dice is
        // inactive. An active dice leaves that write to later play.
        if (!are_dices_active[current_turn])
            update_turn_to_db();
        play_turn_update_sound();
        switch (current_turn)
        {
            case 0:
                // The dice is enabled 500 ms late only when the turn belongs to this device's
                // player. Other colours' dice are switched at once.
                if(active_player.getPlayer_color().equals("orange"))
                    new Handler().postDelayed(new Runnable()
                    {
                        public void run()
                        {
                            make_only_orange_dice_clickable();
                        }
                    }, 500);
                else make_only_orange_dice_clickable();
                Log.d("t-->update_turn","made orange dice clickable");
                break;
            case 1:
                  if(active_player.getPlayer_color().equals("red"))
                        new Handler().postDelayed(new Runnable()
                        {
                            public void run()
                            {
                                make_only_red_dice_clickable();
                            }
                        }, 500);
                    else make_only_red_dice_clickable();
                    Log.d("t-->update_turn","made red dice clickable");
                break;
            case 2:
                  if(active_player.getPlayer_color().equals("green"))
                        new Handler().postDelayed(new Runnable()
                        {
                            public void run()
                            {
                                make_only_green_dice_clickable();
                            }
                        }, 500);
                    else make_only_green_dice_clickable();
                    Log.d("t-->update_turn","made green dice clickable");
                break;
            case 3:
                  if(active_player.getPlayer_color().equals("violet"))
                        new Handler().postDelayed(new Runnable()
                        {
                            public void run()
                            {
                                make_only_violet_dice_clickable();
                            }
                        }, 500);
                    else make_only_violet_dice_clickable();
                    Log.d("t-->update_turn","made violet dice clickable");
                break;
        }
    }

    /**
     * Pulses the view to 1.15x and back, and repeats while the current turn's animation flag stays
     * set.
     */
    public void set_grow_shrink_animation(int view_id)
    {
        findViewById(view_id).animate().scaleX(1.15f).scaleY(1.15f).setDuration(200).withEndAction(new Runnable()
                {
                    public void run()
                    {
                        findViewById(view_id).animate().scaleX(1).scaleY(1).setDuration(200).withEndAction(new Runnable()
                        {
                            public void run()
                            {
                                findViewById(view_id).post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // The loop re-posts itself only while
                                        // coin_animation[current_turn] is set, so it is keyed on
                                        // the player whose turn it is, not on the colour of the
                                        // coin being animated. Each cycle takes 400 ms (200 ms up,
                                        // 200 ms down). Posting the next cycle, rather than
                                        // starting it inside the end action, re-queues it on the
                                        // view's message queue.
                                        if(coin_animation[current_turn])
                                            set_grow_shrink_animation(view_id);
                                    }
                                });
                            }
                        });
                    }
                });
    }

    /**
     * Builds a 4-entry one-hot list. For example, selected 2 gives [false, false, true, false].
     * Any value outside 0..3 gives all false.
     */
    public ArrayList<Boolean> getArrayList(int selected)
    {
        ArrayList<Boolean> list=new ArrayList<>();
        for(int k=0;k<4;k++)
        {
            if(k==selected)
                list.add(true);
            else list.add(false);
        }
        return list;
    }

    public void make_only_orange_dice_clickable()
    {
        // Drops any pending timed turn update before the orange dice is handed over. This keeps a
        // stale timeout from firing during the new turn.
        update_turn_handler.removeCallbacks(r_timeout_turn_update);
        // look ahead for the next player whose dice is still active
        int c=0,nt=0;
        do
        {
            nt=(nt+1)%4;c++;
        }
        while ((c<3)&&are_dices_active[nt]==false);
        // Clearing the text and restoring ic_dice resets the face left from the previous roll.
        orange_dice.setText("");
        orange_dice.setBackgroundResource(R.drawable.ic_dice);
        findViewById(R.id.tv_orange_dice_arrow).setVisibility(View.VISIBLE);
        // translationX sets an absolute offset, not a relative one. The arrow swings to +5, then
        // settles at -5, and stays there until this method runs again.
        findViewById(R.id.tv_orange_dice_arrow).animate().translationX(5).scaleX(1.15f).setDuration(200).scaleY(1.15f).withEndAction(new Runnable()
        {
            @Override
            public void run()
            {
                findViewById(R.id.tv_orange_dice_arrow).animate().translationX(-5).scaleX(1).scaleY(1).setDuration(200);
            }
        });
        orange_dice.setClickable(true);
        red_dice.setClickable(false);
        green_dice.setClickable(false);
        violet_dice.setClickable(false);
        findViewById(R.id.tv_red_dice_arrow).setVisibility(View.GONE);
        findViewById(R.id.tv_green_dice_arrow).setVisibility(View.GONE);
        findViewById(R.id.tv_violet_dice_arrow).setVisibility(View.GONE);

    }

    public void make_only_red_dice_clickable()
    {
        update_turn_handler.removeCallbacks(r_timeout_turn_update);
        int c=0,nt=1;
        do
        {
            nt=(nt+1)%4;c++;
        }
        while ((c<3)&&are_dices_active[nt]==false);
        red_dice.setClickable(true);
        red_dice.setText("");
        red_dice.setBackgroundResource(R.drawable.ic_dice);
        findViewById(R.id.tv_red_dice_arrow).setVisibility(View.VISIBLE);
        // The red arrow nudges the opposite way to orange: -5 first, then it settles at +5.
        findViewById(R.id.tv_red_dice_arrow).animate().translationX(-5).scaleX(1.15f).setDuration(200).scaleY(1.15f).withEndAction(new Runnable()
        {
            @Override
            public void run()
            {
                findViewById(R.id.tv_red_dice_arrow).animate().translationX(5).scaleX(1).scaleY(1).setDuration(200);
            }
        });
        green_dice.setClickable(false);
        violet_dice.setClickable(false);
        orange_dice.setClickable(false);
        findViewById(R.id.tv_orange_dice_arrow).setVisibility(View.GONE);
        findViewById(R.id.tv_green_dice_arrow).setVisibility(View.GONE);
        findViewById(R.id.tv_violet_dice_arrow).setVisibility(View.GONE);
    }

    public void make_only_green_dice_clickable()
    {
        update_turn_handler.removeCallbacks(r_timeout_turn_update);
        int c=0,nt=2;
        do
        {
            nt=(nt+1)%4;c++;
        }
        while ((c<3)&&are_dices_active[nt]==false);
        findViewById(R.id.tv_green_dice_arrow).setVisibility(View.VISIBLE);
        green_dice.setClickable(true);
        green_dice.setText("");
        green_dice.setBackgroundResource(R.drawable.ic_dice);
        findViewById(R.id.tv_green_dice_arrow).animate().translationX(-5).scaleX(1.15f).setDuration(200).scaleY(1.15f).withEndAction(new Runnable()
        {
            @Override
            public void run()
            {
                findViewById(R.id.tv_green_dice_arrow).animate().translationX(5).scaleX(1).scaleY(1).setDuration(200);
            }
        });
        violet_dice.setClickable(false);
        orange_dice.setClickable(false);
        red_dice.setClickable(false);
        findViewById(R.id.tv_orange_dice_arrow).setVisibility(View.GONE);
        findViewById(R.id.tv_red_dice_arrow).setVisibility(View.GONE);
        findViewById(R.id.tv_violet_dice_arrow).setVisibility(View.GONE);

    }

    public void make_only_violet_dice_clickable()
    {
        update_turn_handler.removeCallbacks(r_timeout_turn_update);
        int c=0,nt=3;
        do
        {
            nt=(nt+1)%4;c++;
        }
        while ((c<3)&&are_dices_active[nt]==false);
        findViewById(R.id.tv_violet_dice_arrow).setVisibility(View.VISIBLE);
        violet_dice.setClickable(true);
        violet_dice.setText("");
        violet_dice.setBackgroundResource(R.drawable.ic_dice);
        findViewById(R.id.tv_violet_dice_arrow).animate().translationX(5).scaleX(1.15f).setDuration(200).scaleY(1.15f).withEndAction(new Runnable()
        {
            @Override
            public void run()
            {
                findViewById(R.id.tv_violet_dice_arrow).animate().translationX(-5).scaleX(1).scaleY(1).setDuration(200);
            }
        });
        orange_dice.setClickable(false);
        red_dice.setClickable(false);
        green_dice.setClickable(false);
        findViewById(R.id.tv_orange_dice_arrow).setVisibility(View.GONE);
        findViewById(R.id.tv_red_dice_arrow).setVisibility(View.GONE);
        findViewById(R.id.tv_green_dice_arrow).setVisibility(View.GONE);
    }

    /**
     * Enables every orange coin that can take move_coin_by steps and starts its pulse. It also
     * disables the other colours' coins. Orange coins that cannot move are not touched here.
     */
    public void make_only_orange_clickable()
    {
        int e; boolean b=false;int c=0;
        int who=0;
        for (int i = 0; i < 4; i++)
        {
            e=  ((Coin)findViewById(orange_coin_ids[i]).getTag()).getLocation();
            Log.d("p-->orange_clickable()", "loc: " + e + " move_coin_by:" + move_coin_by + " projected:" + (e + move_coin_by));
            // A coin is offered only if its move stays below 25. For example, location 21 with
            // move_coin_by 3 gives 24 and is enabled; location 22 with 3 gives 25 and is skipped.
            if (e + move_coin_by < 25)
            {
                findViewById(orange_coin_ids[i]).setClickable(true);

               final int fi=i;
                findViewById(orange_coin_ids[i]).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The flag is raised inside the posted runnable, just before the first
                        // cycle. set_grow_shrink_animation then keeps looping until the flag is
                        // cleared.
                        coin_animation[0]=true;
                        set_grow_shrink_animation(orange_coin_ids[fi]);
                    }
                });

                b = true; c++; who = i;
            }
                findViewById(red_coin_ids[i]).setClickable(false);
                findViewById(green_coin_ids[i]).setClickable(false);
                findViewById(violet_coin_ids[i]).setClickable(false);

        }
        // With no movable coin the turn goes straight to update_turn_to_db, and the board
        // foreground is cleared. The single-coin auto move below cannot fire in this case, because
        // c is still 0.
        if(b==false)
        {
            update_turn_to_db();
            publish_message("No movable coin");
            boardView.setForeground(null);
        }
        // a single movable coin of the local player is moved automatically
        if(c==1 && active_player.getPlayer_color().equals("orange"))
        {
            active_player.setFloating_state(true);
            int finalWho = who;
            new Handler().postDelayed(new Runnable()
            {
                public void run()
                {
                    findViewById(orange_coin_ids[finalWho]).performClick();
                }
            }, 200);
        }
    }

    /**
     * Same rule as the orange version, for red coins at colour index 1.
     */
    public void make_only_red_clickable()
    {
        int e;boolean b=false;int c=0;
        int who=0;
        for(int k=0;k<4;k++)
        {
            findViewById(orange_coin_ids[k]).setClickable(false);
            e =  ((Coin)findViewById(red_coin_ids[k]).getTag()).getLocation();
            Log.d("p-->red_clickable()", "loc: " + e + " move_coin_by:" + move_coin_by + " projected:" + (e + move_coin_by));
            if (e+move_coin_by < 25)
            {
                findViewById(red_coin_ids[k]).setClickable(true);
                final int fk=k;
                findViewById(red_coin_ids[k]).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        coin_animation[1]=true;
                        set_grow_shrink_animation(red_coin_ids[fk]);
                    }
                });
                    b = true;c++; who = k;
            }

                findViewById(green_coin_ids[k]).setClickable(false);
                findViewById(violet_coin_ids[k]).setClickable(false);
        }
        if(b==false)
        {
            update_turn_to_db();
            publish_message("No movable coin");
            boardView.setForeground(null);
        }
        if(c==1 && active_player.getPlayer_color().equals("red"))
        {
            active_player.setFloating_state(true);
            int finalWho = who;
            new Handler().postDelayed(new Runnable()
            {
                public void run()
                {
                    findViewById(red_coin_ids[finalWho]).performClick();
                }
            }, 200);
        }
    }

    /**
     * Same rule as the orange version, for green coins at colour index 2.
     */
    public void make_only_green_clickable()
    {
        int e; boolean b=false;int c=0;
        int who=0;
        for (int k = 0; k < 4; k++)
        {

            findViewById(orange_coin_ids[k]).setClickable(false);
            findViewById(red_coin_ids[k]).setClickable(false);
            e =  ((Coin)findViewById(green_coin_ids[k]).getTag()).getLocation();
            Log.d("p-->green_clickable()", "loc: " + e + " move_coin_by:" + move_coin_by + " projected:" + (e + move_coin_by));
            if (e + move_coin_by < 25)
            {
                findViewById(green_coin_ids[k]).setClickable(true);
                final int fk=k;
                findViewById(green_coin_ids[k]).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        coin_animation[2]=true;
                        set_grow_shrink_animation(green_coin_ids[fk]);
                    }
                });
                b = true;c++; who = k;
            }

                findViewById(violet_coin_ids[k]).setClickable(false);
        }
        if(b==false)
        {
            update_turn_to_db();
            publish_message("No movable coin");
            boardView.setForeground(null);
        }
        if(c==1 && active_player.getPlayer_color().equals("green"))
        {
            active_player.setFloating_state(true);
            int finalWho = who;
            new Handler().postDelayed(new Runnable()
            {
                public void run()
                {
                    findViewById(green_coin_ids[finalWho]).performClick();
                }
            }, 200);
        }
    }

    /**
     * Same rule as the orange version, for violet coins at colour index 3.
     */
    public void make_only_violet_clickable()
    {
        int e;boolean b=false;int c=0;
        int who=0;
        for (int y = 0; y < 4; y++)
        {
            findViewById(orange_coin_ids[y]).setClickable(false);
            findViewById(red_coin_ids[y]).setClickable(false);
            findViewById(green_coin_ids[y]).setClickable(false);
            e =  ((Coin)findViewById(violet_coin_ids[y]).getTag()).getLocation();
            Log.d("p-->violet_clickable()", "loc: " + e + " move_coin_by:" + move_coin_by + " projected:" + (e + move_coin_by));
            if (e + move_coin_by < 25)
            {
                findViewById(violet_coin_ids[y]).setClickable(true);
                final int fy=y;
                findViewById(violet_coin_ids[y]).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        coin_animation[3]=true;
                        set_grow_shrink_animation(violet_coin_ids[fy]);
                    }
                });
                b = true;c++; who =y;
            }
        }
        if(b==false)
        {
            update_turn_to_db();
            publish_message("No movable coin");
            boardView.setForeground(null);
        }
        if(c==1 && active_player.getPlayer_color().equals("violet"))
        {
            active_player.setFloating_state(true);
            int finalWho = who;
            new Handler().postDelayed(new Runnable()
            {
                public void run()
                {
                    findViewById(violet_coin_ids[finalWho]).performClick();
                }
            }, 200);
        }
    }

    /**
     * Only coins of the colour passed as except_color are touched. Every one of them except
     * coin_id_access is made unclickable. coin_id_access keeps whatever state it had. Other
     * colours are left alone. An unknown colour string does nothing.
     */
    public void disable_other_coins(int coin_id_access,String except_color)
    {
        switch (except_color)
        {
            case "orange":
                for (int nn = 0; nn < 4; nn++)
                {
                    if (orange_coin_ids[nn] != coin_id_access)
                        findViewById(orange_coin_ids[nn]).setClickable(false);
                }
                break;
            case "red":
                for (int nn = 0; nn < 4; nn++)
                {
                    if (red_coin_ids[nn] != coin_id_access)
                        findViewById(red_coin_ids[nn]).setClickable(false);
                }
                break;
            case "green":
                for (int nn = 0; nn < 4; nn++)
                {
                    if (green_coin_ids[nn] != coin_id_access)
                        findViewById(green_coin_ids[nn]).setClickable(false);
                }
                break;
            case "violet":
                for (int nn = 0; nn < 4; nn++)
                {
                    if (violet_coin_ids[nn] != coin_id_access)
                        findViewById(violet_coin_ids[nn]).setClickable(false);
                }
                break;
        }
    }

    /**
     * dice_ids must hold four view ids, in colour index order.
     */
    public void disable_all_dices()
    {
        for (int dice_index=0;dice_index<4;dice_index++)
            findViewById(dice_ids[dice_index]).setClickable(false);
    }

    /**
     * Rebuilds the whole grid and replaces any earlier cellStatuses. Cell ids run row-major from 1
     * to 25: id = h*5 + v + 1.
     */
    public void setup_initial_cell_statuses()
    {
        int id=1;
        cellStatuses = new CellStatus[5][5];
        for(int h=0;h<5;h++){
            for(int v=0;v<5;v++){
                cellStatuses[h][v]=new CellStatus();
                cellStatuses[h][v].setH_guide_id(h_guide_ids[h]);
                cellStatuses[h][v].setV_guide_id(v_guide_ids[v]);
                cellStatuses[h][v].setCell_id(id++);
                // Home cells start with all four coins of their colour. Green is at (0,2), id 3.
                // Violet is at (2,0), id 11. Red is at (2,4), id 15. Orange is at (4,2), id 23.
                if(h==0&&v==2){
                    cellStatuses[h][v].setCell_kind("home");
                    cellStatuses[h][v].setTotal_coin_count(4);
                    cellStatuses[h][v].setGreen_coin_count(4);
                }else if(h==2&&v==0){
                    cellStatuses[h][v].setCell_kind("home");
                    cellStatuses[h][v].setTotal_coin_count(4);
                    cellStatuses[h][v].setViolet_coin_count(4);
                }else if(h==2&&v==4){
                    cellStatuses[h][v].setCell_kind("home");
                    cellStatuses[h][v].setTotal_coin_count(4);
                    cellStatuses[h][v].setRed_coin_count(4);
                }else if(h==4&&v==2){
                    cellStatuses[h][v].setCell_kind("home");
                    cellStatuses[h][v].setTotal_coin_count(4);
                    cellStatuses[h][v].setOrange_coin_count(4);
                }else if(h==2&&v==2){
                    cellStatuses[h][v].setCell_kind("terminal");
                }
            }
        }
    }
}
