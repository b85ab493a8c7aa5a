/*
 * Adds a list of DirectdebitPaymanModel, read from the result_directdebit_payman_list key, to the
 * status in ResultBaseModel. The Parcel data is the status, written by super, followed by a typed
 * list in which each item goes through DirectdebitPaymanModel's own writeToParcel. The protected
 * constructor behind CREATOR reads the same sequence.
 */
package ir.lornelix.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultDirectdebitPayman extends ResultBaseModel
{

    @SerializedName("result_directdebit_payman_list")

    private List<DirectdebitPaymanModel> resultDirectdebitPaymanList;

    public ResultDirectdebitPayman(StatusModel status, List<DirectdebitPaymanModel> resultDirectdebitPaymanList)
    {
        super(status);
        this.resultDirectdebitPaymanList = resultDirectdebitPaymanList;
    }

    /**
     * super reads only the status; the list comes from the argument, not from the Parcel.
     */
    public ResultDirectdebitPayman(Parcel in, List<DirectdebitPaymanModel> resultDirectdebitPaymanList)
    {
        super(in);
        this.resultDirectdebitPaymanList = resultDirectdebitPaymanList;
    }

    public List<DirectdebitPaymanModel> getResultDirectdebitPaymanList()
    {
        return resultDirectdebitPaymanList;
    }

    public void setResultDirectdebitPaymanList(List<DirectdebitPaymanModel> resultDirectdebitPaymanList)
    {
        this.resultDirectdebitPaymanList = resultDirectdebitPaymanList;
    }


    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * writeTypedList writes the item count, then each item without its class name; a null list
     * gives a count of -1.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.resultDirectdebitPaymanList);
    }

    /**
     * createTypedArrayList reads the count and calls DirectdebitPaymanModel.CREATOR for each item,
     * so each record reads its ten fields in its own order; a count of -1 yields null.
     */
    protected ResultDirectdebitPayman(Parcel in)
    {
        super(in);
        this.resultDirectdebitPaymanList = in.createTypedArrayList(DirectdebitPaymanModel.CREATOR);
    }

    public static final Creator<ResultDirectdebitPayman> CREATOR = new Creator<ResultDirectdebitPayman>()
    {
        @Override
        public ResultDirectdebitPayman createFromParcel(Parcel source)
        {
            return new ResultDirectdebitPayman(source);
        }

        @Override
        public ResultDirectdebitPayman[] newArray(int size)
        {
            return new ResultDirectdebitPayman[size];
        }
    };
}
