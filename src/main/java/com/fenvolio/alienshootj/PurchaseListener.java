/*
 * Handles the end of a purchase flow. A failure is logged and handling stops there. On success, a
 * SKU matching the activity's selectedIndex is consumed asynchronously through ConsumeListener and
 * the game is told through purchaseCallback, while a mismatch is only logged.
 */
package com.fenvolio.alienshootj;

import android.util.Log;

import com.cyvafen.game.core.billing.BillingResult;
import com.cyvafen.game.core.billing.Purchase;
import com.cyvafen.game.core.billing.PurchaseFinishedListener;

final class PurchaseListener implements PurchaseFinishedListener
{
	final MainActivity activity;

	PurchaseListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onPurchaseFinished(BillingResult result, Purchase purchase)
	{
		Log.d(activity.tag, "Purchase finished: " + result
				+ ", purchase: " + purchase);
		if (activity.billingHelper == null)
			return;

		if (result.isFailure())
		{
			String usermsg = "Error purchasing: "
					+ result;
			activity.logError(usermsg);
			return;
		}
		Log.d(activity.tag, "Purchase successful.");

		if (purchase.getSku().equals(
				SkuConfig.skus[activity.selectedIndex]))
		{
			System.out
					.println("mPurchaseFinishedListener--------------"
							+ activity.selectedIndex);
			// Consuming lets the same item be bought again; the callback below runs right after
			// consumption starts, without waiting for it to finish.
			activity.billingHelper.consumeAsync(purchase,
					activity.consumeListener);
			// purchaseCallback must have been set through setPurchaseCallback beforehand, or this
			// throws a NullPointerException.
			activity.purchaseCallback.onPurchased();
		}
		else
		{
			String usermsg = "purchase.getSku() =  "
					+ purchase.getSku() + " SKU_ID.SKU_ID["
					+ activity.selectedIndex + "] = "
					+ SkuConfig.skus[activity.selectedIndex];
			activity.logError(usermsg);
		}
	}
}
