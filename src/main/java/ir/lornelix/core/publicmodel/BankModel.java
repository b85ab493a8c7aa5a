/*
 * Holds a bank's id, title, logo drawable name and code, filled by Gson from the keys in
 * SerializedName and sent through Parcels. DirectdebitPayModel and TransactionVerifyModel nest it
 * with writeParcelable. Its writeToParcel and its Parcel constructor both use the order id, title,
 * image, code.
 */
package ir.lornelix.core.publicmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A bank. image is the name of a drawable that shows its logo.
 */
public class BankModel implements Parcelable {
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("image")
    private String image;
    /**
     * code has no getter, but it still travels through JSON and the parcel.
     */
    @SerializedName("code")
    private String code;

    public BankModel(String id, String title, String image, String code) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the stored name only. Turning it into a drawable happens elsewhere.
     */
    public String getImage() {
        return image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.image);
        dest.writeString(this.code);
    }

    /**
     * Reads four strings in the order writeToParcel wrote them.
     */
    protected BankModel(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.image = in.readString();
        this.code = in.readString();
    }

    /**
     * Used by the readParcelable calls of the models that nest a bank.
     */
    public static final Parcelable.Creator<BankModel> CREATOR = new Parcelable.Creator<BankModel>() {
        @Override
        public BankModel createFromParcel(Parcel source) {
            return new BankModel(source);
        }

        @Override
        public BankModel[] newArray(int size) {
            return new BankModel[size];
        }
    };
}
