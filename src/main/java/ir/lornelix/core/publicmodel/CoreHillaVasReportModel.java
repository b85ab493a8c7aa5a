package ir.lornelix.core.publicmodel;

/**
 * The VAS report of one user (cid): how many times the service charged them and the total amount.
 */
public class CoreHillaVasReportModel {
    private final String cid;
    private final int count;
    private final long amount;

    public CoreHillaVasReportModel(String cid, int count, long amount) {
        this.cid = cid;
        this.count = count;
        this.amount = amount;
    }

    public String getCid() {
        return cid;
    }

    public int getCount() {
        return count;
    }

    public long getAmount() {
        return amount;
    }
}
