/*
 * Adds a single DirectdebitPayModel, read from the result_directdebit_pay key, to the status in
 * ResultBaseModel. writeToParcel writes the status through super and then the nested object, and
 * the protected constructor that CREATOR calls reads them back in that order.
 */
package ir.lornelix.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import ir.lornelix.core.publicmodel.DirectdebitPayModel;

public class ResultDirectdebitPay extends ResultBaseModel
{

    @SerializedName("result_directdebit_pay")

    private DirectdebitPayModel directdebitPayModel;

    /**
     * Pairs a status with one pay object and stores both as given.
     */
    public ResultDirectdebitPay(StatusModel status, DirectdebitPayModel directdebitPayModels)
    {
        super(status);
        this.directdebitPayModel = directdebitPayModels;
    }

    /**
     * Only the status comes from the Parcel here; the pay object is taken from the argument.
     */
    public ResultDirectdebitPay(Parcel in, DirectdebitPayModel directdebitPayModels)
    {
        super(in);
        this.directdebitPayModel = directdebitPayModels;
    }

    public DirectdebitPayModel getDirectdebitPayModel()
    {
        return directdebitPayModel;
    }

    public void setDirectdebitPayModel(DirectdebitPayModel directdebitPayModel)
    {
        this.directdebitPayModel = directdebitPayModel;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * writeParcelable stores the class name with the data and accepts null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.directdebitPayModel, flags);
    }

    /**
     * Must run after super(in) has consumed the status. The DirectdebitPayModel class loader is
     * passed so the nested class can be found.
     */
    protected ResultDirectdebitPay(Parcel in)
    {
        super(in);
        this.directdebitPayModel = in.readParcelable(DirectdebitPayModel.class.getClassLoader());
    }

    public static final Creator<ResultDirectdebitPay> CREATOR = new Creator<ResultDirectdebitPay>()
    {
        @Override
        public ResultDirectdebitPay createFromParcel(Parcel source)
        {
            return new ResultDirectdebitPay(source);
        }

        @Override
        public ResultDirectdebitPay[] newArray(int size)
        {
            return new ResultDirectdebitPay[size];
        }
    };
}
