package sdk.internal.core.model;

/**
 * The VAS state of a phone number, a CoreHillaVasActiveType value.
 */
public class ActiveUserResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public int state;
    }
}
