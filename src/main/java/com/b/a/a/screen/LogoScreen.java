package com.b.a.a.screen;

import com.fenvolio.alienshootj.MainActivity;
import com.icg.framework.GlTools;
import com.icg.framework.GraphicsGL;
import com.icg.framework.Image;

/**
 * Startup logo screen: draws one logo on black, then hands over to the main menu.
 */
public final class LogoScreen extends GameScreen
{
	private int logoCount;
	private Image[] logoImages;

	@Override
	public final void render(GraphicsGL gl)
	{
		GlTools.fillScreen(gl, -16777216);
		gl.setColor(-1);
		gl.drawImage(this.logoImages[0], 400, 240, 65552);
	}

	@Override
	public final void load()
	{
		this.logoCount = 1;
		// The array length follows logoCount, so unload frees every loaded logo.
		this.logoImages = new Image[this.logoCount];
		System.out.println("load_logo");
		for (int i = 0; i < this.logoCount; i++) {
			this.logoImages[i] = GlTools.createImage("Logo/Logo" + i + ".png", 9729);
			System.out.println("loadLogo/Logo" + i + ".png");
		}
	}

	@Override
	public final void unload()
	{
		for (int i = 0; i < this.logoImages.length; i++) {
			this.logoImages[i].destroy();
			this.logoImages[i] = null;
		}
	}

	@Override
	public final void update() {
		// Show the logo for a fixed number of frames before moving on
		this.updateCount += 1;
		// About 39 update calls pass before the switch. exitOnSwitch has the view exit (unload) the
		// logo screen at the switch.
		if (this.updateCount > 38)
		{
			this.exitOnSwitch = true;
			MainActivity.getActiveView().switchScreen(new MainMenuScreen());
		}
	}

	@Override
	public final void onTouch() {
	}
}
