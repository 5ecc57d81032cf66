/*
 * Draws random integers from an inclusive range whose ends may be given in either order, and holds
 * a 91-entry int table of values from 0 to 10000.
 */
package com.dalravik;

import java.util.Random;

public final class RandomUtil {
	private static Random random = new Random();

	
	public static final int[] sinTable = { 
		0, 175, 349, 523, 698, 872, 1045, 1219, 
		1392, 1564, 1736, 1908, 2079, 2250, 2419, 2588, 
		2756, 2924, 3090, 3256, 3420, 3584, 3746, 3907, 
		4067, 4226, 4384, 4540, 4695, 4848, 5000, 5150, 
		5299, 5446, 5592, 5736, 5878, 6018, 6157, 6293, 
		6428, 6561, 6691, 6820, 6947, 7071, 7193, 7314, 
		7431, 7547, 7660, 7771, 7880, 7986, 8090, 8192, 
		8290, 8387, 8480, 8572, 8660, 8746, 8829, 8910, 
		8988, 9063, 9135, 9205, 9272, 9336, 9397, 9455, 
		9511, 9563, 9613, 9659, 9703, 9744, 9781, 9816, 
		9848, 9877, 9903, 9925, 9945, 9962, 9976, 9986, 
		9994, 9998, 10000,                               
	};
	
	/**
	 * 生成一个随机数，位于区间[min, max]之间。
	 *
	 * @param a 区间的一端
	 * @param b 区间的另一端
	 * @return 位于最小值和最大值之间的一个随机数，包含最小值和最大值
	 */
	public static final int randomInt(int a, int b) {
		// 只有在这两个数字不一样的情况下才需要生成随机数，否则a或b就是随机数
		if (b != a) {
			// 判断参数a和b哪个大，将大的放在a中，小的放在b中
			if (b >= a) {
				// The swap leaves the larger bound in a and the smaller one in b. For randomInt(7,
				// 3) or randomInt(3, 7) the range is 5 and the result is (n >>> 1) % 5 + 3, which
				// lies between 3 and 7.
				int temp = a;
				a = b;
				b = temp;
			}
			
			// 计算随机数的范围
			final int range = a - b + 1;
			
			try {
				// 生成随机数并以无符号右移1位的结果确保结果不小于零
				return (random.nextInt() >>> 1) % range + b;
			} catch (Exception e) {
				e.printStackTrace();
				// If a - b + 1 overflows to zero, as it does for Integer.MAX_VALUE and
				// Integer.MIN_VALUE, the modulo throws ArithmeticException and -1 is returned.
				return -1;
			}
		}
		
		// Equal bounds return that value without drawing a random number.
		return a;
	}

}
