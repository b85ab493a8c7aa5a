/*
 * Carries a server response whose payload is a PaymanModel under the JSON key
 * "result_directdebit_payman_create", on top of the status handled by ResultBaseModel, and lets it
 * travel between Android components as a Parcelable. Writing puts the base fields first and the
 * payload after, and the protected Parcel constructor reads them back in that same order.
 */
package ir.lornelix.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ResultDirectdebitPaymanCreate extends ResultBaseModel implements Parcelable {
    @SerializedName("result_directdebit_payman_create")private PaymanModel PaymanModel;

    public ResultDirectdebitPaymanCreate(StatusModel statusModel, PaymanModel PaymanModel) {
        super(statusModel);
        this.PaymanModel = PaymanModel;
    }

    /**
     * Reads only the base-class fields from the parcel; the payload comes from the argument, not
     * from the parcel.
     */
    public ResultDirectdebitPaymanCreate(Parcel in, ir.lornelix.core.model.PaymanModel PaymanModel) {
        super(in);
        this.PaymanModel = PaymanModel;
    }

    public ir.lornelix.core.model.PaymanModel getPaymanModel() {
        return PaymanModel;
    }

    public void setPaymanModel(ir.lornelix.core.model.PaymanModel PaymanModel) {
        this.PaymanModel = PaymanModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable records the payload's class name before its fields, so a null payload is
        // allowed and reads back as null.
        dest.writeParcelable(this.PaymanModel, flags);
    }

    protected ResultDirectdebitPaymanCreate(Parcel in) {
        super(in);
        // The class loader resolves the class name written by writeParcelable; this read has to
        // come after super(in) to match the write order.
        this.PaymanModel = in.readParcelable(ir.lornelix.core.model.PaymanModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<ResultDirectdebitPaymanCreate> CREATOR = new Parcelable.Creator<ResultDirectdebitPaymanCreate>() {
        @Override
        public ResultDirectdebitPaymanCreate createFromParcel(Parcel source) {
            return new ResultDirectdebitPaymanCreate(source);
        }

        @Override
        public ResultDirectdebitPaymanCreate[] newArray(int size) {
            return new ResultDirectdebitPaymanCreate[size];
        }
    };
}
