/*
 * Holds one form field, whose name and value HttpRequestTask URL-encodes into the body.
 */
package app.network;

/**
 * One form field of a request, made by ApiRequester.createParam.
 */
public class NameValuePair {
    public String name;
    public String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
