/*
 * Holds one record read from JSON by Gson, with mixed types: strings for the ids and amount, ints
 * for daily and monthly, longs for the two dates, a nested BankModel and a boolean status.
 * writeToParcel writes each field with the matching typed Parcel call, and the protected Parcel
 * constructor reads them back in the same order. A change to the type or order of a field in one
 * method must also be made in the other. ResultDirectdebitPayman rebuilds lists of this type
 * through CREATOR.
 */
package ir.lornelix.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import ir.lornelix.core.publicmodel.BankModel;

public class DirectdebitPaymanModel implements Parcelable
{

    @SerializedName("trace_id")

    private String traceId;

    /**
     * Kept as text; no arithmetic is done on it in this class.
     */
    @SerializedName("amount")

    private String amount;

    /**
     * Primitive int, so a key missing from the JSON leaves 0 rather than null.
     */
    @SerializedName("daily")

    private int daily;

    @SerializedName("monthly")

    private int monthly;

    /**
     * Longs, unlike the string dates in DirectdebitAddPaymanBodyModel; a missing key leaves 0.
     */
    @SerializedName("date_start")

    private long dateStart;

    @SerializedName("date_end")

    private long dateEnd;

    @SerializedName("payman_code")

    private String paymanCode;

    /**
     * Nested object that Gson builds from the JSON "bank" value and that the Parcel code carries
     * with writeParcelable.
     */
    @SerializedName("bank")

    private BankModel bank;

    @SerializedName("payman_id")

    private String paymanId;

    /**
     * Primitive, so a missing key reads as false.
     */
    @SerializedName("status")

    private boolean status;

    public String getTraceId()
    {
        return traceId;
    }

    public void setTraceId(String traceId)
    {
        this.traceId = traceId;
    }

    public String getAmount()
    {
        return amount;
    }

    public void setAmount(String amount)
    {
        this.amount = amount;
    }

    public int getDaily()
    {
        return daily;
    }

    public void setDaily(int daily)
    {
        this.daily = daily;
    }

    public int getMonthly()
    {
        return monthly;
    }

    public void setMonthly(int monthly)
    {
        this.monthly = monthly;
    }

    public long getDateStart()
    {
        return dateStart;
    }

    public void setDateStart(long dateStart)
    {
        this.dateStart = dateStart;
    }

    public long getDateEnd()
    {
        return dateEnd;
    }

    public void setDateEnd(long dateEnd)
    {
        this.dateEnd = dateEnd;
    }

    public String getPaymanCode()
    {
        return paymanCode;
    }

    public void setPaymanCode(String paymanCode)
    {
        this.paymanCode = paymanCode;
    }

    public BankModel getBank()
    {
        return bank;
    }

    public void setBank(BankModel bank)
    {
        this.bank = bank;
    }

    public String getPaymanId()
    {
        return paymanId;
    }

    public void setPaymanId(String paymanId)
    {
        this.paymanId = paymanId;
    }

    public boolean isStatus()
    {
        return status;
    }

    public void setStatus(boolean status)
    {
        this.status = status;
    }

    /**
     * Takes all ten values in field order and copies them without checks.
     */
    public DirectdebitPaymanModel(String traceId, String amount, int daily, int monthly, long dateStart, long dateEnd, String paymanCode, BankModel bank, String paymanId, boolean status)
    {
        this.traceId = traceId;
        this.amount = amount;
        this.daily = daily;
        this.monthly = monthly;
        this.dateStart = dateStart;
        this.dateEnd = dateEnd;
        this.paymanCode = paymanCode;
        this.bank = bank;
        this.paymanId = paymanId;
        this.status = status;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * The order is traceId, amount, daily, monthly, dateStart, dateEnd, paymanCode, bank,
     * paymanId, status. The constructor below must read the same sequence with the same types,
     * since reading an int where a long was written would shift every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.traceId);
        dest.writeString(this.amount);
        dest.writeInt(this.daily);
        dest.writeInt(this.monthly);
        dest.writeLong(this.dateStart);
        dest.writeLong(this.dateEnd);
        dest.writeString(this.paymanCode);
        // writeParcelable records the class name before the contents, and writes a null marker
        // when bank is null, so a missing bank survives the round trip.
        dest.writeParcelable(this.bank, flags);
        dest.writeString(this.paymanId);
        // The flag is stored as one byte: true becomes 1 and false becomes 0.
        dest.writeByte(this.status ? (byte) 1 : (byte) 0);
    }

    protected DirectdebitPaymanModel(Parcel in)
    {
        this.traceId = in.readString();
        this.amount = in.readString();
        this.daily = in.readInt();
        this.monthly = in.readInt();
        this.dateStart = in.readLong();
        this.dateEnd = in.readLong();
        this.paymanCode = in.readString();
        // BankModel's class loader is passed so the class named in the Parcel can be found; a null
        // written above comes back as null.
        this.bank = in.readParcelable(BankModel.class.getClassLoader());
        this.paymanId = in.readString();
        // Any nonzero byte reads as true, so the 1 written above gives true and 0 gives false.
        this.status = in.readByte() != 0;
    }

    public static final Creator<DirectdebitPaymanModel> CREATOR = new Creator<DirectdebitPaymanModel>()
    {
        @Override
        public DirectdebitPaymanModel createFromParcel(Parcel source)
        {
            return new DirectdebitPaymanModel(source);
        }

        @Override
        public DirectdebitPaymanModel[] newArray(int size)
        {
            return new DirectdebitPaymanModel[size];
        }
    };
}
