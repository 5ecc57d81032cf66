/*
 * Holds one static Paint, Matrix and two Rects for any drawing code to reuse, so whatever one
 * caller sets on them carries over into the next use.
 */
package com.dalravik;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.icg.framework.GraphicsConst;

public final class DrawTools implements GraphicsConst{
	public static final Paint paint = new Paint();
	public static final Matrix matrix = new Matrix();
	public static final Rect rectSrc 	= new Rect();
	public static final Rect rectDst 	= new Rect();
	public static int unsetValue = -3;
}
