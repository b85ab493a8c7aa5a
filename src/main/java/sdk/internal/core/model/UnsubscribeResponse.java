package sdk.internal.core.model;

/**
 * The answer to an unsubscribe request: the id the confirm call sends back, when its code
 * expires (milliseconds) and the resend delay (seconds).
 */
public class UnsubscribeResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public String requestId;
        public long expireTime;
        public int resendTime;
    }
}
