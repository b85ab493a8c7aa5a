/*
 * Wraps one HillaRestHttpConnection so that API classes can send requests through request, or
 * through post with the method fixed to "POST". Every call passes straight to execute, so its
 * threading and callback rules apply unchanged.
 */
package ir.lornelix.core.hillarest.rest.base;

import ir.lornelix.core.hillarest.rest.HillaRestCallback;
import ir.lornelix.core.hillarest.rest.HillaRestHttpConnection;

import java.util.List;

/**
 * Base of the API classes: every request goes through the one connection given here.
 */
public class HillaRestBaseCallApi {
    private final HillaRestHttpConnection connection;

    public HillaRestBaseCallApi(HillaRestHttpConnection connection) {
        this.connection = connection;
    }

    /**
     * Takes the method after the params, while execute takes it first, so the arguments are
     * reordered here.
     */
    public <T> void request(String path, Class<T> clazz, Object body, List<HillaRestParamModel> params, String method, HillaRestCallback<T> callback) {
        connection.execute(method, path, clazz, body, params, callback);
    }

    public <T> void post(String path, Class<T> clazz, Object body, List<HillaRestParamModel> params, HillaRestCallback<T> callback) {
        request(path, clazz, body, params, "POST", callback);
    }
}
