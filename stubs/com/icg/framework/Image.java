// Stand-in for the ICG engine's texture image (com.icg.framework.Image): a Bitmap from the app's assets.
package com.icg.framework;

import android.graphics.Bitmap;

public class Image
{
	/** The pixels; null for a missing asset or once destroyed. */
	Bitmap bitmap;
	/** Smooth (GL_LINEAR) or sharp (GL_NEAREST) scaling. */
	final boolean filter;
	private final int width, height;

	Image(Bitmap bitmap, boolean filter)
	{
		this.bitmap = bitmap;
		this.filter = filter;
		this.width = bitmap == null ? 0 : bitmap.getWidth();
		this.height = bitmap == null ? 0 : bitmap.getHeight();
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	/** Frees the pixels; the image draws nothing afterwards. */
	public void destroy()
	{
		if (bitmap != null)
			bitmap.recycle();
		bitmap = null;
	}
}
