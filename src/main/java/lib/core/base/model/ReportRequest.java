package lib.core.base.model;

/**
 * Asks for the VAS report of one device (cid).
 */
public class ReportRequest {
    public String cid;
    public String apiKey;

    public ReportRequest(String cid, String apiKey) {
        this.cid = cid;
        this.apiKey = apiKey;
    }
}
