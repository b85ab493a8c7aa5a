/*
 * Bundles a list of TrackModel entries with the package name, package version and SDK version
 * under the JSON keys Gson uses, forming one request body. It also flattens to a Parcel as three
 * strings followed by the typed list, and the protected constructor reads them back in that order.
 */
package ir.lornelix.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrackBodyModel implements Parcelable {
    @SerializedName("package_name")
    private String package_name;
    @SerializedName("package_version")
    private String package_version;
    @SerializedName("sdk_version")
    private String sdk_version;
    /**
     * The list is stored by reference in the constructor and setter, so later changes the caller
     * makes to it show up here too.
     */
    @SerializedName("tracks")
    private List<TrackModel> tracks;

    public TrackBodyModel(String package_name, String package_version, String sdk_version, List<TrackModel> tracks) {
        this.package_name = package_name;
        this.package_version = package_version;
        this.sdk_version = sdk_version;
        this.tracks = tracks;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getPackage_version() {
        return package_version;
    }

    public void setPackage_version(String package_version) {
        this.package_version = package_version;
    }

    public String getSdk_version() {
        return sdk_version;
    }

    public void setSdk_version(String sdk_version) {
        this.sdk_version = sdk_version;
    }

    public List<TrackModel> getTracks() {
        return tracks;
    }

    public void setTracks(List<TrackModel> tracks) {
        this.tracks = tracks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.package_name);
        dest.writeString(this.package_version);
        dest.writeString(this.sdk_version);
        // writeTypedList writes the size and then each element through its own writeToParcel; a
        // null list is recorded so it reads back as null rather than empty.
        dest.writeTypedList(this.tracks);
    }

    protected TrackBodyModel(Parcel in) {
        this.package_name = in.readString();
        this.package_version = in.readString();
        this.sdk_version = in.readString();
        // createTypedArrayList uses TrackModel.CREATOR to rebuild each element and returns an
        // ArrayList, or null for a null list, whatever list type was written.
        this.tracks = in.createTypedArrayList(TrackModel.CREATOR);
    }

    public static final Parcelable.Creator<TrackBodyModel> CREATOR = new Parcelable.Creator<TrackBodyModel>() {
        @Override
        public TrackBodyModel createFromParcel(Parcel source) {
            return new TrackBodyModel(source);
        }

        @Override
        public TrackBodyModel[] newArray(int size) {
            return new TrackBodyModel[size];
        }
    };
}
