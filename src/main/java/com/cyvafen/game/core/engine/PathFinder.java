package com.cyvafen.game.core.engine;

import com.cyvafen.map.TileMap;

/**
 * Shortest walk over the battle grid (TileMap), in steps to the four neighbours, through cells
 * that TileMap.isValidCell accepts. A path is an array of {col, row} cells from the start cell to
 * the goal cell, both included.
 */
public final class PathFinder {
    private static final int[][] VERTICAL_FIRST = { { 0, 1 }, { 0, -1 }, { 1, 0 }, { -1, 0 } };
    private static final int[][] HORIZONTAL_FIRST = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };

    /**
     * Breadth-first search from (startCol, startRow) to (goalCol, goalRow); among equally short
     * paths mode 0 prefers vertical steps and mode 1 horizontal ones. The start cell may lie off
     * the grid (a door). Returns null when the goal cannot be reached.
     */
    public int[][] findPath(int startCol, int startRow, int goalCol, int goalRow, int mode) {
        int[][] steps = mode == 0 ? VERTICAL_FIRST : HORIZONTAL_FIRST;
        int cells = TileMap.COLS * TileMap.ROWS;
        // The extra last index is the start node. -2 marks an unvisited cell, and -1 ends the
        // chain back to the start.
        int[] from = new int[cells + 1];
        java.util.Arrays.fill(from, -2);
        // Each node is queued at most once, so cells + 1 entries are enough.
        int[] queue = new int[cells + 1];
        int head = 0, tail = 0;
        // Cell cells stands for the start, which may be outside the grid.
        queue[tail++] = cells;
        from[cells] = -1;
        while (head < tail) {
            int cur = queue[head++];
            int col = cur == cells ? startCol : cur % TileMap.COLS, row = cur == cells ? startRow : cur / TileMap.COLS;
            // When the start is the goal, the path is that single cell.
            if (col == goalCol && row == goalRow) {
                int length = 0;
                // The path is counted first, then filled backwards from the goal.
                for (int c = cur; c != -1; c = from[c]) length++;
                int[][] path = new int[length][];
                for (int c = cur; c != -1; c = from[c]) {
                    path[--length] = c == cells ? new int[] { startCol, startRow } : new int[] { c % TileMap.COLS, c / TileMap.COLS };
                }
                return path;
            }
            for (int i = 0; i < steps.length; i++) {
                int nc = col + steps[i][0], nr = row + steps[i][1];
                // isValidCell takes the row first, then the column.
                if (TileMap.isValidCell(nr, nc) && from[nr * TileMap.COLS + nc] == -2) {
                    from[nr * TileMap.COLS + nc] = cur;
                    queue[tail++] = nr * TileMap.COLS + nc;
                }
            }
        }
        return null;
    }

    /** The cells of path after index passed, up to index end (-1: to the goal). */
    public static int[][] trimPath(int[][] path, int passed, int end) {
        // For a path of 5 with passed 1 and end -1, this keeps indexes 2..4. When passed is the
        // last index, the result is empty.
        int[][] rest = new int[(end < 0 ? path.length - 1 : end) - passed][];
        System.arraycopy(path, passed + 1, rest, 0, rest.length);
        return rest;
    }
}
