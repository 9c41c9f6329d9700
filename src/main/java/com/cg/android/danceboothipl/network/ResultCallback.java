package com.cg.android.danceboothipl.network;

/**
 * Receives the task result on the UI thread, either the server body or an error message.
 */
public abstract interface ResultCallback
{
	public abstract void onResult(Object result);
}
