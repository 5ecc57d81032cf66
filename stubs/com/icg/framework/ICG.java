// Stand-in for the ICG engine's activity base (com.icg.framework.ICG); the native GL calls do nothing.
package com.icg.framework;

import android.app.Activity;
import android.os.Bundle;

public class ICG extends Activity
{
	/** The live engine activity; images load from its assets. */
	static Activity current = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		current = this;
	}

	/** Native GL set-up in the engine: nothing to do without the native library. */
	public void nativeInitGL(String apkPath, int width, int height)
	{
	}

	/** Native GL viewport change in the engine: nothing to do without the native library. */
	public void nativeResize(int width, int height)
	{
	}
}
