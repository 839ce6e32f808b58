/*
 * Uploads a file on a pool thread: parseResponse posts the prepared params to a fixed upload
 * endpoint and returns the url string from the JSON reply as the result.
 */
package cn.selrilor.market.proxy;

import cn.selrilor.common.request.NetworkManager;
import cn.selrilor.common.request.RequestParams;
import cn.selrilor.common.request.client.RequestTask;
import cn.selrilor.common.request.client.ResponseHandler;
import cn.selrilor.common.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传文件任务，返回服务器给出的文件地址。
 */
class UploadTask  extends RequestTask<Object>{

	final DefaultRequestProxy outer;

	private final RequestParams params ;
	
	UploadTask(DefaultRequestProxy outer, ResponseHandler responseHandler,RequestParams params) {
		super(responseHandler);
		this.outer = outer;
		this.params = params;
	}

	@Override
	public Object parseResponse() throws JSONException {
		
		// A reply that is not JSON, or that has no url key, makes parseResponse throw
		// JSONException.
		String json = NetworkManager.getInstance().post("https://files.example/uploadServlet", params);
		JSONObject jsonObject = new JSONObject(json);
		Logger.logInfo("==========josn:"+json);
		String ss = jsonObject.getString("url");
		Logger.logInfo("==========ss:"+ss);
		return ss;
	}

	@Override
	protected boolean validate(Object result) {
		// Every parsed result is accepted.
		return true;
	}
}
