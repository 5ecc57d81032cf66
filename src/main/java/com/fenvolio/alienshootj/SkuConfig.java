/*
 * Parallel arrays describing five in-app products. One index, as stored in selectedIndex, picks
 * the same item in each; for example, index 1 is "coin0" at 0.99 with quantity 2.
 */
package com.fenvolio.alienshootj;

public final class SkuConfig
{
	public static final String[] titles = {"300K & 600 Gems", "40k Coins", "4000k Coins", "60 Gems", "800 Gems"};
	public static final double[] prices = {19.99, 0.99, 6.99, 1.99, 19.99};
	public static final String[] skus = {"package", "coin0", "coin1", "gem0", "gem1"};
	public static final int[] ids = {0, 1, 2, 3, 4};
	public static final int[] quantities = {1, 2, 3, 4, 5};
}
