package ir.lornelix.core.hillarest.rest;

/**
 * An HTTP answer: its code, its message and the body read into the model, or null when the body
 * was empty or not the model's JSON.
 */
public class HillaRestResponse<T> {
    private final int code;
    private final String message;
    private final T body;

    public HillaRestResponse(int code, String message, T body) {
        this.code = code;
        this.message = message;
        this.body = body;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public T body() {
        return body;
    }
}
