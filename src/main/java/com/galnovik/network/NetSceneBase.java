package com.galnovik.network;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * One GET of targetUrl (a POST of the form, when SetForm gave one), run on the pool: the reply's
 * entity goes to doReceive, its result to onSuccess; a failed request or a reply other than 200
 * goes to onFailed (-2 when no reply came, else the HTTP status). With callBackOnMain (the default) onSuccess and onFailed run on the
 * main thread.
 */
public abstract class NetSceneBase<T> implements Runnable {

	protected String targetUrl;
	/** Fields sent in the request's body, so that they stay out of its address (passwords). */
	private List<NameValuePair> form;
	/** Why the last request failed. */
	protected Throwable failure;
	private Handler mainHandler;

	public NetSceneBase() {
		this(true);
	}

	public NetSceneBase(boolean callBackOnMain) {
		if (callBackOnMain) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
	}

	protected abstract void onFailed(int status);

	/** Sends these key, value pairs in the body of a POST to targetUrl. */
	protected void SetForm(String... keyValues) {
		form = new ArrayList<NameValuePair>();
		for (int i = 0; i < keyValues.length; i += 2) {
			form.add(new BasicNameValuePair(keyValues[i], keyValues[i + 1]));
		}
	}

	protected abstract T doReceive(HttpEntity httpEntity);

	protected abstract void onSuccess(T result);

	@Override
	public void run() {
		CloseableHttpClient client = newClient();
		try {
			HttpUriRequest request = new HttpGet(targetUrl);
			if (form != null) {
				HttpPost post = new HttpPost(targetUrl);
				post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
				request = post;
			}
			HttpResponse response = client.execute(request);
			int code = response.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				final T result = doReceive(response.getEntity());
				deliver(new Runnable() {
					public void run() {
						onSuccess(result);
					}
				});
			} else {
				fail(code, new HttpResponseException(code, response.getStatusLine().getReasonPhrase()));
			}
		} catch (Exception e) {
			fail(-2, e);
		} finally {
			try {
				client.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * A client for the plain-HTTP back-end of api_host. (Its TLS part is left out: it clashes
	 * with the older org.apache.http classes that Android itself carries.) Paths go as built: an
	 * empty value's "//" stays.
	 */
	static CloseableHttpClient newClient() {
		return HttpClientBuilder.create().setDefaultRequestConfig(RequestConfig.custom().setNormalizeUri(false).build()).setConnectionManager(new BasicHttpClientConnectionManager(
				RegistryBuilder.<ConnectionSocketFactory> create().register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
				.build();
	}

	private void fail(final int status, Throwable t) {
		failure = t;
		deliver(new Runnable() {
			public void run() {
				onFailed(status);
			}
		});
	}

	private void deliver(Runnable r) {
		if (mainHandler != null) {
			mainHandler.post(r);
		} else {
			r.run();
		}
	}
}
