/*
 * Posts one form field to a URL off the UI thread and hands the reply to a ResultCallback, while a
 * wait dialog covers the request. The first execute argument is sent as the value of the field
 * named paramName. sendData returns 1 for a usable reply and -1 otherwise; on -1 onPostExecute
 * replaces the response with a localized connection-failure message before calling the callback.
 */
package com.cg.android.danceboothipl.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.cg.android.danceboothipl.R;
import com.cg.android.danceboothipl.utils.AppUtils;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;

public final class SendDataTask extends AsyncTask
{
	private String response;
	private Context context;
	private ProgressDialog progressDialog;
	private boolean cancelable;
	private String url;
	private String paramName;
	private ResultCallback callback;

	public SendDataTask(Context context, String url,
			String paramName, ResultCallback callback)
	{
		this.context = context;
		this.url = url;
		this.paramName = paramName;
		this.cancelable = false;
		this.callback = callback;
	}

	private Integer sendData(String[] parameters)
	{
		// Stays -1 unless a non-null reply other than the "httpError" marker arrives; any
		// exception leaves it at -1, with response holding whatever it held before the failure.
		int result = -1;
		try
		{
			ArrayList params = new ArrayList();
			params.add(new BasicNameValuePair(this.paramName,
					parameters[0]));
			String message = "sendData " + params;
			AppUtils.noOp();
			this.response = HttpRequestHelper.postForm(this.url,
					params);
			AppUtils.noOp();
			if ((this.response != null)
					&& (this.response.compareTo("httpError") != 0))
			{
				result = 1;
			}
		} catch (ClientProtocolException e)
		{
			e.toString();
			AppUtils.noOp();
		} catch (URISyntaxException e)
		{
			e.toString();
			AppUtils.noOp();
		} catch (IOException e)
		{
			e.toString();
			AppUtils.noOp();
		} catch (Exception e)
		{
			e.toString();
			AppUtils.noOp();
		}
		return result;
	}

	protected final Object doInBackground(Object... parameters)
	{
		// Only the first element of the argument array is sent, and the array itself must be a
		// String array for the cast to succeed.
		return sendData((String[]) parameters);
	}

	protected final void onPostExecute(Object parameter)
	{
		Integer status = (Integer) parameter;
		if ((!this.cancelable) && (this.progressDialog != null))
			this.progressDialog.dismiss();
		if (-1 == status.intValue())
		{
			this.response = this.context.getResources().getString(
					R.string.ServerConnFailure);
		}
		this.callback.onResult(this.response);
	}

	protected final void onPreExecute()
	{
		if (!this.cancelable)
		{
			this.progressDialog = new ProgressDialog(this.context);
			this.progressDialog.setMessage(this.context.getResources()
					.getString(R.string.Pleasewait));
			this.progressDialog.setCancelable(this.cancelable);
			this.progressDialog.show();
		}
	}
}
