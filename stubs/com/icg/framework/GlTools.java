// Stand-in for the ICG engine's drawing helpers (com.icg.framework.GlTools): images from the app's assets, Canvas drawing.
package com.icg.framework;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;

public final class GlTools
{
	/** GL_NEAREST: sharp scaling; any other filter (GL_LINEAR, 9729) scales smoothly. */
	private static final int NEAREST = 9728;

	/** Loads an image from the app's assets, scaled smoothly. */
	public static Image createImage(String path)
	{
		return createImage(path, 9729);
	}

	/**
	 * Loads an image from the app's assets. A missing or unreadable one is logged and gives an empty
	 * image (0 x 0) that draws nothing.
	 */
	public static Image createImage(String path, int filter)
	{
		try (InputStream in = ICG.current.getAssets().open(path))
		{
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap != null)
				return new Image(bitmap, filter != NEAREST);
		}
		catch (Exception e)
		{
		}
		Log.e("GlTools", "missing image " + path);
		System.err.println("GlTools: missing image " + path);
		return new Image(null, filter != NEAREST);
	}

	/** Draws the whole image centred on (x, y), mirrored by flipX, turned by degrees and scaled. */
	public static void drawRegion(GraphicsGL g, Image image, int x, int y, boolean flipX,
			float degrees, float scale)
	{
		g.drawRegion(image, x, y, flipX, degrees, scale);
	}

	/** Fills the whole board with an ARGB colour, replacing what was there. */
	public static void fillScreen(GraphicsGL g, int color)
	{
		if (g.canvas != null)
			g.canvas.drawColor(color, PorterDuff.Mode.SRC);
	}

	/**
	 * Draws the lines of text in the box (x, y, width, height) in the current colour and font, each
	 * wrapped to the box width: the anchor's horizontal bit aligns them in the box, its vertical bit
	 * puts the block's top (TOP), middle (VCENTER) or bottom (BOTTOM) at textY.
	 */
	public static void drawText(GraphicsGL g, String[] lines, int x, int y, int width, int height,
			int anchor, int textY)
	{
		ArrayList<String> rows = new ArrayList<String>();
		for (String line : lines)
		{
			if (line == null)
				continue;
			int start = 0;
			do
			{
				int count = Math.max(1, g.paint.breakText(line, start, line.length(), true, width, null));
				rows.add(line.substring(start, Math.min(line.length(), start + count)));
				start += count;
			} while (start < line.length());
		}
		int rowHeight = g.getFontHeight();
		int top = textY;
		if ((anchor & GraphicsConst.VCENTER) != 0)
			top -= rows.size() * rowHeight / 2;
		else if ((anchor & GraphicsConst.BOTTOM) != 0)
			top -= rows.size() * rowHeight;
		for (String row : rows)
		{
			float rowWidth = g.paint.measureText(row);
			float left = (anchor & GraphicsConst.HCENTER) != 0 ? x + (width - rowWidth) / 2
					: (anchor & GraphicsConst.RIGHT) != 0 ? x + width - rowWidth : x;
			g.drawString(row, left, top);
			top += rowHeight;
		}
	}
}
