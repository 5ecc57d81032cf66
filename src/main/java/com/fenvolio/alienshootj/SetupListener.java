package com.fenvolio.alienshootj;

import android.util.Log;

import com.cyvafen.game.core.billing.BillingResult;
import com.cyvafen.game.core.billing.SetupFinishedListener;

/**
 * Billing set-up answer: on success billing is marked ready and the inventory is queried; a failure
 * is only logged, and purchases then show the network notice.
 */
final class SetupListener implements SetupFinishedListener
{
	final MainActivity activity;

	SetupListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onSetupFinished(BillingResult result)
	{
		Log.d(activity.tag, "Setup finished.");
		// On failure billingReady is left as it was and no inventory is queried.
		if (!result.isSuccess())
		{
			activity.logError("Problem setting up in-app billing: " + result);
			return;
		}
		// if we were disposed of in the meantime, quit.
		if (activity.billingHelper == null)
			return;
		// This is set only after the disposed check, so a dropped helper is never marked ready.
		activity.billingReady = true;
		Log.d(activity.tag, "Setup successful. Querying inventory.");
		activity.billingHelper.queryInventoryAsync(activity.inventoryListener);
	}
}
