/*
 * Wraps a response status from ResultBaseModel together with a TransactionSendModel that Gson
 * fills from the key "result_transaction_send", and makes the pair Parcelable. The base part is
 * always written and read first, then the nested model, so any field added to ResultBaseModel
 * shifts both sides together.
 */
package ir.lornelix.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ResultTransactionSend extends ResultBaseModel implements Parcelable {
    @SerializedName("result_transaction_send")
    private TransactionSendModel resultTransactionSend;

    public TransactionSendModel getResultTransactionSend() {
        return resultTransactionSend;
    }

    public void setResultTransactionSend(TransactionSendModel resultTransactionSend) {
        this.resultTransactionSend = resultTransactionSend;
    }

    public ResultTransactionSend(StatusModel status, TransactionSendModel resultTransactionSend) {
        super(status);
        this.resultTransactionSend = resultTransactionSend;
    }
    /**
     * Only the base fields come from the parcel; the transaction data is supplied by the caller.
     */
    public ResultTransactionSend(Parcel in, TransactionSendModel resultTransactionSend) {
        super(in);
        this.resultTransactionSend = resultTransactionSend;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.resultTransactionSend, flags);
    }

    protected ResultTransactionSend(Parcel in) {
        super(in);
        // Reads the nested model with its own class loader after super(in), mirroring
        // writeToParcel; a null written there reads back as null.
        this.resultTransactionSend = in.readParcelable(TransactionSendModel.class.getClassLoader());
    }

    public static final Creator<ResultTransactionSend> CREATOR = new Creator<ResultTransactionSend>() {
        @Override
        public ResultTransactionSend createFromParcel(Parcel source) {
            return new ResultTransactionSend(source);
        }

        @Override
        public ResultTransactionSend[] newArray(int size) {
            return new ResultTransactionSend[size];
        }
    };
}
