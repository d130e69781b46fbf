// Stand-in for media3's DrmInitData.SchemeData (per-scheme DRM data): only the members this project calls.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

public class DrmSchemeData implements Parcelable {
    public static final Parcelable.Creator<DrmSchemeData> CREATOR = null;
    public UUID uuid;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
