// Stand-in for the in-app billing library's store helper (com.cyvafen.game.core.billing.BillingHelper): an offline store that answers unpaid.
package com.cyvafen.game.core.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Set-up succeeds and the inventory is empty. A purchase fails (nothing is paid) unless a test has
 * called setAnswerPaid(true); then it succeeds with a Purchase of the asked SKU. Like the store,
 * each answer comes later, posted to the main thread.
 */
public class BillingHelper
{
	private static boolean answerPaid = false;
	private final Handler mainThread = new Handler(Looper.getMainLooper());

	/** For tests only: makes purchases answer paid (true) or unpaid (false, the default). */
	public static void setAnswerPaid(boolean paid)
	{
		answerPaid = paid;
	}

	public BillingHelper(Context context, String base64PublicKey)
	{
	}

	public void initialize()
	{
	}

	public void startSetup(final SetupFinishedListener listener)
	{
		mainThread.post(new Runnable()
		{
			public void run()
			{
				listener.onSetupFinished(new BillingResult(0, "Setup successful."));
			}
		});
	}

	/** The inventory is always empty: nothing was ever bought. */
	public void queryInventoryAsync(final InventoryFinishedListener listener)
	{
		mainThread.post(new Runnable()
		{
			public void run()
			{
				listener.onQueryInventoryFinished(new BillingResult(0, "Inventory refresh successful."));
			}
		});
	}

	public void launchPurchaseFlow(final Activity activity, final String sku, String itemType, int requestCode,
			final PurchaseFinishedListener listener, String extraData)
	{
		final boolean paid = answerPaid;
		// The store's own notice: this offline store takes no payment.
		if (!paid)
			new AlertDialog.Builder(activity).setTitle("Store").setMessage("The purchase was not completed.")
					.setPositiveButton("OK", null).show();
		mainThread.post(new Runnable()
		{
			public void run()
			{
				if (paid)
					listener.onPurchaseFinished(new BillingResult(0, "Success"), new Purchase(sku));
				else
					listener.onPurchaseFinished(new BillingResult(1, "User canceled."), null);
			}
		});
	}

	public void consumeAsync(final Purchase purchase, final ConsumeFinishedListener listener)
	{
		mainThread.post(new Runnable()
		{
			public void run()
			{
				listener.onConsumeFinished(purchase, new BillingResult(0, "Successful consume of sku " + purchase.getSku()));
			}
		});
	}

	/** No store activity is ever started, so no result is ours. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		return false;
	}

	public void dispose()
	{
	}
}
