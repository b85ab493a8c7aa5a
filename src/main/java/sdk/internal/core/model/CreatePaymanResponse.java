package sdk.internal.core.model;

/**
 * Error code 234 carries the direct debit page in debitInfo.
 */
public class CreatePaymanResponse {
    public BaseResponse.Status error;
    public DebitInfo debitInfo;

    public static class DebitInfo {
        public String url;
    }
}
