package nf.co.ankushrodewad.champul;

import android.transition.ChangeBounds;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.animation.AnticipateInterpolator;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

/**
 * Activity that slides a coin aside when a coin of another colour needs its spot. Each move is
 * animated, and the coin's drawable then changes to show how many coins of that colour have been
 * slid.
 */
public class OnlineMode extends AppCompatActivity {

    /**
     * Root layout that every ConstraintSet is applied to and that each transition watches.
     */
    ConstraintLayout main_layout;

    /**
     * Drawables for each colour, indexed by that colour's slide count after it is incremented. The
     * first slide reaches index 1 and the fourth reaches index 4, the last entry. Entries 0 and 1
     * are the same image. For example, a count of 3 after a slide shows ic_orange_coin3.
     */
    final int[] orange_coin_grouped_ids = {R.drawable.ic_orange_coin, R.drawable.ic_orange_coin, R.drawable.ic_orange_coin2, R.drawable.ic_orange_coin3, R.drawable.ic_orange_coin4};
    final int[] red_coin_grouped_ids = {R.drawable.ic_red_coin, R.drawable.ic_red_coin, R.drawable.ic_red_coin2, R.drawable.ic_red_coin3, R.drawable.ic_red_coin4};
    final int[] green_coin_grouped_ids = {R.drawable.ic_green_coin, R.drawable.ic_green_coin, R.drawable.ic_green_coin2, R.drawable.ic_green_coin3, R.drawable.ic_green_coin4};
    final int[] violet_coin_grouped_ids = {R.drawable.ic_violet_coin, R.drawable.ic_violet_coin, R.drawable.ic_violet_coin2, R.drawable.ic_violet_coin3, R.drawable.ic_violet_coin4};

    // Per-colour count of coins slid aside: 0 = orange, 1 = red, 2 = green, 3 = violet
    Integer[] slided;

