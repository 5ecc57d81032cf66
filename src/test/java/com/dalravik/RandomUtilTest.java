/*
 * Checks that RandomUtil.randomInt accepts its ends in either order, stays within them over 2000
 * draws, reaches both ends, and returns the value itself when both ends are equal.
 */
package com.dalravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RandomUtilTest {
	@Test
	public void randomIntStaysInsideTheRangeWhicheverEndComesFirst() {
		boolean sawLow = false, sawHigh = false;
		for (int i = 0; i < 2000; i++) {
			int r = RandomUtil.randomInt(7, 3);
			assertTrue(r >= 3 && r <= 7);
			sawLow |= r == 3;
			sawHigh |= r == 7;
		}
		assertTrue(sawLow && sawHigh);
		assertEquals(5, RandomUtil.randomInt(5, 5));
	}
}
