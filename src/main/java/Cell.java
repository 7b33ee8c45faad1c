/**
 * Holds a grid position as column, row and depth, plus a flags value that defaults to zero; the
 * cells array starts null and no constructor sets it.
 */
public final class Cell {
    public int col;
    public int row;
    public int depth;
    public int flags = 0;
    public int[] cells = null;

    public Cell(int col, int row, int depth) {
        this.col = col;
        this.row = row;
        this.depth = depth;
        this.flags = 0;
    }

    public Cell(int col, int row, int depth, int flags) {
        this.col = col;
        this.row = row;
        this.depth = depth;
        this.flags = flags;
    }
}
