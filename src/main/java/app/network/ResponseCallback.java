/*
 * HttpRequestTask calls one of these per finished request, never both.
 */
package app.network;

/**
 * Gets the outcome of a request on the main thread.
 */
public interface ResponseCallback<T> {
    void onSuccess(T response);

    void onError(String error);
}
