/*
 * Receives the result of an inventory query and only logs it: a failure goes through logError and
 * a success to the debug log. No items are read, and nothing happens once the activity has
 * disposed of its billing helper.
 */
package com.fenvolio.alienshootj;

import android.util.Log;

import com.cyvafen.game.core.billing.BillingResult;
import com.cyvafen.game.core.billing.InventoryFinishedListener;

final class InventoryListener implements InventoryFinishedListener
{
	final MainActivity activity;

	InventoryListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onQueryInventoryFinished(BillingResult result)
	{
		Log.d(activity.tag, "Query inventory finished.");
		if (activity.billingHelper == null)
			return;

		// Is it a failure?
		if (result.isFailure())
		{
			String usermsg = "Failed to query inventory: "
					+ result;
			activity.logError(usermsg);

			return;
		}
		Log.d(activity.tag, "Query inventory was successful.");

	}
}
