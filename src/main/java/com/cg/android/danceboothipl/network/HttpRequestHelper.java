package com.cg.android.danceboothipl.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

import com.cg.android.danceboothipl.utils.AppUtils;

/**
 * Minimal form-POST client that returns the response body as a string.
 */
public final class HttpRequestHelper
{
	/**
	 * Reads the whole stream line by line and re-adds a "\n" after each line, so the result always
	 * ends with a newline if any text was read.
	 */
	private static String readStream(InputStream paramInputStream,
			long paramLong) throws IOException
	{
		// Content length is -1 when unknown and 0 for an empty body; both fall back to a
		// 1000-character buffer.
		if (paramLong <= 0L)
		{
			paramLong = 1000L;
		} else
		{
			paramLong += 1L;
		}
		BufferedReader localBufferedReader = new BufferedReader(
				new InputStreamReader(paramInputStream),
				(int) paramLong);
		StringBuilder localStringBuilder = new StringBuilder();
		try
		{
			while (true)
			{
				String str = localBufferedReader.readLine();
				if (str == null)
					break;
				localStringBuilder.append(str + "\n");
			}
		} catch (IOException localIOException1)
		{
			// A body cut off while it is read is a failed request, not a shorter answer.
			throw localIOException1;
		} finally
		{
			try
			{
				paramInputStream.close();
			} catch (IOException localIOException2)
			{
			}
		}
		return localStringBuilder.toString();
	}

	/**
	 * Returns the literal "httpError" for any non-200 status, null when there is no body, and the
	 * body text otherwise.
	 */
	public static String postForm(String paramString, List paramList)
			throws IOException, URISyntaxException
	{
		DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
		HttpPost localHttpPost = new HttpPost(paramString);
		localHttpPost.setEntity(new UrlEncodedFormEntity(paramList));
		HttpResponse localHttpResponse = localDefaultHttpClient
				.execute(localHttpPost);
		StatusLine localStatusLine = localHttpResponse.getStatusLine();
		new StringBuilder(String.valueOf(localStatusLine.getStatusCode()))
				.append(localStatusLine.getReasonPhrase()).toString();
		AppUtils.noOp();
		String localObject2;
		// Redirect and other 2xx codes also count as "httpError".
		if (localStatusLine.getStatusCode() != 200)
		{
			localObject2 = "httpError";
		} else
		{
			HttpEntity localHttpEntity = localHttpResponse.getEntity();
			if (localHttpEntity != null)
				localObject2 = readStream(localHttpEntity.getContent(),
						localHttpEntity.getContentLength());
			else
				localObject2 = null;
		}
		localDefaultHttpClient.getConnectionManager().shutdown();
		return localObject2;
	}
}
