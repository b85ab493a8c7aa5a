/*
 * Represents a send response whose "result_transaction_send" entry is parsed as a bare StatusModel
 * rather than transaction details, alongside the status kept by ResultBaseModel. Parcel writing
 * puts the base fields first and the nested status second, and reading follows the same order.
 */
package ir.lornelix.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SendResultModel extends ResultBaseModel implements Parcelable {
    /**
     * Same JSON key as ResultTransactionSend but typed as StatusModel, so Gson keeps only the
     * status-shaped fields of that entry and skips the rest.
     */
    @SerializedName("result_transaction_send")
    private StatusModel resultTransactionSend;

    public SendResultModel(StatusModel status, StatusModel resultTransactionSend) {
        super(status);
        this.resultTransactionSend = resultTransactionSend;
    }

    public StatusModel getResultTransactionSend() {
        return resultTransactionSend;
    }

    public void setResultTransactionSend(StatusModel resultTransactionSend) {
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

    protected SendResultModel(Parcel in) {
        super(in);
        // The nested status is read after the base fields; a null written by writeParcelable reads
        // back as null.
        this.resultTransactionSend = in.readParcelable(StatusModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<SendResultModel> CREATOR = new Parcelable.Creator<SendResultModel>() {
        @Override
        public SendResultModel createFromParcel(Parcel source) {
            return new SendResultModel(source);
        }

        @Override
        public SendResultModel[] newArray(int size) {
            return new SendResultModel[size];
        }
    };
}
