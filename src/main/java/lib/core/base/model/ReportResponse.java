package lib.core.base.model;

import sdk.internal.core.model.BaseResponse;

/**
 * The VAS report: how many times the service charged the cid, and the total amount.
 */
public class ReportResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public String cid;
        public int count;
        public long amount;
    }
}
