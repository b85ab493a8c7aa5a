/*
 * Holds the status block of an answer, filled by Gson from the keys in SerializedName and passed
 * between components as a Parcelable. writeToParcel and the Parcel constructor have to keep the
 * same field order, or a parcelled status comes back with its fields mixed up.
 */
package ir.lornelix.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The status part of every answer: the server's own status code, its message and the server time
 * in epoch seconds.
 */
public class StatusModel implements Parcelable {
    @SerializedName("status")
    private int status;
    @SerializedName("message")
    private String message;
    /**
     * A long, so Gson reads the epoch seconds without overflow.
     */
    @SerializedName("date")
    private long date;

    public StatusModel(int status, String message, long date) {
        this.status = status;
        this.message = message;
        this.date = date;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public long getDate() {
        return date;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.message);
        dest.writeLong(this.date);
    }

    /**
     * Reads int, string and long in the same order writeToParcel writes them.
     */
    protected StatusModel(Parcel in) {
        this.status = in.readInt();
        this.message = in.readString();
        this.date = in.readLong();
    }

    /**
     * Android looks up this static CREATOR to rebuild a StatusModel from a Parcel, and newArray
     * makes typed arrays for it.
     */
    public static final Parcelable.Creator<StatusModel> CREATOR = new Parcelable.Creator<StatusModel>() {
        @Override
        public StatusModel createFromParcel(Parcel source) {
            return new StatusModel(source);
        }

        @Override
        public StatusModel[] newArray(int size) {
            return new StatusModel[size];
        }
    };
}
