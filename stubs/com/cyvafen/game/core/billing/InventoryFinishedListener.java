// Stand-in for the in-app billing library's inventory callback (com.cyvafen.game.core.billing.InventoryFinishedListener).
package com.cyvafen.game.core.billing;

public interface InventoryFinishedListener
{
	void onQueryInventoryFinished(BillingResult result);
}
