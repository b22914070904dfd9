/*
 * Starts form-style HTTP requests on the shared AsyncTask thread pool against fixed API paths.
 * Each request gets the same static extra-parameter list, and the result goes to the caller's
 * callback. UrlConfig holds the base address and paths as mutable statics.
 */
package app.network;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * @noinspection deprecation
 */
public class ApiRequester {
    public Context context;
    public static ApiRequester instance;
    /**
     * The same list object is passed to every request built here, so entries added before a
     * request is built go with it.
     */
    public static List<NameValuePair> extraParams = new ArrayList<>();

    public static class UrlConfig {
        public static String baseUrl = "https://service.example/app/api/";
        public static String dnsPath = "dns";
        public static String responseApiPath = "response_api.php";
    }
    public ApiRequester(Context context) {
        this.context = context;
    }

    public static NameValuePair createParam(String name, String value) {
        return new NameValuePair(name, value);
    }

    public void sendDnsRequest(ResponseCallback<String> responseCallback) {
        HttpRequestTask requestTask = new HttpRequestTask(context,
                UrlConfig.dnsPath,
                1,
                responseCallback,
                "Form",
                extraParams,
                false);
        // THREAD_POOL_EXECUTOR lets requests run concurrently instead of queuing on AsyncTask's
        // serial default executor.
        requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void sendResponseRequest(ResponseCallback<String> responseCallback) {
        HttpRequestTask requestTask = new HttpRequestTask(context,
                UrlConfig.responseApiPath,
                1,
                responseCallback,
                "Form",
                extraParams,
                false);
        requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
