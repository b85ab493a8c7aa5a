/*
 * Holds the server's verify answer: ids, card, terminal, bank and a status flag, filled by Gson
 * and passed through Parcels. Terminal and bank are nested Parcelables written with
 * writeParcelable and read back with their class loaders, so either one may be null. The six
 * fields are written and read in the same order, and the status goes as a single byte.
 */
package ir.lornelix.core.publicmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The server's verify result of one transaction: the card it was paid with, its terminal and bank.
 */
public class TransactionVerifyModel implements Parcelable {
    @SerializedName("transaction_id")
    private String transactionId;
    @SerializedName("order_id")
    private String orderId;
    /**
     * A string as the server sends it. Nothing here formats or checks it.
     */
    @SerializedName("card")
    private String card;
    @SerializedName("terminal")
    private TerminalModel terminal;
    @SerializedName("bank")
    private BankModel bank;
    /**
     * There is no getter, so listeners get the status as their own argument.
     */
    @SerializedName("status")
    private boolean status;

    public TransactionVerifyModel(String transactionId, String orderId, String card, TerminalModel terminal, BankModel bank, boolean status) {
        this.transactionId = transactionId;
        this.orderId = orderId;
        this.card = card;
        this.terminal = terminal;
        this.bank = bank;
        this.status = status;
    }

    public String getCard() {
        return card;
    }

    /**
     * Can be null when the JSON or the parcel had no terminal, and HostActivity reads its title
     * directly.
     */
    public TerminalModel getTerminal() {
        return terminal;
    }

    public BankModel getBank() {
        return bank;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.transactionId);
        dest.writeString(this.orderId);
        dest.writeString(this.card);
        // writeParcelable records each nested object's class name, which is what lets the reader
        // rebuild it.
        dest.writeParcelable(this.terminal, flags);
        dest.writeParcelable(this.bank, flags);
        // Stored as 1 or 0 because the flag is written as a byte.
        dest.writeByte(this.status ? (byte) 1 : (byte) 0);
    }

    protected TransactionVerifyModel(Parcel in) {
        this.transactionId = in.readString();
        this.orderId = in.readString();
        this.card = in.readString();
        // Needs TerminalModel's class loader to resolve the class name written above.
        this.terminal = in.readParcelable(TerminalModel.class.getClassLoader());
        this.bank = in.readParcelable(BankModel.class.getClassLoader());
        // Any nonzero byte reads back as true.
        this.status = in.readByte() != 0;
    }

    /**
     * Rebuilds the verify result, with its nested terminal and bank, from a Parcel.
     */
    public static final Parcelable.Creator<TransactionVerifyModel> CREATOR = new Parcelable.Creator<TransactionVerifyModel>() {
        @Override
        public TransactionVerifyModel createFromParcel(Parcel source) {
            return new TransactionVerifyModel(source);
        }

        @Override
        public TransactionVerifyModel[] newArray(int size) {
            return new TransactionVerifyModel[size];
        }
    };
}
