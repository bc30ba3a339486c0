package com.wellenix.slidecard;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Sends GET requests to the news service (version 1 of its API). The system property
 * "slidecard.newsUrl" points it at another base address, such as the stand-in in stubs/.
 */
public class HttpUtils {
    private static final String BASE_URL = "https://newsapi.org/v1/";

    private static AsyncHttpClient client = new AsyncHttpClient();

    /**
     * The handler's callbacks come back on the thread that created it.
     */
    public static void get(String url, RequestParams params, JsonHttpResponseHandler responseHandler) {
        client.get(System.getProperty("slidecard.newsUrl", BASE_URL) + url, params, responseHandler);
    }
}
