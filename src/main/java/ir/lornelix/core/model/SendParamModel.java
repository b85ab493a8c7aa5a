/*
 * Holds two request parameters, a format and a terminal id, that are set once in the constructor
 * and only read afterwards, plus Parcelable support to move them between components.
 */
package ir.lornelix.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SendParamModel implements Parcelable {
    private String format;
    private String terminal_id;

    public SendParamModel(String format, String terminal_id) {
        this.format = format;
        this.terminal_id = terminal_id;
    }

    public String getFormat() {
        return format;
    }

    public String getTerminal_id() {
        return terminal_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Format goes first and terminal_id second; the Parcel constructor reads them in that
        // order.
        dest.writeString(this.format);
        dest.writeString(this.terminal_id);
    }

    protected SendParamModel(Parcel in) {
        this.format = in.readString();
        this.terminal_id = in.readString();
    }

    public static final Parcelable.Creator<SendParamModel> CREATOR = new Parcelable.Creator<SendParamModel>() {
        @Override
        public SendParamModel createFromParcel(Parcel source) {
            return new SendParamModel(source);
        }

        @Override
        public SendParamModel[] newArray(int size) {
            return new SendParamModel[size];
        }
    };
}
