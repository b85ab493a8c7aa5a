/*
 * Holds the transaction details carried in a send response: transaction id and URL, terminal title
 * and id, amount, mobile, wage, description, and four flags named mpl, ipg, wallet and
 * directdebit, all bound by Gson to JSON keys. The object can be flattened into a Parcel and
 * rebuilt; writeToParcel and the protected constructor walk eight strings and then four booleans
 * in the same order, so both must change together.
 */
package ir.lornelix.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TransactionSendModel implements Parcelable {
    @SerializedName("transaction_id")
    private String transactionId;
    @SerializedName("transaction_url")
    private String transactionUrl;
    @SerializedName("terminal_title")
    private String terminalTitle;
    @SerializedName("terminal_id")
    private String terminalId;
    /**
     * Amount and wage are Strings here, unlike the long amount in SendBodyModel, so arithmetic on
     * them needs parsing first; Gson reads a JSON number such as 1000 into the text "1000".
     */
    @SerializedName("amount")
    private String amount;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("wage")
    private String wage;
    @SerializedName("description")
    private String description;
    /**
     * The four flags are primitives, so a key missing from the JSON leaves the flag false.
     */
    @SerializedName("mpl")
    private boolean mpl;
    @SerializedName("ipg")
    private boolean ipg;
    @SerializedName("wallet")
    private boolean wallet;
    @SerializedName("directdebit")
    private boolean directdebit;

    /**
     * Takes all twelve values in declaration order: eight strings, then the four flags in the
     * order mpl, ipg, wallet, directdebit.
     */
    public TransactionSendModel(String transactionId, String transactionUrl, String terminalTitle, String terminalId, String amount, String mobile, String wage, String description, boolean mpl, boolean ipg, boolean wallet, boolean directdebit) {
        this.transactionId = transactionId;
        this.transactionUrl = transactionUrl;
        this.terminalTitle = terminalTitle;
        this.terminalId = terminalId;
        this.amount = amount;
        this.mobile = mobile;
        this.wage = wage;
        this.description = description;
        this.mpl = mpl;
        this.ipg = ipg;
        this.wallet = wallet;
        this.directdebit = directdebit;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionUrl() {
        return transactionUrl;
    }

    public void setTransactionUrl(String transactionUrl) {
        this.transactionUrl = transactionUrl;
    }

    public String getTerminalTitle() {
        return terminalTitle;
    }

    public void setTerminalTitle(String terminalTitle) {
        this.terminalTitle = terminalTitle;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getWage() {
        return wage;
    }

    public void setWage(String wage) {
        this.wage = wage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isMpl() {
        return mpl;
    }

    public void setMpl(boolean mpl) {
        this.mpl = mpl;
    }

    public boolean isIpg() {
        return ipg;
    }

    public void setIpg(boolean ipg) {
        this.ipg = ipg;
    }

    public boolean isWallet() {
        return wallet;
    }

    public void setWallet(boolean wallet) {
        this.wallet = wallet;
    }

    public boolean isDirectdebit() {
        return directdebit;
    }

    public void setDirectdebit(boolean directdebit) {
        this.directdebit = directdebit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.transactionId);
        dest.writeString(this.transactionUrl);
        dest.writeString(this.terminalTitle);
        dest.writeString(this.terminalId);
        dest.writeString(this.amount);
        dest.writeString(this.mobile);
        dest.writeString(this.wage);
        dest.writeString(this.description);
        // Each flag is stored as one byte, 1 for true and 0 for false, after all eight strings.
        dest.writeByte(this.mpl ? (byte) 1 : (byte) 0);
        dest.writeByte(this.ipg ? (byte) 1 : (byte) 0);
        dest.writeByte(this.wallet ? (byte) 1 : (byte) 0);
        dest.writeByte(this.directdebit ? (byte) 1 : (byte) 0);
    }

    protected TransactionSendModel(Parcel in) {
        // The eight strings come back first, in the exact order they were written; a null written
        // by writeString reads back as null.
        this.transactionId = in.readString();
        this.transactionUrl = in.readString();
        this.terminalTitle = in.readString();
        this.terminalId = in.readString();
        this.amount = in.readString();
        this.mobile = in.readString();
        this.wage = in.readString();
        this.description = in.readString();
        // Any nonzero byte counts as true, so mpl written as 1 reads back true and 0 reads back
        // false; the four reads follow the write order mpl, ipg, wallet, directdebit.
        this.mpl = in.readByte() != 0;
        this.ipg = in.readByte() != 0;
        this.wallet = in.readByte() != 0;
        this.directdebit = in.readByte() != 0;
    }

    /**
     * Android rebuilds TransactionSendModel through this field, for example when
     * ResultTransactionSend reads its nested payload with readParcelable.
     */
    public static final Parcelable.Creator<TransactionSendModel> CREATOR = new Parcelable.Creator<TransactionSendModel>() {
        @Override
        public TransactionSendModel createFromParcel(Parcel source) {
            return new TransactionSendModel(source);
        }

        @Override
        public TransactionSendModel[] newArray(int size) {
            return new TransactionSendModel[size];
        }
    };
}
