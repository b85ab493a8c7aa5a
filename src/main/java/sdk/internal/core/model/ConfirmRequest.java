package sdk.internal.core.model;

/**
 * Confirms a code: token is the OTP token of the send answer, or the request id of an
 * unsubscribe answer.
 */
public class ConfirmRequest {
    public String phoneNumber;
    public String packageName;
    public String code;
    public String token;

    public ConfirmRequest(String phoneNumber, String packageName, String code, String token) {
        this.phoneNumber = phoneNumber;
        this.packageName = packageName;
        this.code = code;
        this.token = token;
    }
}
