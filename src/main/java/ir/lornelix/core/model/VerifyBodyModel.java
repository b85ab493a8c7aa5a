/*
 * Holds three string identifiers, the order id, transaction id and rrn, each under a snake_case
 * Gson key, and can be flattened into and rebuilt from a Parcel in that same field order.
 */
package ir.lornelix.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VerifyBodyModel implements Parcelable {
    /**
     * Kept as text even though SendBodyModel uses a long for order_id, so an order id of 42 is
     * passed here as "42".
     */
    @SerializedName("order_id")
    private String order_id;

    @SerializedName("transaction_id")
    private String transaction_id;

    @SerializedName("rrn")
    private String rrn;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public String getRrn() {
        return rrn;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    public VerifyBodyModel(String order_id, String transaction_id, String rrn) {
        this.order_id = order_id;
        this.transaction_id = transaction_id;
        this.rrn = rrn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes order_id, transaction_id and rrn; the Parcel constructor reads the same three
        // strings in the same order, and nulls survive the round trip.
        dest.writeString(this.order_id);
        dest.writeString(this.transaction_id);
        dest.writeString(this.rrn);
    }

    protected VerifyBodyModel(Parcel in) {
        this.order_id = in.readString();
        this.transaction_id = in.readString();
        this.rrn = in.readString();
    }

    public static final Parcelable.Creator<VerifyBodyModel> CREATOR = new Parcelable.Creator<VerifyBodyModel>() {
        @Override
        public VerifyBodyModel createFromParcel(Parcel source) {
            return new VerifyBodyModel(source);
        }

        @Override
        public VerifyBodyModel[] newArray(int size) {
            return new VerifyBodyModel[size];
        }
    };
}
