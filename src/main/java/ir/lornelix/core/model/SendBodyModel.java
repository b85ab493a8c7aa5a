/*
 * Holds a request body of nine values (amount, mobile, description, order id, package name, extra
 * data, package version, SDK version and sku), each bound by Gson to a snake_case JSON key. The
 * same values can be flattened into a Parcel and rebuilt, with writeToParcel and the protected
 * constructor walking the fields in one fixed order.
 */
package ir.lornelix.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SendBodyModel implements Parcelable {
    /**
     * Amount is a primitive long, so it can never be null and stays 0 when Gson finds no "amount"
     * key.
     */
    @SerializedName("amount")
    private long amount;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("description")
    private String description;

    /**
     * A long here, while VerifyBodyModel keeps its order_id as a String.
     */
    @SerializedName("order_id")
    private long order_id;

    @SerializedName("package_name")
    private String package_name;

    @SerializedName("additional_data")
    private String additional_data;

    @SerializedName("package_version")
    private String package_version;

    @SerializedName("sdk_version")
    private String sdk_version;

    @SerializedName("sku")
    private String sku;

    /**
     * Seven String parameters sit side by side, so passing them in the wrong order still compiles;
     * the parameter names match the JSON keys one to one.
     */
    public SendBodyModel(long amount, String mobile, String description, long order_id, String package_name, String additional_data, String package_version, String sdk_version, String sku) {
        this.amount = amount;
        this.mobile = mobile;
        this.description = description;
        this.order_id = order_id;
        this.package_name = package_name;
        this.additional_data = additional_data;
        this.package_version = package_version;
        this.sdk_version = sdk_version;
        this.sku = sku;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getOrder_id() {
        return order_id;
    }

    public void setOrder_id(long order_id) {
        this.order_id = order_id;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getAdditional_data() {
        return additional_data;
    }

    public void setAdditional_data(String additional_data) {
        this.additional_data = additional_data;
    }

    public String getPackage_version() {
        return package_version;
    }

    public void setPackage_version(String package_version) {
        this.package_version = package_version;
    }

    public String getSdk_version() {
        return sdk_version;
    }

    public void setSdk_version(String sdk_version) {
        this.sdk_version = sdk_version;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is a contract with the Parcel constructor: two longs and seven strings,
        // interleaved exactly as here. writeString accepts null, so optional text such as
        // additional_data may be left unset.
        dest.writeLong(this.amount);
        dest.writeString(this.mobile);
        dest.writeString(this.description);
        dest.writeLong(this.order_id);
        dest.writeString(this.package_name);
        dest.writeString(this.additional_data);
        dest.writeString(this.package_version);
        dest.writeString(this.sdk_version);
        dest.writeString(this.sku);
    }

    protected SendBodyModel(Parcel in) {
        // Reads mirror writeToParcel step for step; reading a string where a long was written
        // would shift every later field, for example reading order_id before description would
        // take the description bytes as a number.
        this.amount = in.readLong();
        this.mobile = in.readString();
        this.description = in.readString();
        this.order_id = in.readLong();
        this.package_name = in.readString();
        this.additional_data = in.readString();
        this.package_version = in.readString();
        this.sdk_version = in.readString();
        this.sku = in.readString();
    }

    /**
     * Android finds this field by reflection under the name CREATOR to rebuild instances from a
     * parcel.
     */
    public static final Parcelable.Creator<SendBodyModel> CREATOR = new Parcelable.Creator<SendBodyModel>() {
        @Override
        public SendBodyModel createFromParcel(Parcel source) {
            return new SendBodyModel(source);
        }

        @Override
        public SendBodyModel[] newArray(int size) {
            return new SendBodyModel[size];
        }
    };
}
