/*
 * Parcelable holding one string; writeToParcel writes only that string, and describeContents
 * reports no special contents such as file descriptors.
 */
package api;

import android.os.Parcel;
import android.os.Parcelable;

public final class RequestData implements Parcelable {
    public final String value;

    public RequestData(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.value);
    }
}
