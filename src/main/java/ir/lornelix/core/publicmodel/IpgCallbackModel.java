/*
 * Holds the gateway page's result, read by Gson from the JSON the page passes to the JavaScript
 * bridge, and sent onward through Parcels. statusCode is the only field with a setter. The other
 * four are read-only after construction. writeToParcel and the Parcel constructor share the order:
 * status code, transaction id, order id, amount, rrn.
 */
package ir.lornelix.core.publicmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * What the gateway page hands to the SDK when a bank-portal payment ends. Status code 400 marks a
 * paid transaction.
 */
public class IpgCallbackModel implements Parcelable {
    /**
     * An int, so Gson fails on a JSON value that is not a number.
     */
    @SerializedName("status_code")
    private int statusCode;
    @SerializedName("transaction_id")
    private String transactionId;
    @SerializedName("order_id")
    private String orderId;
    /**
     * Kept as text. The JSON in ExampleRun sends "120000" as a string.
     */
    @SerializedName("return_amount")
    private String returnAmount;
    @SerializedName("return_rrn")
    private String returnRrn;

    public IpgCallbackModel(int statusCode, String transactionId, String orderId, String returnAmount, String returnRrn) {
        this.statusCode = statusCode;
        this.transactionId = transactionId;
        this.orderId = orderId;
        this.returnAmount = returnAmount;
        this.returnRrn = returnRrn;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Lets the status be changed after parsing. It is the only mutable field.
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getReturnAmount() {
        return returnAmount;
    }

    public String getReturnRrn() {
        return returnRrn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written first, as an int, and read back first by the Parcel constructor.
        dest.writeInt(this.statusCode);
        dest.writeString(this.transactionId);
        dest.writeString(this.orderId);
        dest.writeString(this.returnAmount);
        dest.writeString(this.returnRrn);
    }

    /**
     * Reads one int and then four strings, in the order writeToParcel wrote them.
     */
    protected IpgCallbackModel(Parcel in) {
        this.statusCode = in.readInt();
        this.transactionId = in.readString();
        this.orderId = in.readString();
        this.returnAmount = in.readString();
        this.returnRrn = in.readString();
    }

    /**
     * Rebuilds the callback model from a Parcel, for example when it travels inside an Intent.
     */
    public static final Parcelable.Creator<IpgCallbackModel> CREATOR = new Parcelable.Creator<IpgCallbackModel>() {
        @Override
        public IpgCallbackModel createFromParcel(Parcel source) {
            return new IpgCallbackModel(source);
        }

        @Override
        public IpgCallbackModel[] newArray(int size) {
            return new IpgCallbackModel[size];
        }
    };
}
