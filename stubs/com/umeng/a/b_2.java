// Stand-in for Umeng analytics' page timing (com.umeng.a.b_2): records nothing.
package com.umeng.a;

public final class b_2
{
	/** Page start. */
	public static void a(String page)
	{
	}

	/** Page end. */
	public static void b(String page)
	{
	}
}
