/*
 * A name and value pair that HillaRestHttpConnection.query URL-encodes into the query string. A
 * null value is sent as an empty one.
 */
package ir.lornelix.core.hillarest.rest.base;

/**
 * One query parameter of a request.
 */
public class HillaRestParamModel {
    private final String name;
    private final String value;

    public HillaRestParamModel(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
