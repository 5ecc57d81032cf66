package com.dalravik;

/**
 * Axis-aligned box collision, including a sweep over one frame of movement.
 */
public final class SegmentClip {
	
	/**
	 * 测试两个对象之间的碰撞 
	 * 
	 * @param x0 当前对象左顶点X坐标
	 * @param y0 当前对象左顶点Y坐标
	 * @param w0 当前对象宽度
	 * @param h0 当前对象高度
	 * @param dx0 当前对象向X轴移动的分量
	 * @param dy0 当前对象向Y轴移动的分量
	 * @param x1 测试对象左顶点X坐标
	 * @param y1 测试对象左顶点Y坐标
	 * @param w1 测试对象宽度
	 * @param h1 测试对象高度
	 * @param dx1 测试对象向X轴移动的分量
	 * @param dy1 测试对象向Y轴移动的分量
	 * @return 碰撞时当前对象中心点X坐标,Y坐标,测试对象中心点X坐标,Y坐标;当无碰撞时返回null
	 */
	public static int [] clipSegment (float x0, float y0, float w0, float h0, float dx0, float dy0, float x1, float y1, float w1, float h1, float dx1, float dy1){
		//由中点判断
		float wh0 = w0 / 2;
		float hh0 = h0 / 2;
		float cx0 = x0 + wh0;
		float cy0 = y0 + hh0;
		
		float wh1 = w1 / 2;
		float hh1 = h1 / 2;
		float cx1 = x1 + wh1;
		float cy1 = y1 + hh1;
		
		// Half sizes are summed so the overlap test becomes a centre-distance test.
		wh0 += wh1;
		hh0 += hh1;

		if (Math.abs (cx0 - cx1) - wh0 <= 0 && Math.abs (cy0 - cy1) - hh0 <=0) {
			return new int [] {(int)cx0, (int)cy0, (int)cx1, (int)cy1};
		} else { 
			float delta_x = Math.abs (cx0 - cx1) - wh0;
			float delta_y = Math.abs (cy0 - cy1) - hh0;
			// These early exits reject pairs that are moving apart or cannot close the gap on an
			// axis where there is a gap; an axis that already overlaps leaves it to the other.
			if (delta_x > 0 && ((dx0 >= 0 && dx1 <= 0 && x0 >= x1) || (dx0 <= 0 && dx1 >= 0 && x0 <= x1)) )
				return null;
			if (delta_y > 0 && ((dy0 >= 0 && dy1 <= 0 && y0 >= y1) || (dy0 <= 0 && dy1 >= 0 && y0 <= y1)) )
				return null;
			if (delta_x > 0 && ((dx0 >= 0 && dx1 >= 0 && x0 > x1 && dx0 >= dx1) || (dx0 <= 0 && dx1 <= 0 && x0 < x1 && dx0 <= dx1)))
				return null;
			if (delta_y > 0 && ((dy0 >= 0 && dy1 >= 0 && y0 >= y1 && dy0 >= dy1) || (dy0 <= 0 && dy1 <= 0 && y0 <= y1 && dy0 <= dy1)))
				return null;
			
			float dx = 0, dy = 0;
			if ((dx0 > 0 && dx1 < 0) || (dx0 < 0 && dx1 > 0))
				dx = Math.abs (dx0) + Math.abs (dx1);
			else 
				dx = Math.abs (dx0 - dx1);
			if ((dy0 > 0 && dy1 < 0) || (dy0 < 0 && dy1 > 0))	
				dy = Math.abs (dy0) + Math.abs (dy1);
			else 
				dy = Math.abs (dy0 - dy1);
			
			// With no relative motion on an axis, that axis must already overlap; the other axis
			// alone then gives the time of contact.
			if ((dx == 0 && delta_x > 0) || (dy == 0 && delta_y > 0)) {
				return null;
			}
			
			// This is the fraction of the frame needed to close the gap. A value above 1 means
			// contact would come after this frame.
			float t_delta_x = dx == 0 ? -1 : delta_x / dx;
			float t_delta_y = dy == 0 ? -1 : delta_y / dy;
			
			if (t_delta_x > 1 || t_delta_y > 1)
				return null;
			
			// The later axis decides the contact time. The other axis must still overlap at that
			// moment.
			if (t_delta_y > t_delta_x) {
				if (dx * t_delta_y > wh0){
					return null;
				}
				t_delta_x = t_delta_y;
			} else {
				if (dy * t_delta_x > hh0){
					return null;
				}
			}
			// Centres are advanced by the contact fraction and truncated to int.
			return new int [] {(int)(cx0 + dx0 * t_delta_x), (int)(cy0 + dy0 * t_delta_x), (int)(cx1 + dx1 * t_delta_x), (int)(cy1 + dy1 * t_delta_x) };
		}
	}
}
