/*
 * Holds static text state: currentLabels starts as the same array as emptyStrings, and textPaint
 * is the shared DrawTools.paint object. labelIndex starts at -1, and reset has an empty body.
 */
package com.dalravik;

import android.graphics.Paint;

public final class TextCache {
	private static String[] emptyStrings = new String[] { "" }, currentLabels = emptyStrings;
	private static final String[] labels = { "\ufffd\ufffd\ufffd\ufffd\u06b4\ufffd", "\ufffd\ufffd\ufffd\u06b4\ufffd", "\ufffd\ufffd\ufffd\ufffd\ufffd\u06b4\ufffd", "\ufffd\ufffd\ufffd\ufffd\ufffd\u06b4\ufffd" };
	private static Paint textPaint = DrawTools.paint;
	private static StringBuffer textBuffer = new StringBuffer();
	private static int labelIndex = -1;

	public static void reset() {
	}
}
