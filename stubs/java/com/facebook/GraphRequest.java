/*
 * Stand-in for the Facebook SDK: sends a Graph API request over HTTP to the Graph server named by
 * the system property "facebook.graph_url" (the stub server by default) and hands its body to the
 * callback on the caller's looper.
 */
package com.facebook;

import android.os.Bundle;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public static String getGraphUrl() {
        return System.getProperty("facebook.graph_url", "http://127.0.0.1:8765");
    }

    /**
     * Returns nothing in this stub, while the SDK's executeAsync returns the GraphRequestAsyncTask
     * it started.
     */
    public void executeAsync() {
        RequestParams params = new RequestParams();
        for (String key : parameters.keySet()) {
            params.put(key, String.valueOf(parameters.get(key)));
        }
        if (accessToken != null) {
            params.put("access_token", accessToken.getToken());
        }
        TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                callback.onCompleted(new GraphResponse(responseString));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed request reaches the callback like a success, holding only the body; the
                // SDK's GraphResponse carries a FacebookRequestError instead.
                callback.onCompleted(new GraphResponse(responseString));
            }
        };
        AsyncHttpClient client = new AsyncHttpClient();
        if (httpMethod == HttpMethod.POST) {
            client.post(getGraphUrl() + graphPath, params, handler);
        } else {
            client.get(getGraphUrl() + graphPath, params, handler);
        }
    }
}
