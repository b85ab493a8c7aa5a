package sdk.internal.core.model;

/**
 * The answer to an OTP send or check: the token, when the code expires (milliseconds) and how
 * long to wait before a resend (seconds); or an error.
 */
public class OtpResponse {
    public Data data;
    public BaseResponse.Status error;

    public static class Data {
        public String token;
        public long expiresAt;
        public int resendSeconds;
    }
}
