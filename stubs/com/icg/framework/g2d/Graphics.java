// Stand-in for the ICG engine's Canvas drawer (com.icg.framework.g2d.Graphics), used by the Canvas view.
package com.icg.framework.g2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.icg.framework.GraphicsGL;

/**
 * The GraphicsGL drawing on a given Canvas: the view sets the Canvas of each frame and the Paint
 * whose typeface and size the text takes.
 */
public class Graphics extends GraphicsGL
{
	public Graphics(Canvas canvas)
	{
		super((Context) null);
		this.canvas = canvas;
	}

	public void setCanvas(Canvas canvas)
	{
		this.canvas = canvas;
	}

	/** Text takes a copy of this paint, so drawing never changes the caller's paint. */
	public void setPaint(Paint paint)
	{
		this.paint = new Paint(paint);
	}
}
