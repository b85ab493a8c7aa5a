/*
 * Carries one tracker event as Gson fields and as a Parcelable. All three fields are strings, so
 * the timestamp stays text on both paths. writeToParcel and the Parcel constructor use the same
 * order: action, description, device_timestamp.
 */
package ir.lornelix.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One queued tracker event. device_timestamp is the time in milliseconds, as text, at which it
 * was queued.
 */
public class TrackModel implements Parcelable {
    @SerializedName("action")
    private String action;
    @SerializedName("description")
    private String description;
    /**
     * Text, not a number, so Gson expects a JSON string for this key.
     */
    @SerializedName("device_timestamp")
    private String device_timestamp;

    public TrackModel(String action, String description, String device_timestamp) {
        this.action = action;
        this.description = description;
        this.device_timestamp = device_timestamp;
    }

    public String getAction() {
        return action;
    }

    /**
     * description has no getter. It is kept only for JSON and the parcel.
     */
    public String getDevice_timestamp() {
        return device_timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        dest.writeString(this.description);
        dest.writeString(this.device_timestamp);
    }

    /**
     * Mirrors writeToParcel, with three strings in the same order. A null field round-trips as
     * null.
     */
    protected TrackModel(Parcel in) {
        this.action = in.readString();
        this.description = in.readString();
        this.device_timestamp = in.readString();
    }

    /**
     * Android reads this static CREATOR to rebuild TrackModel objects from a Parcel.
     */
    public static final Parcelable.Creator<TrackModel> CREATOR = new Parcelable.Creator<TrackModel>() {
        @Override
        public TrackModel createFromParcel(Parcel source) {
            return new TrackModel(source);
        }

        @Override
        public TrackModel[] newArray(int size) {
            return new TrackModel[size];
        }
    };
}
