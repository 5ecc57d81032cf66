/*
 * Called by PurchaseListener after a purchase of the selected SKU succeeds.
 */
package com.fenvolio.alienshootj;

public interface PurchaseCallback
{
	public void onPurchased();
}
