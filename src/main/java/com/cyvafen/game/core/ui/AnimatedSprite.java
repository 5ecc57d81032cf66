package com.cyvafen.game.core.ui;

import com.icg.framework.GraphicsConst;
import com.icg.framework.GraphicsGL;
import com.icg.framework.Image;

/**
 * Animations cut from images. Image k is a sheet of durations[k] frames side by side; a single
 * strip has one set, the enemy sheets (the Image[] form) have ROWS sets (normal, hit, kinds) side
 * by side, one frame high, and frameSet picks the set. frameIndex is the animation playing, ticksLeft the frames left in it;
 * each update moves one frame on, every frameDelay updates. When the last frame has been shown
 * finished is set: a looping animation starts again, a one-shot one holds its last frame.
 */
public final class AnimatedSprite {
	private static final int ROWS = 6;
	public int[] durations;
	public int frameIndex, ticksLeft, frameDelay, frameSet;
	public boolean looping = true, finished;
	public int alpha = 255, tint, anchorY;
	public int renderFlags = GraphicsConst.HCENTER | GraphicsConst.VCENTER;
	private Image[] images;
	private int rows, delayTimer, x, y;
	private boolean flipX;

	public AnimatedSprite(Image strip, int frames) {
		this(new Image[] { strip }, new int[] { frames });
		// This runs after this(...) has set rows to ROWS, so a single strip ends up with one set.
		rows = 1;
	}

	public AnimatedSprite(Image[] images, int[] durations) {
		rows = ROWS;
		setFrames(images, durations);
	}

	public final void setFrames(Image[] images, int[] durations) {
		this.images = images;
		this.durations = durations;
		looping = true;
		play(0);
	}

	/** Starts animation k from its first frame. */
	public final void play(int k) {
		frameIndex = k;
		// ticksLeft counts down to 0, and draw shows frame count - 1 - ticksLeft, so playing
		// starts at frame 0.
		ticksLeft = durations[k] - 1;
		finished = false;
		delayTimer = 0;
	}

	public final void setRow(int row) {
		frameSet = row;
	}

	public final void setFlipX(boolean flipX) {
		this.flipX = flipX;
	}

	public final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final void update() {
		// A finished one-shot stays finished, and draw then pins it to its last frame.
		if (finished && !looping) {
			ticksLeft = 0;
			return;
		}
		// With frameDelay 0 or 1, every update moves a frame on.
		if (++delayTimer < frameDelay) return;
		delayTimer = 0;
		if (ticksLeft > 0) {
			ticksLeft--;
			return;
		}
		finished = true;
		// A one-shot keeps ticksLeft 0 and finished set. A looping one restarts at frame 0 with
		// finished still true.
		if (looping) ticksLeft = durations[frameIndex] - 1;
	}

	public final void draw(GraphicsGL g) {
		Image image = images[frameIndex];
		if (image == null) return;
		int count = durations[frameIndex];
		// Each frame is the sheet's width split over every frame of every set. For example, a 480
		// px sheet of 6 sets of 4 frames gives 20 px frames.
		int w = image.getWidth() / (count * rows), h = image.getHeight();
		int frame = finished && !looping ? count - 1 : count - 1 - ticksLeft;
		if (alpha != 255) g.setAlpha(alpha);
		g.setTint(tint);
		// The sets lie side by side, so set s, frame f starts at (s * count + f) * w.
		g.drawRegion(image, (frameSet * count + frame) * w, 0, w, h, renderFlags, x, y - anchorY, flipX, 0, 100);
		if (alpha != 255) g.setAlpha(255);
	}

	/** Drops the images; the screen that loaded them destroys them. */
	public final void release() {
		images = null;
	}
}
