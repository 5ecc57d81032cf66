package com.fenvolio.alienshootj;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command runs this: mvn -B -q test -Dtest=Start -Dinput=FILE [-Dshots=DIR]
 * It starts the game and feeds it the input file's lines, printing the screen after each.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void start() throws Exception
	{
		Launcher launcher = new Launcher();
		launcher.waitFrames(1);
		System.out.println("start -> " + launcher.screen());
		// -Dinput is required: with it unset, new File(null) throws; shots defaults to
		// target/shots.
		launcher.run(new File(System.getProperty("input")),
				new File(System.getProperty("shots", "target/shots")), System.out);
		launcher.stop();
	}
}
