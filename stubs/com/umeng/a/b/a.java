// Stand-in for Umeng analytics' session calls (com.umeng.a.b.a): records nothing.
package com.umeng.a.b;

import android.content.Context;

public final class a
{
	/** Session pause. */
	public static void a(Context context)
	{
	}

	/** Session resume. */
	public static void b(Context context)
	{
	}

	/** Start-up. */
	public static void c(Context context)
	{
	}
}
