/*
 * Holds seven string values that Gson maps to the snake_case JSON keys in the annotations, and
 * that Android can copy through a Parcel. writeToParcel and the protected Parcel constructor walk
 * the fields in one fixed order, and CREATOR calls that constructor, so all three must stay in
 * step. Every value stays a String, dates and counts included, so nothing here parses or
 * range-checks it.
 */
package ir.lornelix.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DirectdebitAddPaymanBodyModel implements Parcelable
{

    /**
     * Stores the arguments as given, with no null or format check.
     */
    public DirectdebitAddPaymanBodyModel(String transactionId, String packageName, String dateStart, String dateEnd, String bank, String dailyCount, String monthlyCount)
    {
        this.transactionId = transactionId;
        this.packageName = packageName;
        this.dateStart = dateStart;
        this.dateEnd = dateEnd;
        this.bank = bank;
        this.dailyCount = dailyCount;
        this.monthlyCount = monthlyCount;
    }

    @SerializedName("transaction_id")

    private String transactionId;

    public String getTransactionId()
    {
        return transactionId;
    }

    public void setTransactionId(String transactionId)
    {
        this.transactionId = transactionId;
    }

    @SerializedName("package_name")

    private String packageName;

    public String getPackageName()
    {
        return packageName;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    /**
     * Kept as text, unlike the long dateStart in DirectdebitPaymanModel, so whatever format the
     * caller builds is what Gson sends.
     */
    @SerializedName("date_start")

    private String dateStart;

    public String getDateStart()
    {
        return dateStart;
    }

    public void setDateStart(String dateStart)
    {
        this.dateStart = dateStart;
    }

    @SerializedName("date_end")

    private String dateEnd;

    public String getDateEnd()
    {
        return dateEnd;
    }

    public void setDateEnd(String dateEnd)
    {
        this.dateEnd = dateEnd;
    }

    @SerializedName("bank")

    private String bank;

    public String getBank()
    {
        return bank;
    }

    public void setBank(String bank)
    {
        this.bank = bank;
    }

    /**
     * Both counts are strings; a value such as "3" is never parsed, so any text passes through
     * unchanged.
     */
    @SerializedName("daily_count")

    private String dailyCount;

    public String getDailyCount()
    {
        return dailyCount;
    }

    public void setDailyCount(String dailyCount)
    {
        this.dailyCount = dailyCount;
    }

    @SerializedName("monthly_count")

    private String monthlyCount;

    public String getMonthlyCount()
    {
        return monthlyCount;
    }

    public void setMonthlyCount(String monthlyCount)
    {
        this.monthlyCount = monthlyCount;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes the seven strings in declaration order; writeString accepts null, which reads back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.transactionId);
        dest.writeString(this.packageName);
        dest.writeString(this.dateStart);
        dest.writeString(this.dateEnd);
        dest.writeString(this.bank);
        dest.writeString(this.dailyCount);
        dest.writeString(this.monthlyCount);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote; swapping two lines would put dateEnd's
     * text into dateStart without any error.
     */
    protected DirectdebitAddPaymanBodyModel(Parcel in)
    {
        this.transactionId = in.readString();
        this.packageName = in.readString();
        this.dateStart = in.readString();
        this.dateEnd = in.readString();
        this.bank = in.readString();
        this.dailyCount = in.readString();
        this.monthlyCount = in.readString();
    }

    /**
     * Static, so Gson leaves it out of the JSON, while Android uses it to rebuild instances and
     * arrays from a Parcel.
     */
    public static final Creator<DirectdebitAddPaymanBodyModel> CREATOR = new Creator<DirectdebitAddPaymanBodyModel>()
    {
        @Override
        public DirectdebitAddPaymanBodyModel createFromParcel(Parcel source)
        {
            return new DirectdebitAddPaymanBodyModel(source);
        }

        @Override
        public DirectdebitAddPaymanBodyModel[] newArray(int size)
        {
            return new DirectdebitAddPaymanBodyModel[size];
        }
    };

    /**
     * Builds one line of all seven fields; with transactionId "t1" and bank null the text holds
     * transactionId='t1' and bank='null'.
     */
    @Override
    public String toString()
    {
        return "DirectdebitAddPaymanBodyModel{" +
                "transactionId='" + transactionId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", dateStart='" + dateStart + '\'' +
                ", dateEnd='" + dateEnd + '\'' +
                ", bank='" + bank + '\'' +
                ", dailyCount='" + dailyCount + '\'' +
                ", monthlyCount='" + monthlyCount + '\'' +
                '}';
    }
}
