// Stand-in for the in-app billing library's purchase (com.cyvafen.game.core.billing.Purchase).
package com.cyvafen.game.core.billing;

public class Purchase
{
	private final String sku;

	public Purchase(String sku)
	{
		this.sku = sku;
	}

	public String getSku()
	{
		return sku;
	}

	@Override
	public String toString()
	{
		return "Purchase: " + sku;
	}
}
