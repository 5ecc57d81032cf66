package com.dalravik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SegmentClipTest {
	@Test
	public void overlappingBoxesMeetAtTheirCentres() {
		// The boxes already overlap and don't move.
		assertArrayEquals(new int[] {15, 15, 20, 20},
				SegmentClip.clipSegment(10, 10, 10, 10, 0, 0, 15, 15, 10, 10, 0, 0));
	}

	@Test
	public void aShotThatCrossesABoxWithinOneFrameHits() {
		// A 4x4 shot 46 px short of a 10x10 box, moving 60 px right and 1 down this frame.
		int[] hit = SegmentClip.clipSegment(0, -6, 4, 4, 60, 1, 50, -3, 10, 10, 0, 0);
		assertArrayEquals(new int[] {48, -3, 55, 2}, hit);
	}

	@Test
	public void aBoxFallingStraightOntoAnotherWithinOneFrameHits() {
		// Same column, no sideways motion: a 10x10 box 20 px above another drops 50 px this frame.
		assertArrayEquals(new int[] {5, 25, 5, 35},
				SegmentClip.clipSegment(0, 0, 10, 10, 0, 50, 0, 30, 10, 10, 0, 0));
	}

	@Test
	public void boxesMovingApartOrTooSlowMiss() {
		// The first moves left, away from the box. The second moves only 10 px right, short of the
		// 46 px gap.
		assertNull(SegmentClip.clipSegment(0, 0, 4, 4, -5, 0, 50, 0, 10, 10, 0, 0));
		assertNull(SegmentClip.clipSegment(0, 0, 4, 4, 10, 1, 50, -3, 10, 10, 0, 0));
	}
}
