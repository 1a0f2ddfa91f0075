/*
 * Sends GET and POST requests with the android-async-http client and adds a shared set of headers.
 * Each call builds a new client through getClient, so headers never carry over between requests.
 * The variants that take a channel hand the serialized parameters to signParams. signParams adds a
 * gateway signature, debug flag, app key, channel, tag and client version before the request goes
 * out.
 */
package com.ixraro.isdk.core.utils;

import android.content.Context;
import android.os.Looper;

import com.ixraro.isdk.core.constant.AppInfoConstants;
import com.ixraro.isdk.core.constant.HttpConstants;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class HttpUtil {

	/**
	 * http get请求处理方法
	 * 
	 * @param context
	 * @param url
	 * @param res
	 */
	public static void get(Context context, String url, AsyncHttpResponseHandler res) {
		// 建立http client
		AsyncHttpClient client = getClient();
		// Unlike the other methods, this one sets only the timeout and sends no signature or app
		// headers.
		client.setTimeout(10000); // 超时10秒
		// The true flag lets requests already running for this context be interrupted.
		client.cancelRequests(context, true); // 取消之前的所有请求

		// 发出请求
		client.get(url, res);

	}


	/**
	 * http get请求处理方法
	 * 
	 * @param context
	 * @param url
	 * @param params
	 * @param res
	 *
	 */
	public static void get(Context context, String url,String channel, RequestParams params, AsyncHttpResponseHandler res) {
		
		// 建立http client
		AsyncHttpClient client = getClient();
		
		LogUtil.d("url:" + url);
		LogUtil.d("params:" + params.toString());
		
		// The signature is computed over params.toString() before the request is sent.
		signParams(client, context,channel, params.toString());
		
		client.cancelRequests(context, true); // 取消之前的所有请求
		
		client.get(url, params, res);
		
	}
	/**
	 * http post请求处理方法
	 * 
	 * @param context
	 * @param url
	 * @param params
	 * @param res
	 *
	 */
	public static void post(Context context, String url,String channel, RequestParams params, AsyncHttpResponseHandler res) {
		// 建立http client
		AsyncHttpClient client = getClient();
		
		LogUtil.d("url:" + url);
		LogUtil.d("params:" + params.toString());
		
		signParams(client, context,channel, params.toString());
		
		client.cancelRequests(context, true); // 取消之前的所有请求
		
		client.post(url, params, res);
		
	}


	public static void post(Context context, String url,String channel, JSONObject params, AsyncHttpResponseHandler res) {
		// 建立http client
		AsyncHttpClient client = getClient();

		LogUtil.d("url:" + url);
		LogUtil.d("params:" + params.toString());

		signParams(client, context,channel, params.toString());

		client.cancelRequests(context, true); // 取消之前的所有请求
		StringEntity se = null;
		try {
			// The body is the same JSON text that signParams signed. If the charset lookup fails,
			// se stays null.
			se = new StringEntity(params.toString(),"UTF-8");

		} catch (UnsupportedCharsetException e) {
			LogUtil.e(e);
		}

		client.post(context, url,se,"application/json;charset=UTF-8",res);

	}
	
	/**
	 * 给请求参数签名
	 * @param client
	 * @param context
	 * @param channel
	 * @param params
	 */
	private static void signParams(AsyncHttpClient client, Context context,String channel, String params) {
		String sign = null;
		
		try {
			 // If signing throws, sign stays null and the header is still added with that value.
			 sign = SignUtil.createGatewaySign(context,params);
		} catch (Exception e) {
			LogUtil.e(e);
		}

		client.setTimeout(10000); // 超时10秒
		client.addHeader(HttpConstants.HTTPCLIENT_HEADER_SIGN, sign);
		String tag = "default";
		// 通过 meta-data 拿到debug模式的值
		String debug = AppInfoConstants.DEBUG_MODE.equals(AppInfoUtil.getDebugMode()) ? "true" : "false";
		client.addHeader(HttpConstants.HTTPCLIENT_HEADER_DEBUG, debug);
		client.addHeader(HttpConstants.HTTPCLIENT_HEADER_APP_KEY, AppInfoUtil.getAppKey());
		client.addHeader(HttpConstants.HTTPCLIENT_HEADER_CHANNEL_ID, channel);

		client.addHeader(HttpConstants.HTTPCLIENT_HEADER_TAG, tag);
		client.addHeader(HttpConstants.HTTPCLIENT_HEADER_VERSION, "1.0");
	}

	/**
	 * 获取 http 请求的客户端对象.
	 * 
	 * @return
	 */
	private static AsyncHttpClient getClient() {
		AsyncHttpClient client;
		// A thread without a Looper cannot receive async callbacks, so it gets SyncHttpClient,
		// which runs the request and its handler on the calling thread.
		if(Looper.myLooper() == null)
			client = new SyncHttpClient();
		else
			client = new AsyncHttpClient();
		return client;
	}
}
