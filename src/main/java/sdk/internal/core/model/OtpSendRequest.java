package sdk.internal.core.model;

/**
 * Asks for a code sent to the phone number.
 */
public class OtpSendRequest {
    public String phoneNumber;
    public String packageName;

    public OtpSendRequest(String phoneNumber, String packageName) {
        this.phoneNumber = phoneNumber;
        this.packageName = packageName;
    }
}
