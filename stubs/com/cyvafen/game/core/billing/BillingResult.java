// Stand-in for the in-app billing library's result (com.cyvafen.game.core.billing.BillingResult).
package com.cyvafen.game.core.billing;

public class BillingResult
{
	/** 0 is success (BILLING_RESPONSE_RESULT_OK), anything else a failure. */
	private final int response;
	private final String message;

	public BillingResult(int response, String message)
	{
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess()
	{
		return response == 0;
	}

	public boolean isFailure()
	{
		return !isSuccess();
	}

	@Override
	public String toString()
	{
		return "BillingResult: " + message + " (response: " + response + ")";
	}
}
