package sdk.internal.core.model;

/**
 * Asks for a VAS direct debit mandate with the bank, for the phone number and its VAS token.
 */
public class CreatePaymanRequest {
    public String packageName;
    public String bankId;
    public String phoneNumber;
    public String vasToken;

    public CreatePaymanRequest(String packageName, String bankId, String phoneNumber, String vasToken) {
        this.packageName = packageName;
        this.bankId = bankId;
        this.phoneNumber = phoneNumber;
        this.vasToken = vasToken;
    }
}
