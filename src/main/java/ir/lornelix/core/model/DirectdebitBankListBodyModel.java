/*
 * Pairs two strings that Gson sends as package_name and payman_code. writeToParcel and the Parcel
 * constructor behind CREATOR copy them in the same order.
 */
package ir.lornelix.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DirectdebitBankListBodyModel implements Parcelable
{

    @SerializedName("package_name")
    private String packageName;

    @SerializedName("payman_code")
    private String paymanCode;

    /**
     * Keeps both values as given; neither is checked for null or blank.
     */
    public DirectdebitBankListBodyModel(String packageName, String paymanCode)
    {
        this.packageName = packageName;
        this.paymanCode = paymanCode;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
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
     * Package name first, then the code; the Parcel constructor must read them in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.packageName);
        dest.writeString(this.paymanCode);
    }

    protected DirectdebitBankListBodyModel(Parcel in)
    {
        this.packageName = in.readString();
        this.paymanCode = in.readString();
    }

    /**
     * Lets Android rebuild the object from a Parcel and size arrays; it is static, so Gson does
     * not serialize it.
     */
    public static final Creator<DirectdebitBankListBodyModel> CREATOR = new Creator<DirectdebitBankListBodyModel>()
    {
        @Override
        public DirectdebitBankListBodyModel createFromParcel(Parcel source)
        {
            return new DirectdebitBankListBodyModel(source);
        }

        @Override
        public DirectdebitBankListBodyModel[] newArray(int size)
        {
            return new DirectdebitBankListBodyModel[size];
        }
    };
}
