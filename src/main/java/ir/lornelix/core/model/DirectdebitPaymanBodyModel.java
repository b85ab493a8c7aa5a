/*
 * Carries a transaction id and a package name, which Gson maps to transaction_id and package_name.
 * writeToParcel and the Parcel constructor used by CREATOR round-trip both values through a
 * Parcel.
 */
package ir.lornelix.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DirectdebitPaymanBodyModel implements Parcelable
{

    @SerializedName("transaction_id")

    private String transactionId;

    @SerializedName("package_name")

    private String packageName;

    /**
     * No validation is done, so either value may be null.
     */
    public DirectdebitPaymanBodyModel(String transactionId, String packageName)
    {
        this.transactionId = transactionId;
        this.packageName = packageName;
    }

    public String getTransactionId()
    {
        return transactionId;
    }

    public void setTransactionId(String transactionId)
    {
        this.transactionId = transactionId;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * The transaction id is written before the package name.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.transactionId);
        dest.writeString(this.packageName);
    }

    /**
     * Reads in the same order as written, so the first string read becomes transactionId.
     */
    protected DirectdebitPaymanBodyModel(Parcel in)
    {
        this.transactionId = in.readString();
        this.packageName = in.readString();
    }

    /**
     * Static, so Gson skips it; Android calls it to rebuild instances.
     */
    public static final Creator<DirectdebitPaymanBodyModel> CREATOR = new Creator<DirectdebitPaymanBodyModel>()
    {
        @Override
        public DirectdebitPaymanBodyModel createFromParcel(Parcel source)
        {
            return new DirectdebitPaymanBodyModel(source);
        }

        @Override
        public DirectdebitPaymanBodyModel[] newArray(int size)
        {
            return new DirectdebitPaymanBodyModel[size];
        }
    };
}
