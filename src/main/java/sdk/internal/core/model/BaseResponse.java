package sdk.internal.core.model;

/**
 * A v4 answer's status: the server's code and message, and its time in seconds.
 */
public class BaseResponse {
    public Status status;

    public static class Status {
        public int code;
        public String message;
        public long timestamp;
    }
}
