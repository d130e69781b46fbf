// Stand-in for Play services' SafeParcelWriter: only the members this project calls.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelWriter {
    public static int beginHeader(int magic, Parcel parcel) {
        return 0;
    }

    public static void writeFieldHeader(Parcel parcel, int id, int size) {
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags) {
    }

    public static void finishHeader(int start, Parcel parcel) {
    }
}
