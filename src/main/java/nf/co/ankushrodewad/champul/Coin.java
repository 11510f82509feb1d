/*
 * Mutable state of one coin. Location gives its index along its colour's path, while cell_id and
 * quadrant place it on the board, so the game screens must update all three together when the coin
 * moves. The flags mark home, grouped and terminal states.
 */
package nf.co.ankushrodewad.champul;

/**
 * State of one coin, kept as the tag of its coin view. The game screens build it with the
 * default constructor and set every field through the setters (owner is left at 0 for orange).
 */
public class Coin {

    private String color;
    /**
     * Index on this colour's path, 0 (home) to 24 (the center cell).
     */
    private int location;
    /**
     * Corner of the cell the coin is drawn in: 1 above-left, 2 above-right, 3 below-left, 4
     * below-right.
     */
    private int quadrant;
    /**
     * Id of the cell the coin stands on, the same as CellStatus.getCell_id() of that cell.
     */
    private int cell_id;
    /**
     * Only is_terminal has a getter, so is_home and is_grouped are written through this class but
     * never read through it.
     */
    private boolean is_home;
    private boolean is_grouped;
    private boolean is_terminal;
    private int owner;

    public void setColor(String color) {
        this.color = color;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public int getQuadrant() {
        return quadrant;
    }

    public void setQuadrant(int quadrant) {
        this.quadrant = quadrant;
    }

    public int getCell_id() {
        return cell_id;
    }

    public void setCell_id(int cell_id) {
        this.cell_id = cell_id;
    }

    public void setIs_home(boolean is_home) {
        this.is_home = is_home;
    }

    public void setIs_grouped(boolean is_grouped) {
        this.is_grouped = is_grouped;
    }

    public boolean isIs_terminal() {
        return is_terminal;
    }

    public void setIs_terminal(boolean is_terminal) {
        this.is_terminal = is_terminal;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }
}
