// Stand-in for the in-app billing library's consume callback (com.cyvafen.game.core.billing.ConsumeFinishedListener).
package com.cyvafen.game.core.billing;

public interface ConsumeFinishedListener
{
	void onConsumeFinished(Purchase purchase, BillingResult result);
}
