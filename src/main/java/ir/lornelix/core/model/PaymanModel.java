/*
 * Holds a payman code and a payman URL, which Gson maps to payman_code and payman_url.
 * writeToParcel and the Parcel constructor behind CREATOR copy both strings in the same order.
 */
package ir.lornelix.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PaymanModel implements Parcelable
{

    @SerializedName("payman_code")

    private String paymanCode;


    @SerializedName("payman_url")

    private String paymanUrl;

    /**
     * Neither value is checked, and the URL is kept as a plain String rather than parsed.
     */
    public PaymanModel(String paymanCode, String paymanUrl)
    {
        this.paymanCode = paymanCode;
        this.paymanUrl = paymanUrl;
    }

    public String getPaymanCode()
    {
        return paymanCode;
    }

    public void setPaymanCode(String paymanCode)
    {
        this.paymanCode = paymanCode;
    }

    public String getPaymanUrl()
    {
        return paymanUrl;
    }

    public void setPaymanUrl(String paymanUrl)
    {
        this.paymanUrl = paymanUrl;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes the code first, then the URL.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.paymanCode);
        dest.writeString(this.paymanUrl);
    }

    /**
     * Reads in write order, so the first string becomes paymanCode.
     */
    protected PaymanModel(Parcel in)
    {
        this.paymanCode = in.readString();
        this.paymanUrl = in.readString();
    }

    public static final Creator<PaymanModel> CREATOR = new Creator<PaymanModel>()
    {
        @Override
        public PaymanModel createFromParcel(Parcel source)
        {
            return new PaymanModel(source);
        }

        @Override
        public PaymanModel[] newArray(int size)
        {
            return new PaymanModel[size];
        }
    };
}
