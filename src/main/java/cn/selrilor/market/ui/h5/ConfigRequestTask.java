/*
 * Fetches configuration JSON with an HTTP GET and reports the result to an H5ConfigCallback. A 200
 * response body is read as UTF-8, parsed into a new H5Config and passed to onLoaded. Any other
 * status, or a protocol or I/O failure, calls onError instead. Both callbacks run on the thread
 * executing this task, and a null callback is skipped.
 */
package cn.selrilor.market.ui.h5;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

class ConfigRequestTask implements Runnable {

	private final String url;
	private final H5ConfigCallback callback;

	ConfigRequestTask(String url, H5ConfigCallback callback) {
		this.url = url;
		this.callback = callback;
	}

	@Override
	public void run() {
		HttpGet httpRequst = new HttpGet(url);
		try {
			HttpResponse httpResponse = new DefaultHttpClient()
					.execute(httpRequst);

			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// Buffering reads the whole body before it is converted to text.
				HttpEntity httpEntity = new BufferedHttpEntity(
						httpResponse.getEntity());
				String result = EntityUtils.toString(httpEntity, "UTF-8");

				H5Config config = new H5Config();
				// parseJson catches its own JSON errors, so a malformed body still reaches
				// onLoaded with default or partly set fields.
				config.parseJson(result);
				if (callback != null) {
					callback.onLoaded(config);
				}
			} else if (callback != null) {
				callback.onError();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onError();
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onError();
			}
		}
	}

}
