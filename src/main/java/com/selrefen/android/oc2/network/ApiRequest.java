package com.selrefen.android.oc2.network;

/**
 * One entry of ConnectionManager's endpoint table: the name callers look it up by, a label
 * describing the screen that uses it (for the reader of the table only), the URL (which may hold "{name}" placeholders), whether it
 * needs the login session, whether it is sent directly, and the HTTP method ("GET", "POST", "PUT").
 */
public class ApiRequest {

    private String name;
    private String url;
    private boolean authRequired;
    private boolean directRequest;
    private String method;

    public ApiRequest(String _name, String _label, String _url, boolean _authRequired, boolean _directRequest,
                      String _method) {
        name = _name;
        url = _url;
        authRequired = _authRequired;
        directRequest = _directRequest;
        method = _method;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAuthRequired() {
        return authRequired;
    }

    public boolean isDirectRequest() {
        return directRequest;
    }

    public String getMethod() {
        return method;
    }
}
