package ir.lornelix.core.hillarest.rest;

/**
 * Both methods are called on the main thread. onResponse gets every HTTP answer, whatever its
 * code; onFailure gets a HillaRestErrorType string when no answer could be read.
 */
public interface HillaRestCallback<T> {
    void onResponse(HillaRestResponse<T> response);

    void onFailure(Throwable t, String message);
}