    /**
     * Moves green_coin4 above and to the right of the guides returned for final_s, and marks it
     * quadrant 2. Only a coin with location 0 that is not already in quadrant 2 moves; any other
     * call does nothing. The sibling methods follow the same steps and differ only in coin,
     * corner, quadrant and counter.
     */
    public void green_make_way_for_red(String final_s) {
        Coin temp_coin = (Coin) findViewById(R.id.green_coin4).getTag();
        if (temp_coin.getLocation() == 0 && temp_coin.getQuadrant() != 2) {
            // The quadrant is set before the animation starts, so a repeat call during the 500 ms
            // slide already fails the check above and does not start a second move.
            temp_coin.setQuadrant(2);

            ConstraintSet set = new ConstraintSet();
            final int h_guide_id = get_h_guide_id(final_s);
            final int v_guide_id = get_v_guide_id(final_s);

            // Held in a final local so the listener below can capture it.
            final int coin_id = R.id.green_coin4;

            // Left edge to the right of the vertical guide and bottom edge to the top of the
            // horizontal guide puts the coin in the above-right corner where they cross, which is
            // quadrant 2 here. Margins are 1 px.
            set.connect(coin_id, ConstraintSet.LEFT, v_guide_id, ConstraintSet.RIGHT, 1);
            set.connect(coin_id, ConstraintSet.BOTTOM, h_guide_id, ConstraintSet.TOP, 1);

            // The minimum sizes below are the view's current size, so the coin ends up at the
            // larger of 30 px and its present size. It never shrinks, and a view not yet laid out
            // (size 0) gets 30 px.
            set.constrainHeight(R.id.green_coin4, 30);
            set.constrainWidth(R.id.green_coin4, 30);

            set.constrainMinHeight(R.id.green_coin4, findViewById(R.id.green_coin4).getHeight());
            set.constrainMinWidth(R.id.green_coin4, findViewById(R.id.green_coin4).getWidth());

            // Copies the view's current rotation into the set so applying the set leaves its angle
            // unchanged.
            set.setRotation(R.id.green_coin4, findViewById(R.id.green_coin4).getRotation());

            ChangeBounds transition = new ChangeBounds();
            // Tension 1 makes the coin pull back slightly before it moves. The whole slide takes
            // 500 ms.
            transition.setInterpolator(new AnticipateInterpolator(1));
            transition.setDuration(500);

            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                }

                // Runs when the slide finishes. The colour's count goes up by one, and the coin
                // shows the drawable for the new count. A cancelled transition skips this, leaving
                // count and image as they were, even though the quadrant was already changed.
                @Override
                public void onTransitionEnd(Transition transition) {
                    ((ImageView) findViewById(coin_id)).setImageResource(green_coin_grouped_ids[++slided[2]]);
                    // Raised above its siblings so it draws over any coin it now overlaps.
                    findViewById(coin_id).bringToFront();
                }

                @Override
                public void onTransitionCancel(Transition transition) {
                }

                @Override
                public void onTransitionPause(Transition transition) {
                }

                @Override
                public void onTransitionResume(Transition transition) {
                }
            });

            // Must come before applyTo. The transition records the current bounds first, then
            // animates to the new constraints. Called after, the coin would jump without
            // animating.
            TransitionManager.beginDelayedTransition(main_layout, transition);
            set.applyTo(main_layout);


        }
    }

    /**
     * Same steps as green_make_way_for_red, but moves green_coin1. Across these methods the coin
     * suffix matches the colour named in the method: 1 for violet, 2 for green, 3 for orange and 4
     * for red.
     */
    public void green_make_way_for_violet(String final_s) {
        Coin temp_coin = (Coin) findViewById(R.id.green_coin1).getTag();
        if (temp_coin.getLocation() == 0 && temp_coin.getQuadrant() != 2) {
            temp_coin.setQuadrant(2);

            ConstraintSet set = new ConstraintSet();
            final int h_guide_id = get_h_guide_id(final_s);
            final int v_guide_id = get_v_guide_id(final_s);

            final int coin_id = R.id.green_coin1;

            set.connect(coin_id, ConstraintSet.LEFT, v_guide_id, ConstraintSet.RIGHT, 1);
            set.connect(coin_id, ConstraintSet.BOTTOM, h_guide_id, ConstraintSet.TOP, 1);

            set.constrainHeight(R.id.green_coin1, 30);
            set.constrainWidth(R.id.green_coin1, 30);

            set.constrainMinHeight(R.id.green_coin1, findViewById(R.id.green_coin1).getHeight());
            set.constrainMinWidth(R.id.green_coin1, findViewById(R.id.green_coin1).getWidth());

            set.setRotation(R.id.green_coin1, findViewById(R.id.green_coin1).getRotation());

            ChangeBounds transition = new ChangeBounds();
            transition.setInterpolator(new AnticipateInterpolator(1));
            transition.setDuration(500);

            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    ((ImageView) findViewById(coin_id)).setImageResource(green_coin_grouped_ids[++slided[2]]);
                    findViewById(coin_id).bringToFront();
                }

                @Override
                public void onTransitionCancel(Transition transition) {
                }

                @Override
                public void onTransitionPause(Transition transition) {
                }

                @Override
                public void onTransitionResume(Transition transition) {
                }
            });

            TransitionManager.beginDelayedTransition(main_layout, transition);
            set.applyTo(main_layout);


        }
    }

    /**
     * Moves orange_coin4 to quadrant 3, below and to the left of the guides, and advances the
     * orange count slided[0] when the slide ends.
     */
    public void orange_make_way_for_red(String final_s) {
        Coin temp_coin = (Coin) findViewById(R.id.orange_coin4).getTag();
        if (temp_coin.getLocation() == 0 && temp_coin.getQuadrant() != 3) {
            temp_coin.setQuadrant(3);

            ConstraintSet set = new ConstraintSet();
            final int h_guide_id = get_h_guide_id(final_s);
            final int v_guide_id = get_v_guide_id(final_s);

            final int coin_id = R.id.orange_coin4;

            // Top edge below the horizontal guide and right edge left of the vertical guide: the
            // below-left corner, quadrant 3.
            set.connect(coin_id, ConstraintSet.TOP, h_guide_id, ConstraintSet.BOTTOM, 1);
            set.connect(coin_id, ConstraintSet.RIGHT, v_guide_id, ConstraintSet.LEFT, 1);

            set.constrainHeight(R.id.orange_coin4, 30);
            set.constrainWidth(R.id.orange_coin4, 30);

            set.constrainMinHeight(R.id.orange_coin4, findViewById(R.id.orange_coin4).getHeight());
            set.constrainMinWidth(R.id.orange_coin4, findViewById(R.id.orange_coin4).getWidth());

            set.setRotation(R.id.orange_coin4, findViewById(R.id.orange_coin4).getRotation());

            ChangeBounds transition = new ChangeBounds();
            transition.setInterpolator(new AnticipateInterpolator(1));
            transition.setDuration(500);

            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    ((ImageView) findViewById(coin_id)).setImageResource(orange_coin_grouped_ids[++slided[0]]);
                    findViewById(coin_id).bringToFront();
                }

                @Override
                public void onTransitionCancel(Transition transition) {
                }

                @Override
                public void onTransitionPause(Transition transition) {
                }

                @Override
                public void onTransitionResume(Transition transition) {
                }
            });

            TransitionManager.beginDelayedTransition(main_layout, transition);
            set.applyTo(main_layout);


        }
    }

    /**
     * Same steps as orange_make_way_for_red, but moves orange_coin2.
     */
    public void orange_make_way_for_green(String final_s) {
        Coin temp_coin = (Coin) findViewById(R.id.orange_coin2).getTag();
        if (temp_coin.getLocation() == 0 && temp_coin.getQuadrant() != 3) {
            temp_coin.setQuadrant(3);

            ConstraintSet set = new ConstraintSet();
            final int h_guide_id = get_h_guide_id(final_s);
            final int v_guide_id = get_v_guide_id(final_s);

            final int coin_id = R.id.orange_coin2;

            set.connect(coin_id, ConstraintSet.TOP, h_guide_id, ConstraintSet.BOTTOM, 1);
            set.connect(coin_id, ConstraintSet.RIGHT, v_guide_id, ConstraintSet.LEFT, 1);

            set.constrainHeight(R.id.orange_coin2, 30);
            set.constrainWidth(R.id.orange_coin2, 30);

            set.constrainMinHeight(R.id.orange_coin2, findViewById(R.id.orange_coin2).getHeight());
            set.constrainMinWidth(R.id.orange_coin2, findViewById(R.id.orange_coin2).getWidth());

            set.setRotation(R.id.orange_coin2, findViewById(R.id.orange_coin2).getRotation());

            ChangeBounds transition = new ChangeBounds();
            transition.setInterpolator(new AnticipateInterpolator(1));
            transition.setDuration(500);

            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    ((ImageView) findViewById(coin_id)).setImageResource(orange_coin_grouped_ids[++slided[0]]);
                    findViewById(coin_id).bringToFront();
                }

                @Override
                public void onTransitionCancel(Transition transition) {
                }

                @Override
                public void onTransitionPause(Transition transition) {
                }

                @Override
                public void onTransitionResume(Transition transition) {
                }
            });

            TransitionManager.beginDelayedTransition(main_layout, transition);
            set.applyTo(main_layout);


        }
    }

    /**
     * Same steps as orange_make_way_for_red, but moves orange_coin1.
     */
    public void orange_make_way_for_violet(String final_s) {
        Coin temp_coin = (Coin) findViewById(R.id.orange_coin1).getTag();
        if (temp_coin.getLocation() == 0 && temp_coin.getQuadrant() != 3) {
            temp_coin.setQuadrant(3);

            ConstraintSet set = new ConstraintSet();
            final int h_guide_id = get_h_guide_id(final_s);
            final int v_guide_id = get_v_guide_id(final_s);

            final int coin_id = R.id.orange_coin1;

            set.connect(coin_id, ConstraintSet.TOP, h_guide_id, ConstraintSet.BOTTOM, 1);
            set.connect(coin_id, ConstraintSet.RIGHT, v_guide_id, ConstraintSet.LEFT, 1);

            set.constrainHeight(R.id.orange_coin1, 30);
            set.constrainWidth(R.id.orange_coin1, 30);

            set.constrainMinHeight(R.id.orange_coin1, findViewById(R.id.orange_coin1).getHeight());
            set.constrainMinWidth(R.id.orange_coin1, findViewById(R.id.orange_coin1).getWidth());

            set.setRotation(R.id.orange_coin1, findViewById(R.id.orange_coin1).getRotation());

            ChangeBounds transition = new ChangeBounds();
            transition.setInterpolator(new AnticipateInterpolator(1));
            transition.setDuration(500);

            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    ((ImageView) findViewById(coin_id)).setImageResource(orange_coin_grouped_ids[++slided[0]]);
                    findViewById(coin_id).bringToFront();
                }

                @Override
                public void onTransitionCancel(Transition transition) {
                }

                @Override
                public void onTransitionPause(Transition transition) {
                }

                @Override
                public void onTransitionResume(Transition transition) {
                }
            });

            TransitionManager.beginDelayedTransition(main_layout, transition);
            set.applyTo(main_layout);


        }
    }

    /**
     * Moves red_coin2 to quadrant 4, below and to the right of the guides, and advances the red
     * count slided[1] when the slide ends.
     */
    public void red_make_way_for_green(String final_s) {
        Coin temp_coin = (Coin) findViewById(R.id.red_coin2).getTag();
        if (temp_coin.getLocation() == 0 && temp_coin.getQuadrant() != 4) {
            Log.d("t-->Obstacle", "red clearing way for green");
            temp_coin.setQuadrant(4);

            ConstraintSet set = new ConstraintSet();
            final int h_guide_id = get_h_guide_id(final_s);
            final int v_guide_id = get_v_guide_id(final_s);

            final int coin_id = R.id.red_coin2;

            // Top edge below the horizontal guide and left edge right of the vertical guide: the
            // below-right corner, quadrant 4.
            set.connect(coin_id, ConstraintSet.TOP, h_guide_id, ConstraintSet.BOTTOM, 1);
            set.connect(coin_id, ConstraintSet.LEFT, v_guide_id, ConstraintSet.RIGHT, 1);

            set.constrainHeight(R.id.red_coin2, 30);
            set.constrainWidth(R.id.red_coin2, 30);

            set.constrainMinHeight(R.id.red_coin2, findViewById(R.id.red_coin2).getHeight());
            set.constrainMinWidth(R.id.red_coin2, findViewById(R.id.red_coin2).getWidth());

            set.setRotation(R.id.red_coin2, findViewById(R.id.red_coin2).getRotation());

            ChangeBounds transition = new ChangeBounds();
            transition.setInterpolator(new AnticipateInterpolator(1));
            transition.setDuration(500);

            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    ((ImageView) findViewById(coin_id)).setImageResource(red_coin_grouped_ids[++slided[1]]);
                    findViewById(coin_id).bringToFront();
                }

                @Override
                public void onTransitionCancel(Transition transition) {
                }

                @Override
                public void onTransitionPause(Transition transition) {
                }

                @Override
                public void onTransitionResume(Transition transition) {
                }
            });

            TransitionManager.beginDelayedTransition(main_layout, transition);
            set.applyTo(main_layout);


        }
    }

    /**
     * Same steps as red_make_way_for_green, but moves red_coin1.
     */
    public void red_make_way_for_violet(String final_s) {
        Coin temp_coin = (Coin) findViewById(R.id.red_coin1).getTag();
        if (temp_coin.getLocation() == 0 && temp_coin.getQuadrant() != 4) {
            temp_coin.setQuadrant(4);

            ConstraintSet set = new ConstraintSet();
            final int h_guide_id = get_h_guide_id(final_s);
            final int v_guide_id = get_v_guide_id(final_s);

            final int coin_id = R.id.red_coin1;

            set.connect(coin_id, ConstraintSet.TOP, h_guide_id, ConstraintSet.BOTTOM, 1);
            set.connect(coin_id, ConstraintSet.LEFT, v_guide_id, ConstraintSet.RIGHT, 1);

            set.constrainHeight(R.id.red_coin1, 30);
            set.constrainWidth(R.id.red_coin1, 30);

            set.constrainMinHeight(R.id.red_coin1, findViewById(R.id.red_coin1).getHeight());
            set.constrainMinWidth(R.id.red_coin1, findViewById(R.id.red_coin1).getWidth());

            set.setRotation(R.id.red_coin1, findViewById(R.id.red_coin1).getRotation());

            ChangeBounds transition = new ChangeBounds();
            transition.setInterpolator(new AnticipateInterpolator(1));
            transition.setDuration(500);

            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    ((ImageView) findViewById(coin_id)).setImageResource(red_coin_grouped_ids[++slided[1]]);
                    findViewById(coin_id).bringToFront();
                }

                @Override
                public void onTransitionCancel(Transition transition) {
                }

                @Override
                public void onTransitionPause(Transition transition) {
                }

                @Override
                public void onTransitionResume(Transition transition) {
                }
            });

            TransitionManager.beginDelayedTransition(main_layout, transition);
            set.applyTo(main_layout);


        }
    }

    /**
     * Same steps as red_make_way_for_green, but moves red_coin3.
     */
    public void red_make_way_for_orange(String final_s) {
        Coin temp_coin = (Coin) findViewById(R.id.red_coin3).getTag();
        if (temp_coin.getLocation() == 0 && temp_coin.getQuadrant() != 4) {
            temp_coin.setQuadrant(4);

            ConstraintSet set = new ConstraintSet();
            final int h_guide_id = get_h_guide_id(final_s);
            final int v_guide_id = get_v_guide_id(final_s);

            final int coin_id = R.id.red_coin3;

            set.connect(coin_id, ConstraintSet.TOP, h_guide_id, ConstraintSet.BOTTOM, 1);
            set.connect(coin_id, ConstraintSet.LEFT, v_guide_id, ConstraintSet.RIGHT, 1);

            set.constrainHeight(R.id.red_coin3, 30);
            set.constrainWidth(R.id.red_coin3, 30);

            set.constrainMinHeight(R.id.red_coin3, findViewById(R.id.red_coin3).getHeight());
            set.constrainMinWidth(R.id.red_coin3, findViewById(R.id.red_coin3).getWidth());

            set.setRotation(R.id.red_coin3, findViewById(R.id.red_coin3).getRotation());

            ChangeBounds transition = new ChangeBounds();
            transition.setInterpolator(new AnticipateInterpolator(1));
            transition.setDuration(500);

            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    ((ImageView) findViewById(coin_id)).setImageResource(red_coin_grouped_ids[++slided[1]]);
                    findViewById(coin_id).bringToFront();
                }

                @Override
                public void onTransitionCancel(Transition transition) {
                }

                @Override
                public void onTransitionPause(Transition transition) {
                }

                @Override
                public void onTransitionResume(Transition transition) {
                }
            });

            TransitionManager.beginDelayedTransition(main_layout, transition);
            set.applyTo(main_layout);


        }
    }

    /**
     * Moves violet_coin3 to quadrant 1, above and to the left of the guides, and advances the
     * violet count slided[3] when the slide ends.
     */
    public void violet_make_way_for_orange(String final_s) {
        Coin temp_coin = (Coin) findViewById(R.id.violet_coin3).getTag();
        if (temp_coin.getLocation() == 0 && temp_coin.getQuadrant() != 1) {
            temp_coin.setQuadrant(1);

            ConstraintSet set = new ConstraintSet();
            final int h_guide_id = get_h_guide_id(final_s);
            final int v_guide_id = get_v_guide_id(final_s);

            final int coin_id = R.id.violet_coin3;

            // Bottom edge above the horizontal guide and right edge left of the vertical guide:
            // the above-left corner, quadrant 1.
            set.connect(coin_id, ConstraintSet.BOTTOM, h_guide_id, ConstraintSet.TOP, 1);
            set.connect(coin_id, ConstraintSet.RIGHT, v_guide_id, ConstraintSet.LEFT, 1);

            set.constrainHeight(R.id.violet_coin3, 30);
            set.constrainWidth(R.id.violet_coin3, 30);

            set.constrainMinHeight(R.id.violet_coin3, findViewById(R.id.violet_coin3).getHeight());
            set.constrainMinWidth(R.id.violet_coin3, findViewById(R.id.violet_coin3).getWidth());

            set.setRotation(R.id.violet_coin3, findViewById(R.id.violet_coin3).getRotation());

            ChangeBounds transition = new ChangeBounds();
            transition.setInterpolator(new AnticipateInterpolator(1));
            transition.setDuration(500);

            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    ((ImageView) findViewById(coin_id)).setImageResource(violet_coin_grouped_ids[++slided[3]]);
                    findViewById(coin_id).bringToFront();
                }

                @Override
                public void onTransitionCancel(Transition transition) {
                }

                @Override
                public void onTransitionPause(Transition transition) {
                }

                @Override
                public void onTransitionResume(Transition transition) {
                }
            });

            TransitionManager.beginDelayedTransition(main_layout, transition);
            set.applyTo(main_layout);


        }
    }

}
