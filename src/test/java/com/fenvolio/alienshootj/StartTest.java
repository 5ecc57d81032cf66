/*
 * Checks that the logo leads to the main menu, where a stray tap does nothing and the start button
 * opens level select.
 */
package com.fenvolio.alienshootj;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends GameTest
{
	@Test
	public void logoThenMainMenuWhoseStartButtonOpensLevelSelect()
	{
		assertEquals("LogoScreen", game.screen());
		waitFor("MainMenuScreen", 200);
		game.waitFrames(60);
		game.tap(100, 200);
		assertEquals("MainMenuScreen", game.screen());
		game.tap(400, 377);
		waitFor("LevelSelectScreen", 100);
	}
}
