package com.galnovik.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galnovik.baseactivity.BtAPP;

import java.io.ByteArrayOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * A multipart POST to module/action of the news API, done in the constructor (callers run it on
 * a thread of their own): a text part for each key/value pair and, when image is not null, the
 * image as the JPEG file part "pic". The reply goes to the callback on this thread.
 */
public class UploadUtils {

	private static final String BOUNDARY = "----galnovik-upload-boundary";

	/**
	 * keyValues goes in pairs; an odd last key is dropped, unlike UrlFactory, which sends it with
	 * an empty value.
	 */
	public UploadUtils(OnUploadCallBack callBack, Bitmap image, String module, String action, String... keyValues) {
		ConnectivityManager cm = (ConnectivityManager) BtAPP.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// Without a connection no request is made.
		if (net == null || !net.isConnected()) {
			callBack.OnFailHasNetError();
			return;
		}
		CloseableHttpClient client = NetSceneBase.newClient();
		JSONObject reply;
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (int i = 0; i + 1 < keyValues.length; i += 2) {
				write(body, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + keyValues[i]
						+ "\"\r\n\r\n" + keyValues[i + 1] + "\r\n");
			}
			if (image != null) {
				write(body, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"pic\"; filename=\"pic.jpg\""
						+ "\r\nContent-Type: image/jpeg\r\n\r\n");
				// JPEG at quality 90, written straight after the part header.
				image.compress(Bitmap.CompressFormat.JPEG, 90, body);
				write(body, "\r\n");
			}
			// The boundary with the trailing "--" closes the body; the server needs it after the
			// last part.
			write(body, "--" + BOUNDARY + "--\r\n");
			// The pairs travel only in the body; the address carries just module and action.
			HttpPost post = new HttpPost(UrlFactory.GetNewsUrl(module, action));
			post.setHeader("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			post.setEntity(new ByteArrayEntity(body.toByteArray()));
			HttpResponse response = client.execute(post);
			// A reply that is not JSON is caught below and ends in onFailure.
			reply = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
		} catch (Exception e) {
			callBack.onFailure();
			return;
		} finally {
			try {
				client.close();
			} catch (Exception e) {
			}
		}
		// optInt gives 0 when status is missing, so such replies go to onFailureCallback.
		if (reply.optInt("status") == 1) {
			callBack.onSuccess(reply);
		} else {
			callBack.onFailureCallback(reply);
		}
	}

	private static void write(ByteArrayOutputStream out, String text) throws java.io.UnsupportedEncodingException {
		byte[] bytes = text.getBytes("UTF-8");
		out.write(bytes, 0, bytes.length);
	}
}
