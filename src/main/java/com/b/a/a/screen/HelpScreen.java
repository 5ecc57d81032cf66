/*
 * Shows a help page over the shop screen's cover image, with a character picture and a return
 * button. load reads GameData.helpTab to choose the tab, sets the tab button images to match, and
 * sets GameData.gameState to 7. render draws the help panel only when the tab is 0. update watches
 * only the return button, which switches to LevelSelectScreen.
 */
package com.b.a.a.screen;

import com.dalravik.SoundManager;
import com.cyvafen.enemy.GameData;
import com.cyvafen.game.core.ui.Button;
import com.fenvolio.alienshootj.MainActivity;
import com.icg.framework.GlTools;
import com.icg.framework.GraphicsGL;
import com.icg.framework.Image;

public final class HelpScreen extends GameScreen
{
	private Image difficultyBlockImage;
	private Image help0Image;
	private Image help1Image;
	private Image about0Image;
	private Image about1Image;
	private Button helpButton;
	private Button aboutButton;
	private Image backgroundImage;
	private Image helpPanelImage;
	private Image aboutPanelImage;
	private Image characterImage;
	private Image returnImage;
	private Button returnButton;
	/**
	 * Copied from GameData.helpTab in load; a value of 0 is the only one that makes render draw
	 * the help panel.
	 */
	private int tabIndex = 0;

	@Override
	public final void render(GraphicsGL gl)
	{
		// The cover image is drawn first, so the character, the panel and the button appear on top
		// of it.
		gl.drawImage(this.backgroundImage, 0, 0, 4097);
		gl.drawImage(this.characterImage, 840, 510, 1048832);
		switch (this.tabIndex)
		{
		case 0:
			gl.drawImage(this.helpPanelImage, 400, 260, 65552);
			break;
		}
		this.returnButton.draw(gl);
	}

	@Override
	public final void load()
	{
		this.difficultyBlockImage = GlTools.createImage("Help/DifficultyBlock.png");
		this.help0Image = GlTools.createImage("Help/Help0.png");
		this.help1Image = GlTools.createImage("Help/Help1.png");
		this.about0Image = GlTools.createImage("Help/About0.png");
		this.about1Image = GlTools.createImage("Help/About1.png");
		// The background belongs to the shop screen. unload leaves it alone
		// for that reason.
		this.backgroundImage = MainActivity.getActiveView().getShopScreen().coverImage;
		this.helpPanelImage = GlTools.createImage("Help/Help.png");
		this.aboutPanelImage = GlTools.createImage("Help/About.png");
		this.returnImage = GlTools.createImage("Help/Return.png");
		this.characterImage = GlTools.createImage("ChooseGun/Character3.png");
		this.helpButton = new Button(this.help0Image, 325, 30, 65552);
		this.aboutButton = new Button(this.about0Image, 475, 30, 65552);
		this.returnButton = new Button(this.returnImage, 750, 50, 65552);
		SoundManager.playMusic("Music/MainMenu.mp3");
		SoundManager.loadSound("Sound/Btn.mp3");
		this.tabIndex = GameData.helpTab;
		// Tab 0 pairs help0 with about1, and tab 1 pairs help1 with about0. Any other value keeps
		// help0 and about0 from construction.
		switch (this.tabIndex)
		{
		case 0:
			this.aboutButton.setImage(this.about1Image);
			this.helpButton.setImage(this.help0Image);
			break;
		case 1:
			this.aboutButton.setImage(this.about0Image);
			this.helpButton.setImage(this.help1Image);
		}

		// The game state is set after loading finishes, so 7 marks that the help screen is active.
		GameData.gameState = 7;
	}

	@Override
	public final void unload() {
		System.out.println("清除帮助");
		// Destroys each image load created, but not the cover image borrowed from the shop screen.
		this.difficultyBlockImage.destroy();
		this.difficultyBlockImage = null;
		this.help0Image.destroy();
		this.help0Image = null;
		this.help1Image.destroy();
		this.help1Image = null;
		this.about0Image.destroy();
		this.about0Image = null;
		this.about1Image.destroy();
		this.about1Image = null;
		this.helpPanelImage.destroy();
		this.helpPanelImage = null;
		this.aboutPanelImage.destroy();
		this.aboutPanelImage = null;
		this.returnImage.destroy();
		this.returnImage = null;
		this.returnButton.release();
		this.returnButton = null;
		this.characterImage.destroy();
		this.characterImage = null;
		SoundManager.stopMusic("Music/MainMenu.mp3");
		SoundManager.unloadSound("Sound/Btn.mp3");
	}

	@Override
	public final void update() {
		this.returnButton.update();
		if (this.returnButton.clicked)
		{
			// exitOnSwitch is set before the switch so that this screen is the one exited when the
			// view changes.
			this.exitOnSwitch = true;
			MainActivity.getActiveView().switchScreen(new LevelSelectScreen());
		}
	}

	@Override
	public final void pause() {
		// Pauses the menu track started in load; resume plays it again.
		SoundManager.pauseMusic("Music/MainMenu.mp3");
	}

	@Override
	public final void onTouch()
	{
	}

	@Override
	public final void resume()
	{
		SoundManager.playMusic("Music/MainMenu.mp3");
	}
}
