/*
 * Receives a finished task's result; SendDataTask passes its response string here.
 */
package com.cg.android.danceboothipl.network;

public interface ResultCallback
{
	void onResult(Object result);
}
