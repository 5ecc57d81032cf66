// Stand-in for the ICG engine's OpenGL drawer (com.icg.framework.GraphicsGL): draws on an android Canvas instead.
package com.icg.framework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Draws images, regions, rectangles and text on the Canvas in use (g2d.Graphics sets it); with no
 * Canvas (the GL view) nothing is drawn. Anchors are the GraphicsConst bits; no bit counts as
 * LEFT / TOP. setAlpha (0-255) applies to everything drawn, setColor (ARGB) to rectangles and text,
 * setTint (ARGB) to the next image.
 */
public class GraphicsGL implements GraphicsConst
{
	/** Region transforms (as in MIDP Sprite): mirrored about the vertical axis, then turned clockwise. */
	private static final boolean[] TRANSFORM_MIRROR = {false, true, true, false, true, false, false, true};
	private static final int[] TRANSFORM_DEGREES = {0, 180, 0, 180, 270, 90, 270, 90};

	protected Canvas canvas = null;
	/** Text paint: colour and font size. */
	protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint imagePaint = new Paint();
	private final Paint fillPaint = new Paint();
	private final Matrix matrix = new Matrix();
	private final Rect src = new Rect();
	private final RectF dst = new RectF();
	private int color = 0xFFFFFFFF;
	private int alpha = 255;
	private int tint;
	private int offsetX, offsetY;

	public GraphicsGL(Context context)
	{
		fillPaint.setStyle(Paint.Style.FILL);
	}

	/** Draws the whole image with its anchor at (x, y). */
	public void drawImage(Image image, int x, int y, int anchor)
	{
		drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), 0, x, y, anchor);
	}

	/**
	 * Draws the region (srcX, srcY, width, height) of the image after a transform (0 none, 1 mirror +
	 * 180, 2 mirror, 3 180, 4 mirror + 270, 5 90, 6 270, 7 mirror + 90 degrees clockwise), with the
	 * anchor of the transformed region at (x, y).
	 */
	public void drawRegion(Image image, int srcX, int srcY, int width, int height, int transform,
			int x, int y, int anchor)
	{
		boolean turned = TRANSFORM_DEGREES[transform] % 180 != 0;
		int w = turned ? height : width;
		int h = turned ? width : height;
		drawCentred(image, srcX, srcY, width, height, TRANSFORM_MIRROR[transform],
				TRANSFORM_DEGREES[transform], 1f, anchorX(x, w, anchor), anchorY(y, h, anchor));
	}

	/**
	 * Draws the region (srcX, srcY, width, height) of the image scaled by scale percent, with the
	 * anchor of the scaled region at (x, y); flipX mirrors it and it turns by degrees (clockwise)
	 * about its centre.
	 */
	public void drawRegion(Image image, int srcX, int srcY, int width, int height, int anchor,
			int x, int y, boolean flipX, int degrees, int scale)
	{
		float s = scale / 100f;
		drawCentred(image, srcX, srcY, width, height, flipX, degrees, s,
				anchorX(x, width * s, anchor), anchorY(y, height * s, anchor));
	}

	/** Draws the whole image centred on (x, y), mirrored by flipX, turned by degrees and scaled. */
	public void drawRegion(Image image, int x, int y, boolean flipX, float degrees, float scale)
	{
		drawCentred(image, 0, 0, image.getWidth(), image.getHeight(), flipX, degrees, scale, x, y);
	}

	private static float anchorX(float x, float width, int anchor)
	{
		return (anchor & HCENTER) != 0 ? x : (anchor & RIGHT) != 0 ? x - width / 2 : x + width / 2;
	}

	private static float anchorY(float y, float height, int anchor)
	{
		return (anchor & VCENTER) != 0 ? y : (anchor & BOTTOM) != 0 ? y - height / 2 : y + height / 2;
	}

	/** Draws the region mirrored, then turned, then scaled about its centre, centred on (cx, cy). */
	private void drawCentred(Image image, int srcX, int srcY, int width, int height, boolean mirror,
			float degrees, float scale, float cx, float cy)
	{
		int tint = this.tint;
		this.tint = 0;
		if (canvas == null || image.bitmap == null || width <= 0 || height <= 0 || alpha == 0)
			return;
		matrix.setScale(mirror ? -scale : scale, scale);
		matrix.postRotate(degrees);
		matrix.postTranslate(cx + offsetX, cy + offsetY);
		src.set(srcX, srcY, srcX + width, srcY + height);
		dst.set(-width / 2f, -height / 2f, width / 2f, height / 2f);
		imagePaint.setAlpha(alpha);
		imagePaint.setFilterBitmap(image.filter);
		imagePaint.setColorFilter(tint == 0 ? null : new PorterDuffColorFilter(tint, PorterDuff.Mode.MULTIPLY));
		canvas.save();
		canvas.concat(matrix);
		canvas.drawBitmap(image.bitmap, src, dst, imagePaint);
		canvas.restore();
	}

	public void fillRect(int x, int y, int width, int height)
	{
		if (canvas == null)
			return;
		fillPaint.setColor(color);
		fillPaint.setAlpha(Color.alpha(color) * alpha / 255);
		canvas.drawRect(x + offsetX, y + offsetY, x + offsetX + width, y + offsetY + height, fillPaint);
	}

	/** Colour (ARGB) of rectangles and text. */
	public void setColor(int color)
	{
		this.color = color;
	}

	/** Opacity 0-255 of everything drawn after. */
	public void setAlpha(int alpha)
	{
		this.alpha = Math.max(0, Math.min(255, alpha));
	}

	/** Colour (ARGB) that the next image drawn is multiplied by; 0 keeps its own colours. */
	public void setTint(int color)
	{
		tint = color;
	}

	public void setFontSize(int size)
	{
		paint.setTextSize(size);
	}

	/** Height of a text line in the current font. */
	public int getFontHeight()
	{
		Paint.FontMetrics metrics = paint.getFontMetrics();
		return (int) Math.ceil(metrics.descent - metrics.ascent);
	}

	/** Offset of everything drawn in this frame, e.g. the shake. */
	public void translate(int x, int y)
	{
		offsetX = x;
		offsetY = y;
	}

	/** Draws one line of text with its top-left at (x, y) in the current colour. */
	void drawString(String text, float x, float y)
	{
		if (canvas == null)
			return;
		paint.setColor(color);
		paint.setAlpha(Color.alpha(color) * alpha / 255);
		canvas.drawText(text, x + offsetX, y + offsetY - paint.getFontMetrics().ascent, paint);
	}

	/** GL texture housekeeping in the engine: nothing to free on a Canvas. */
	public void gcImages()
	{
	}

	/** GL texture reload after a lost context in the engine: Bitmaps survive. */
	public void reLoadImages()
	{
	}

	/** GL buffer swap in the engine: a Canvas needs none. */
	public void update()
	{
	}
}
