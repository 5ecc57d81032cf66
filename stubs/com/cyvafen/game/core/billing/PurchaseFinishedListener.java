// Stand-in for the in-app billing library's purchase callback (com.cyvafen.game.core.billing.PurchaseFinishedListener).
package com.cyvafen.game.core.billing;

public interface PurchaseFinishedListener
{
	/** purchase is null when the result is a failure. */
	void onPurchaseFinished(BillingResult result, Purchase purchase);
}
