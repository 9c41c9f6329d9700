/*
 * Sends a form-encoded POST with Apache HttpClient and returns the reply as text: the string
 * "httpError" for any status other than 200, null when a 200 response has no entity, otherwise the
 * body read line by line. A new client is built for each call, and its connection manager is shut
 * down before returning.
 */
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

public final class HttpRequestHelper
{
	private static String readStream(InputStream stream,
			long contentLength) throws IOException
	{
		// The content length sizes the reader's buffer: zero or a negative length gives 1000
		// characters, while a length of 512 gives 513.
		if (contentLength <= 0L)
		{
			contentLength = 1000L;
		} else
		{
			contentLength += 1L;
		}
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(stream),
				(int) contentLength);
		StringBuilder builder = new StringBuilder();
		try
		{
			while (true)
			{
				String line = reader.readLine();
				if (line == null)
					break;
				// Each line gets a newline appended, so the result always ends with one, and
				// carriage-return line endings come back as plain newlines.
				builder.append(line + "\n");
			}
		} catch (IOException e)
		{
			// A body cut off while it is read is a failed request, not a shorter answer.
			throw e;
		} finally
		{
			try
			{
				stream.close();
			} catch (IOException ignore)
			{
			}
		}
		return builder.toString();
	}

	public static String postForm(String url, List params)
			throws IOException, URISyntaxException
	{
		DefaultHttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);
		post.setEntity(new UrlEncodedFormEntity(params));
		HttpResponse response = client
				.execute(post);
		StatusLine statusLine = response.getStatusLine();
		new StringBuilder(String.valueOf(statusLine.getStatusCode()))
				.append(statusLine.getReasonPhrase()).toString();
		AppUtils.noOp();
		String body;
		if (statusLine.getStatusCode() != 200)
		{
			body = "httpError";
		} else
		{
			HttpEntity entity = response.getEntity();
			if (entity != null)
				body = readStream(entity.getContent(),
						entity.getContentLength());
			else
				body = null;
		}
		client.getConnectionManager().shutdown();
		return body;
	}
}
