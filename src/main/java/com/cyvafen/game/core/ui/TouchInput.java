package com.cyvafen.game.core.ui;

import com.dalravik.RandomUtil;

/**
 * The touch state of the current frame, in 800x480 board coordinates. The views write one event
 * at a time: down (finger pressed), move (finger dragged) or up (finger released); -1 means unset.
 * The GL view fills the pending copies on the UI thread and publishes them on the game thread.
 * Also the shared point and rectangle tests, distance and random numbers.
 */
public final class TouchInput {
	public static int downX = -1, downY = -1;
	public static int moveX = -1, moveY = -1;
	public static int upX = -1, upY = -1;
	public static int pendingDownX = -1, pendingDownY = -1;
	public static int pendingMoveX = -1, pendingMoveY = -1;
	public static int pendingUpX = -1, pendingUpY = -1;

	/** Clears the published event and the GL view's pending copies, before a new event is set. */
	public static void reset() {
		clearTouch();
		// The pending copies are cleared too, so a stale event can't be published after the reset.
		pendingDownX = pendingDownY = pendingMoveX = pendingMoveY = pendingUpX = pendingUpY = -1;
	}

	/** Consumes the published event, so nothing else handles the same touch this frame. */
	public static void clearTouch() {
		downX = downY = moveX = moveY = upX = upY = -1;
	}

	/** True when the point (x, y) lies in the rectangle at (rx, ry) of size w x h. */
	public static boolean isTouchInRect(int x, int y, int rx, int ry, int w, int h) {
		// The test is half-open: the right and bottom edges are outside. For example, rx 0 and w
		// 40 take x 0 to 39.
		return x >= rx && x < rx + w && y >= ry && y < ry + h;
	}

	/** True when the two rectangles, each given as x, y, width, height, overlap. */
	public static boolean rectOverlap(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		// The comparisons are strict, so rectangles that only share an edge don't overlap.
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	/** Length of the vector (dx, dy), rounded down. */
	public static int distance(int dx, int dy) {
		// Squaring in double avoids int overflow for large dx or dy.
		return (int) Math.sqrt((double) dx * dx + (double) dy * dy);
	}

	/** A random number between a and b, both included. */
	public static int randomInt(int a, int b) {
		return RandomUtil.randomInt(a, b);
	}
}
