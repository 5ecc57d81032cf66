package com.cyvafen.map;

/**
 * The battle grid over the 800x480 board: COLS x ROWS cells of tileWidth x tileHeight pixels.
 * blocked marks cells that enemies may not walk through or land on ([row][col]).
 */
public final class TileMap {
    public static final int COLS = 20, ROWS = 12;
    public static final int tileWidth = 40, tileHeight = 40;
    public static boolean[][] blocked = new boolean[ROWS][COLS];

    /** Pixel x of the centre of column col. */
    public static int colToX(int col) {
        // For example, column 3 is at 3 * 40 + 20 = 140.
        return col * tileWidth + tileWidth / 2;
    }

    /** Pixel y of the centre of row row. */
    public static int rowToY(int row) {
        return row * tileHeight + tileHeight / 2;
    }

    /** True for a cell inside the grid that is not blocked. */
    public static boolean isValidCell(int row, int col) {
        // Bounds are checked before blocked is indexed, so cells off the grid return false without
        // throwing.
        return row >= 0 && row < ROWS && col >= 0 && col < COLS && !blocked[row][col];
    }
}
