package com.selrefen.android.oc2.network;

/**
 * One name/value pair: a query or body param, or a header, of a ConnectionManager request.
 */
public class NameValue {

    private String name;
    private String value;

    public NameValue(String _name, String _value) {
        name = _name;
        value = _value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
