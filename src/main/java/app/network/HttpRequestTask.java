/*
 * The constructor only stores its arguments; once the task is executed, doInBackground does all
 * the network work on a worker thread and either returns the reply text or leaves a message in
 * error and returns null. onPostExecute then checks error, not the returned value, to pick onError
 * or onSuccess, so error is the one piece of state handed from the worker thread to the main
 * thread.
 */
package app.network;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Sends one request to ApiRequester.UrlConfig.baseUrl + path and hands the reply body, or what went
 * wrong, to the callback on the main thread.
 *
 * @noinspection deprecation
 */
public class HttpRequestTask extends AsyncTask<Void, Void, String> {
    public Context context;
    public String path;
    /**
     * Volley's numbering: 0 GET, 1 POST.
     */
    public int method;
    public ResponseCallback<String> responseCallback;
    /**
     * "Form" sends the params as an application/x-www-form-urlencoded body.
     */
    public String bodyType;
    public List<NameValuePair> params;
    /**
     * Both callers pass false; nothing here reads it.
     */
    public boolean flag;
    /**
     * Set by the background work when the request failed.
     */
    public String error;

    public HttpRequestTask(Context context, String path, int method, ResponseCallback<String> responseCallback,
                           String bodyType, List<NameValuePair> params, boolean flag) {
        this.context = context;
        this.path = path;
        this.method = method;
        this.responseCallback = responseCallback;
        this.bodyType = bodyType;
        this.params = params;
        this.flag = flag;
    }

    @Override
    protected String doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        try {
            // This is plain concatenation: a base ending in /app/api/ plus a path such as dns
            // gives a URL ending in /app/api/dns, so the base needs its trailing slash.
            connection = (HttpURLConnection) new URL(ApiRequester.UrlConfig.baseUrl + path).openConnection();
            // Any number other than 1 gives GET, so an unknown method value never fails here.
            connection.setRequestMethod(method == 1 ? "POST" : "GET");
            // Calling equals on the literal lets bodyType be null; with any other type no body is
            // written, even for POST, and params is never read.
            if ("Form".equals(bodyType)) {
                StringBuilder body = new StringBuilder();
                for (NameValuePair param : params) {
                    // The & goes only between pairs, so a=1 and b=2 give a=1&b=2; an empty list
                    // still writes a zero-length body.
                    if (body.length() > 0)
                        body.append('&');
                    body.append(URLEncoder.encode(param.name, "UTF-8")).append('=')
                            .append(URLEncoder.encode(param.value, "UTF-8"));
                }
                // These must be set before getOutputStream connects, and the body must be written
                // before getResponseCode, which sends the request.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            // This check comes before getInputStream, which throws for error statuses, so the
            // callback gets short text such as HTTP 404 rather than an exception string.
            if (status >= 400) {
                error = "HTTP " + status;
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            error = e.toString();
            return null;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    @Override
    protected void onPostExecute(String response) {
        // A set error always wins, and every path that returns null also sets error, so onSuccess
        // never gets null.
        if (error != null)
            responseCallback.onError(error);
        else
            responseCallback.onSuccess(response);
    }
}
