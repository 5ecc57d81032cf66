package com.cyvafen.game.core.ui;

import com.dalravik.RandomUtil;

/**
 * Integer trigonometry. angle gives the direction of a vector in whole degrees; sin and cos take
 * an angle in fixed-point radians (4096 = 1 radian, so a full turn is 25736) and return the value
 * scaled by 4096, read from RandomUtil.sinTable at the nearest whole degree.
 */
public final class AngleUtil {
	/** Direction of the vector (dx, dy) in degrees from the x axis towards y, -180 to 180. */
	public static int angle(int dy, int dx) {
		return (int) Math.round(Math.toDegrees(Math.atan2(dy, dx)));
	}

	public static int sin(int angle) {
		// Adding half a degree's worth (12868 = 25736 / 2) before dividing rounds to the nearest
		// degree, away from zero for negatives. The long keeps angle * 360 from overflowing.
		int deg = (int) (((long) angle * 360 + (angle >= 0 ? 12868 : -12868)) / 25736) % 360;
		if (deg < 0) deg += 360;
		int v = RandomUtil.sinTable[deg % 180 <= 90 ? deg % 180 : 180 - deg % 180];
		return (deg < 180 ? v : -v) * 4096 / 10000;
	}

	public static int cos(int angle) {
		// 6434 is a quarter turn (25736 / 4), so cos is sin 90 degrees ahead.
		return sin(angle + 6434);
	}
}
