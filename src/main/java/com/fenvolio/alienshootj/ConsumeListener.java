/*
 * Handles the end of consuming a purchased item. It logs the outcome and, on success, checks that
 * the consumed SKU matches the one the activity last selected, logging an error otherwise. It
 * grants nothing itself.
 */
package com.fenvolio.alienshootj;

import android.util.Log;

import com.cyvafen.game.core.billing.BillingResult;
import com.cyvafen.game.core.billing.ConsumeFinishedListener;
import com.cyvafen.game.core.billing.Purchase;

final class ConsumeListener implements ConsumeFinishedListener
{
	final MainActivity activity;

	ConsumeListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onConsumeFinished(Purchase purchase, BillingResult result)
	{
		Log.d(activity.tag, "Consumption finished. Purchase: " + purchase
				+ ", result: " + result);

		// if we were disposed of in the meantime, quit.
		if (activity.billingHelper == null)
			return;

		if (result.isSuccess())
		{
			// selectedIndex holds whatever purchase() stored last, so the comparison is against
			// the most recent request.
			if (purchase.getSku().equals(SkuConfig.skus[activity.selectedIndex]))
			{
				System.out.println("mConsumeFinishedListener--------------"
						+ activity.selectedIndex);
			}
			else
			{
				String usermsg = "purchase.getSku() =  " + purchase.getSku()
						+ " GameConst.SKU_ID[" + activity.selectedIndex + "] = "
						+ SkuConfig.skus[activity.selectedIndex];
				activity.logError(usermsg);
			}
		}
		else
		{
			String usermsg = "Error while consuming: " + result;
			activity.logError(usermsg);
		}
	}
}
