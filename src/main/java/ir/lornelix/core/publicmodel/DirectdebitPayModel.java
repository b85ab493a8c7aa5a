/*
 * Holds the result of one mandate payment: ids, amount, terminal, bank and a status flag, filled
 * by Gson and sent through Parcels. The terminal and the bank are nested Parcelables written with
 * writeParcelable. That call records the class name and allows null, so the reader needs each
 * class's loader to rebuild them. writeToParcel and the Parcel constructor have to keep the same
 * order of six fields.
 */
package ir.lornelix.core.publicmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The result of one payment with a direct debit mandate (payman).
 */
public class DirectdebitPayModel implements Parcelable {
    @SerializedName("transaction_id")
    private String transactionId;
    @SerializedName("order_id")
    private String orderId;
    /**
     * A string, so Gson expects the amount as JSON text.
     */
    @SerializedName("transaction_amount")
    private String transactionAmount;
    @SerializedName("terminal")
    private TerminalModel terminal;
    @SerializedName("bank")
    private BankModel bank;
    /**
     * There is no getter, so callers only see the status through the listener's own status
     * argument.
     */
    @SerializedName("status")
    private boolean status;

    public DirectdebitPayModel(String transactionId, String orderId, String transactionAmount, TerminalModel terminal, BankModel bank, boolean status) {
        this.transactionId = transactionId;
        this.orderId = orderId;
        this.transactionAmount = transactionAmount;
        this.terminal = terminal;
        this.bank = bank;
        this.status = status;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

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
        dest.writeString(this.transactionAmount);
        // Writes the class name and then the fields, or a null marker when terminal is null.
        dest.writeParcelable(this.terminal, flags);
        dest.writeParcelable(this.bank, flags);
        // Parcel has no boolean writer here, so the flag goes as one byte: 1 for true, 0 for
        // false.
        dest.writeByte(this.status ? (byte) 1 : (byte) 0);
    }

    protected DirectdebitPayModel(Parcel in) {
        this.transactionId = in.readString();
        this.orderId = in.readString();
        this.transactionAmount = in.readString();
        // The class loader lets readParcelable find TerminalModel by the name written above. It
        // returns null when null was written.
        this.terminal = in.readParcelable(TerminalModel.class.getClassLoader());
        this.bank = in.readParcelable(BankModel.class.getClassLoader());
        // Any nonzero byte reads back as true.
        this.status = in.readByte() != 0;
    }

    /**
     * Rebuilds the model, and through it the nested terminal and bank, from a Parcel.
     */
    public static final Parcelable.Creator<DirectdebitPayModel> CREATOR = new Parcelable.Creator<DirectdebitPayModel>() {
        @Override
        public DirectdebitPayModel createFromParcel(Parcel source) {
            return new DirectdebitPayModel(source);
        }

        @Override
        public DirectdebitPayModel[] newArray(int size) {
            return new DirectdebitPayModel[size];
        }
    };
}
