/*
 * Mutable record of one board cell, one instance per cell, which the game screens update as coins
 * land and leave. The per-colour counts change through paired increment and decrement methods that
 * move the total with them, while the plain setters write a single field only. Grouped counts are
 * only ever written here.
 */
package nf.co.ankushrodewad.champul;

/**
 * State of one cell of the 5x5 board: the guidelines it sits on, its id and kind, and how many
 * coins of each colour stand on it.
 */
public class CellStatus {

    /**
     * Guideline ids have setters only, so they are written when the board is set up and are not
     * read through this class.
     */
    private int h_guide_id;
    private int v_guide_id;
    /**
     * Matched against Coin.getCell_id() to find the cell a coin stands on.
     */
    private int cell_id;
    /**
     * "home", "terminal" (the center cell) or "normal". Every landing compares it, so it is never
     * null.
     */
    private String cell_kind = "normal";

    /**
     * total_coin_count is the sum of the four colour counts. The increment and decrement methods
     * change a colour count and the total together.
     */
    private int total_coin_count;
    /**
     * All counts start at 0, which stands for an empty cell.
     */
    private int orange_coin_count;
    private int red_coin_count;
    private int green_coin_count;
    private int violet_coin_count;

    /**
     * Size of the stack of each colour drawn on this cell, as last worked out by the game screen.
     */
    private int orange_grouped_count;
    /**
     * These grouped counts are not tied to the coin counts by anything in this class.
     */
    private int red_grouped_count;
    private int green_grouped_count;
    private int violet_grouped_count;

    public void setH_guide_id(int h_guide_id) {
        this.h_guide_id = h_guide_id;
    }

    public void setV_guide_id(int v_guide_id) {
        this.v_guide_id = v_guide_id;
    }

    public int getCell_id() {
        return cell_id;
    }

    public void setCell_id(int cell_id) {
        this.cell_id = cell_id;
    }

    public String getCell_kind() {
        return cell_kind;
    }

    public void setCell_kind(String cell_kind) {
        this.cell_kind = cell_kind;
    }

    public int getTotal_coin_count() {
        return total_coin_count;
    }

    /**
     * Sets the total alone. A caller that uses it must keep it equal to the colour sum itself;
     * setting 0 while orange is 1 leaves the two out of step.
     */
    public void setTotal_coin_count(int total_coin_count) {
        this.total_coin_count = total_coin_count;
    }

    public int getOrange_coin_count() {
        return orange_coin_count;
    }

    /**
     * The colour setters likewise leave the total untouched, unlike the increment and decrement
     * methods below.
     */
    public void setOrange_coin_count(int orange_coin_count) {
        this.orange_coin_count = orange_coin_count;
    }

    /**
     * For example, orange 1 with total 3 becomes orange 2 with total 4.
     */
    public void increment_orange_coin_count() {
        orange_coin_count++;
        total_coin_count++;
    }

    /**
     * Precondition: orange must be at least 1. Decrementing an empty colour yields -1, and the
     * total drops below the sum of the other colours.
     */
    public void decrement_orange_coin_count() {
        orange_coin_count--;
        total_coin_count--;
    }

    public int getRed_coin_count() {
        return red_coin_count;
    }

    public void setRed_coin_count(int red_coin_count) {
        this.red_coin_count = red_coin_count;
    }

    public void increment_red_coin_count() {
        red_coin_count++;
        total_coin_count++;
    }

    public void decrement_red_coin_count() {
        red_coin_count--;
        total_coin_count--;
    }

    public int getGreen_coin_count() {
        return green_coin_count;
    }

    public void setGreen_coin_count(int green_coin_count) {
        this.green_coin_count = green_coin_count;
    }

    public void increment_green_coin_count() {
        green_coin_count++;
        total_coin_count++;
    }

    public void decrement_green_coin_count() {
        green_coin_count--;
        total_coin_count--;
    }

    public int getViolet_coin_count() {
        return violet_coin_count;
    }

    public void setViolet_coin_count(int violet_coin_count) {
        this.violet_coin_count = violet_coin_count;
    }

    public void increment_violet_coin_count() {
        violet_coin_count++;
        total_coin_count++;
    }

    public void decrement_violet_coin_count() {
        violet_coin_count--;
        total_coin_count--;
    }

    /**
     * The value is stored as given, and nothing here compares it with the coin counts.
     */
    public void setOrange_grouped_count(int orange_grouped_count) {
        this.orange_grouped_count = orange_grouped_count;
    }

    public void setRed_grouped_count(int red_grouped_count) {
        this.red_grouped_count = red_grouped_count;
    }

    public void setGreen_grouped_count(int green_grouped_count) {
        this.green_grouped_count = green_grouped_count;
    }

    public void setViolet_grouped_count(int violet_grouped_count) {
        this.violet_grouped_count = violet_grouped_count;
    }
}
