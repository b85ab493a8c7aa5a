/*
 * Adds a list of BankModel, read from the result_directdebit_bank_list key, to the status held by
 * ResultBaseModel. The Parcel data is the parent's status followed by a typed list, and the
 * protected constructor used by CREATOR reads it in that order.
 */
package ir.lornelix.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import ir.lornelix.core.publicmodel.BankModel;

import java.util.List;

public class ResultDirectdebitBankList extends ResultBaseModel
{

    @SerializedName("result_directdebit_bank_list")

    private List<BankModel> bankModels;

    public ResultDirectdebitBankList(StatusModel status, List<BankModel> bankModels)
    {
        super(status);
        this.bankModels = bankModels;
    }

    /**
     * super reads only the status from the Parcel, and the list comes from the argument instead.
     */
    public ResultDirectdebitBankList(Parcel in, List<BankModel> bankModels)
    {
        super(in);
        this.bankModels = bankModels;
    }

    public List<BankModel> getBankModels()
    {
        return bankModels;
    }

    public void setBankModels(List<BankModel> bankModels)
    {
        this.bankModels = bankModels;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * super writes the status first, then writeTypedList writes the count and each BankModel; a
     * null list is written as a count of -1.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.bankModels);
    }

    /**
     * createTypedArrayList reads that count and builds each item with BankModel.CREATOR; a count
     * of -1 gives null.
     */
    protected ResultDirectdebitBankList(Parcel in)
    {
        super(in);
        this.bankModels = in.createTypedArrayList(BankModel.CREATOR);
    }

    public static final Creator<ResultDirectdebitBankList> CREATOR = new Creator<ResultDirectdebitBankList>()
    {
        @Override
        public ResultDirectdebitBankList createFromParcel(Parcel source)
        {
            return new ResultDirectdebitBankList(source);
        }

        @Override
        public ResultDirectdebitBankList[] newArray(int size)
        {
            return new ResultDirectdebitBankList[size];
        }
    };
}
