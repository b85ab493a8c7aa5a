package sdk.internal.core.model;

/**
 * A VAS subscriber: the phone number with its VAS token.
 */
public class UnsubscribeRequest {
    public String phoneNumber;
    public String packageName;
    public String vasToken;

    public UnsubscribeRequest(String phoneNumber, String packageName, String vasToken) {
        this.phoneNumber = phoneNumber;
        this.packageName = packageName;
        this.vasToken = vasToken;
    }
}
