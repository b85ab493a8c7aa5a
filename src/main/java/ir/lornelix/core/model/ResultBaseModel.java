/*
 * Wraps a single StatusModel read from the JSON "status" key, and is the parent that
 * ResultDirectdebitBankList, ResultDirectdebitPay and ResultDirectdebitPayman extend. Its
 * writeToParcel and Parcel constructor handle the status first, so subclasses call super before
 * writing or reading their own data.
 */
package ir.lornelix.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ResultBaseModel implements Parcelable
{

    @SerializedName("status")

    private StatusModel status;

    public StatusModel getStatus()
    {
        return status;
    }

    public void setStatus(StatusModel status)
    {
        this.status = status;
    }

    public ResultBaseModel(StatusModel status)
    {
        this.status = status;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * writeParcelable stores StatusModel's class name along with the data, and it copes with a
     * null status.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeParcelable(this.status, flags);
    }

    /**
     * Uses StatusModel's class loader to find the class named in the Parcel.
     */
    protected ResultBaseModel(Parcel in)
    {
        this.status = in.readParcelable(StatusModel.class.getClassLoader());
    }

    public static final Creator<ResultBaseModel> CREATOR = new Creator<ResultBaseModel>()
    {
        @Override
        public ResultBaseModel createFromParcel(Parcel source)
        {
            return new ResultBaseModel(source);
        }

        @Override
        public ResultBaseModel[] newArray(int size)
        {
            return new ResultBaseModel[size];
        }
    };
}
