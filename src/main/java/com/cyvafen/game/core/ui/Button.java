package com.cyvafen.game.core.ui;

import com.icg.framework.GraphicsConst;
import com.icg.framework.GraphicsGL;
import com.icg.framework.Image;

/**
 * An image button placed at a point with an anchor (as in GraphicsGL.drawImage). State 0 is
 * normal, 1 pressed (a touch is down inside it), 2 disabled. clicked is set for the one update in
 * which a touch that pressed it is released inside it.
 */
public final class Button {
	public int state;
	public boolean pressed, clicked;
	public boolean visible = true;
	public int width, height;
	public Image pressedImage;
	private Image image;
	private int anchorX, anchorY, anchor;

	public Button(Image image, int x, int y, int anchor) {
		this.anchor = anchor;
		setImage(image);
		setPosition(x, y);
	}

	/**
	 * Size comes from the image, so image must not be null.
	 */
	public final void setImage(Image image) {
		this.image = image;
		width = image.getWidth();
		height = image.getHeight();
	}

	public final void setPosition(int x, int y) {
		anchorX = x;
		anchorY = y;
	}

	public final void setState(int state) {
		this.state = state;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	/** Left edge, from the anchor point and anchor flags. */
	public final int getX() {
		// HCENTER wins over RIGHT. For example, a 100 px button centred on x 400 starts at 350.
		return (anchor & GraphicsConst.HCENTER) != 0 ? anchorX - width / 2 : (anchor & GraphicsConst.RIGHT) != 0 ? anchorX - width : anchorX;
	}

	/** Top edge, from the anchor point and anchor flags. */
	public final int getY() {
		return (anchor & GraphicsConst.VCENTER) != 0 ? anchorY - height / 2 : (anchor & GraphicsConst.BOTTOM) != 0 ? anchorY - height : anchorY;
	}

	public final int getAnchorX() {
		return anchorX;
	}

	public final int getAnchorY() {
		return anchorY;
	}

	/** Reads this frame's touch: a down or move inside presses it, an up inside a pressed button clicks it. */
	public final void update() {
		// A click lasts only one update, cleared before any early return.
		clicked = false;
		// Hidden or disabled buttons drop the press but keep state 2.
		if (!visible || state == 2) {
			pressed = false;
			return;
		}
		// A down event wins over a move in the same frame. Dragging off the button unpresses it.
		if (TouchInput.downX != -1 || TouchInput.moveX != -1) {
			int x = TouchInput.downX != -1 ? TouchInput.downX : TouchInput.moveX;
			int y = TouchInput.downX != -1 ? TouchInput.downY : TouchInput.moveY;
			state = TouchInput.isTouchInRect(x, y, getX(), getY(), width, height) ? 1 : 0;
		} else {
			// It clicks only if it was pressed and the finger lifts inside. Lifting outside
			// cancels the click.
			clicked = state == 1 && TouchInput.upX != -1 && TouchInput.isTouchInRect(TouchInput.upX, TouchInput.upY, getX(), getY(), width, height);
			state = 0;
		}
		pressed = state == 1;
	}

	public final void draw(GraphicsGL g) {
		if (visible) {
			// pressedImage is optional; without it the normal image shows while pressed.
			g.drawImage(state == 1 && pressedImage != null ? pressedImage : image, anchorX, anchorY, anchor);
		}
	}

	/** Drops the images; the screen that loaded them destroys them. */
	public final void release() {
		image = null;
		pressedImage = null;
	}
}
