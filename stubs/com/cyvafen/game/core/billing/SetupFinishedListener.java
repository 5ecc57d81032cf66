// Stand-in for the in-app billing library's setup callback (com.cyvafen.game.core.billing.SetupFinishedListener).
package com.cyvafen.game.core.billing;

public interface SetupFinishedListener
{
	void onSetupFinished(BillingResult result);
}
