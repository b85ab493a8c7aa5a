/*
 * Holds four strings that Gson writes as transaction_id, package_name, payman_id and payman_code.
 * writeToParcel emits them in field order, and the protected Parcel constructor, reached through
 * CREATOR, reads them back in that same order. Any new field must be added to both methods at the
 * same position.
 */
package ir.lornelix.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DirectdebitPayBodyModel implements Parcelable
{

    @SerializedName("transaction_id")

    private String transactionId;

    @SerializedName("package_name")

    private String packageName;

    /**
     * The id and the code are separate keys, and this class never derives one from the other.
     */
    @SerializedName("payman_id")

    private String paymanId;

    @SerializedName("payman_code")

    private String paymanCode;

    /**
     * Assigns the four arguments in order with no checks, so null values go out as they are.
     */
    public DirectdebitPayBodyModel(String transactionId, String packageName, String paymanId, String paymanCode)
    {
        this.transactionId = transactionId;
        this.packageName = packageName;
        this.paymanId = paymanId;
        this.paymanCode = paymanCode;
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

    public String getPaymanId()
    {
        return paymanId;
    }

    public void setPaymanId(String paymanId)
    {
        this.paymanId = paymanId;
    }

    public String getPaymanCode()
    {
        return paymanCode;
    }

    public void setPaymanCode(String paymanCode)
    {
        this.paymanCode = paymanCode;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Four writeString calls; their order is the order the data takes in the Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.transactionId);
        dest.writeString(this.packageName);
        dest.writeString(this.paymanId);
        dest.writeString(this.paymanCode);
    }

    /**
     * Mirrors writeToParcel; reading paymanCode before paymanId would silently swap their values.
     */
    protected DirectdebitPayBodyModel(Parcel in)
    {
        this.transactionId = in.readString();
        this.packageName = in.readString();
        this.paymanId = in.readString();
        this.paymanCode = in.readString();
    }

    /**
     * Static, so Gson skips it; Android calls it to rebuild single objects or make arrays of them.
     */
    public static final Creator<DirectdebitPayBodyModel> CREATOR = new Creator<DirectdebitPayBodyModel>()
    {
        @Override
        public DirectdebitPayBodyModel createFromParcel(Parcel source)
        {
            return new DirectdebitPayBodyModel(source);
        }

        @Override
        public DirectdebitPayBodyModel[] newArray(int size)
        {
            return new DirectdebitPayBodyModel[size];
        }
    };
}
