/*
 * Holds five strings, a device timestamp, carrier, package name, package version and SDK version,
 * which Gson maps to keys with the same names and which travel through a Parcel. The field names
 * already match the JSON keys, so the annotations repeat them. writeToParcel and the protected
 * Parcel constructor must keep the same five-string order.
 */
package ir.lornelix.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RegisterBodyModel implements Parcelable
{


    /**
     * The parameters use the same snake_case names as the fields, and each value is stored as
     * given.
     */
    public RegisterBodyModel(String device_timestamp, String carrier, String package_name, String package_version, String sdk_version)
    {
        this.device_timestamp = device_timestamp;
        this.carrier = carrier;
        this.package_name = package_name;
        this.package_version = package_version;
        this.sdk_version = sdk_version;
    }

    /**
     * The timestamp is held as text, so the caller decides its format and nothing here parses it.
     */
    @SerializedName("device_timestamp")


    private String device_timestamp;

    public String getDevice_timestamp()
    {
        return device_timestamp;
    }

    public void setDevice_timestamp(String device_timestamp)
    {
        this.device_timestamp = device_timestamp;
    }

    @SerializedName("carrier")


    private String carrier;

    public String getCarrier()
    {
        return carrier;
    }

    public void setCarrier(String carrier)
    {
        this.carrier = carrier;
    }

    @SerializedName("package_name")

    private String package_name;

    /**
     * The accessors keep the underscore of the field name, as in getPackage_name.
     */
    public String getPackage_name()
    {
        return package_name;
    }

    public void setPackage_name(String package_name)
    {
        this.package_name = package_name;
    }

    @SerializedName("package_version")

    private String package_version;

    public String getPackage_version()
    {
        return package_version;
    }

    public void setPackage_version(String package_version)
    {
        this.package_version = package_version;
    }

    @SerializedName("sdk_version")

    private String sdk_version;

    public String getSdk_version()
    {
        return sdk_version;
    }

    public void setSdk_version(String sdk_version)
    {
        this.sdk_version = sdk_version;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes timestamp, carrier, package name, package version and SDK version, in that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.device_timestamp);
        dest.writeString(this.carrier);
        dest.writeString(this.package_name);
        dest.writeString(this.package_version);
        dest.writeString(this.sdk_version);
    }

    /**
     * Reads the five strings back in write order; a null written by writeString reads back as
     * null.
     */
    protected RegisterBodyModel(Parcel in)
    {
        this.device_timestamp = in.readString();
        this.carrier = in.readString();
        this.package_name = in.readString();
        this.package_version = in.readString();
        this.sdk_version = in.readString();
    }

    /**
     * Static, so Gson leaves it out; Android uses it to create instances and arrays.
     */
    public static final Creator<RegisterBodyModel> CREATOR = new Creator<RegisterBodyModel>()
    {
        @Override
        public RegisterBodyModel createFromParcel(Parcel source)
        {
            return new RegisterBodyModel(source);
        }

        @Override
        public RegisterBodyModel[] newArray(int size)
        {
            return new RegisterBodyModel[size];
        }
    };
}
