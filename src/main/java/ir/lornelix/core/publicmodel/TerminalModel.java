/*
 * Holds a terminal's title and id, read by Gson and nested as a Parcelable inside the payment and
 * verify models. Both parcel methods use the order title then id, and a mismatch would swap the
 * two strings.
 */
package ir.lornelix.core.publicmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The merchant terminal a transaction was made on.
 */
public class TerminalModel implements Parcelable {
    @SerializedName("title")
    private String title;
    @SerializedName("id")
    private String id;

    public TerminalModel(String title, String id) {
        this.title = title;
        this.id = id;
    }

    /**
     * HostActivity prints this title from verifyResult.
     */
    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.id);
    }

    /**
     * Reads title first and then id, matching writeToParcel.
     */
    protected TerminalModel(Parcel in) {
        this.title = in.readString();
        this.id = in.readString();
    }

    /**
     * Found by the readParcelable calls in DirectdebitPayModel and TransactionVerifyModel through
     * this class's loader.
     */
    public static final Parcelable.Creator<TerminalModel> CREATOR = new Parcelable.Creator<TerminalModel>() {
        @Override
        public TerminalModel createFromParcel(Parcel source) {
            return new TerminalModel(source);
        }

        @Override
        public TerminalModel[] newArray(int size) {
            return new TerminalModel[size];
        }
    };
}
