/*
 * Holds the status from ResultBaseModel plus a TransactionVerifyModel, which lives in the
 * publicmodel package and is filled by Gson from the key "result_transaction_verify". Instances
 * cross component boundaries as Parcelables: base fields go first, then the nested model, and the
 * protected constructor reads them in the same sequence.
 */
package ir.lornelix.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import ir.lornelix.core.publicmodel.TransactionVerifyModel;

public class ResultTransactionVerify extends ResultBaseModel implements Parcelable {
    @SerializedName("result_transaction_verify")
    private TransactionVerifyModel resultTransactionVerify;

    public TransactionVerifyModel getResultTransactionVerify() {
        return resultTransactionVerify;
    }

    public void setResultTransactionVerify(TransactionVerifyModel resultTransactionVerify) {
        this.resultTransactionVerify = resultTransactionVerify;
    }

    public ResultTransactionVerify(StatusModel statusModel, TransactionVerifyModel resultTransactionVerify) {
        super(statusModel);
        this.resultTransactionVerify = resultTransactionVerify;
    }

    /**
     * Restores just the ResultBaseModel part from the parcel and takes the verify result from the
     * argument instead.
     */
    public ResultTransactionVerify(Parcel in, TransactionVerifyModel resultTransactionVerify) {
        super(in);
        this.resultTransactionVerify = resultTransactionVerify;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Stays after super.writeToParcel, since the reading constructor expects the base fields
        // before the nested model.
        dest.writeParcelable(this.resultTransactionVerify, flags);
    }

    protected ResultTransactionVerify(Parcel in) {
        super(in);
        // TransactionVerifyModel's class loader is used to load the class named in the parcel and
        // find its CREATOR.
        this.resultTransactionVerify = in.readParcelable(TransactionVerifyModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<ResultTransactionVerify> CREATOR = new Parcelable.Creator<ResultTransactionVerify>() {
        @Override
        public ResultTransactionVerify createFromParcel(Parcel source) {
            return new ResultTransactionVerify(source);
        }

        @Override
        public ResultTransactionVerify[] newArray(int size) {
            return new ResultTransactionVerify[size];
        }
    };
}
