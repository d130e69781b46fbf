/*
 * Holds a scheme type and an array of DrmSchemeData for passing across a Parcel. Each public
 * constructor sorts the array, using this object as the Comparator, so that entries with a nil
 * UUID come last. Equality compares the scheme type and the arrays element by element. The hash
 * code is computed lazily and stored in hashCodeCache.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Objects;
import java.util.UUID;

public final class DrmInitData implements Comparator, Parcelable {

    /**
     * This field is assigned in the static block below.
     */
    public static final Creator<DrmInitData> CREATOR;
    public final int schemeDataCount;

    public final DrmSchemeData[] schemeDatas;

    public final String schemeType;

    public int hashCodeCache;

    /**
     * Fields are read in the same order that writeToParcel writes them. The array is not sorted
     * again here, so it keeps whatever order the parcel holds.
     */
    public DrmInitData(Parcel parcel) {
        schemeType = parcel.readString();
        schemeDatas = parcel.createTypedArray(DrmSchemeData.CREATOR);
        schemeDataCount = schemeDatas.length;
    }

    /**
     * Returns this when the scheme type already matches. Otherwise the new instance shares this
     * array (cloneArray false), and its constructor sorts that shared array in place.
     */
    public final DrmInitData copyWithSchemeType(String schemeType) {
        return Objects.equals(this.schemeType, schemeType) ? this : new DrmInitData(schemeType, false, schemeDatas);
    }

    @Override
    public final int compare(Object o, Object o1) {
        // A nil UUID sorts after every other UUID and two nil UUIDs compare equal; all other pairs
        // use UUID.compareTo. For example, [nil, A] becomes [A, nil].
        DrmSchemeData first = (DrmSchemeData) o;
        DrmSchemeData second = (DrmSchemeData) o1;
        UUID uuid = C.UUID_NIL;
        boolean firstIsNil = uuid.equals(first.uuid);
        if (firstIsNil) {
            return uuid.equals(second.uuid) ? 0 : 1;
        }
        if (uuid.equals(second.uuid)) return -1;
        return first.uuid.compareTo(second.uuid);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj != null) {
                if (DrmInitData.class == obj.getClass()) {
                    DrmInitData other = (DrmInitData) obj;
                    if (Objects.equals(schemeType, other.schemeType)) {
                        if (Arrays.equals(schemeDatas, other.schemeDatas)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Zero marks the hash as not yet computed. If the real hash is 0, it is simply recomputed
        // on every call with the same result.
        if (hashCodeCache == 0) {
            String type = schemeType;
            int hashCode = type == null ? 0 : type.hashCode();
            this.hashCodeCache = hashCode * 31 + Arrays.hashCode(this.schemeDatas);
        }
        return this.hashCodeCache;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(schemeType);
        // The array is written after the string, matching the read order in the Parcel
        // constructor.
        parcel.writeTypedArray(schemeDatas, 0);
    }

    static {
        CREATOR = new ParcelCreator(0);
    }

    /**
     * This constructor asks for a clone, so sorting never reorders the caller's varargs array.
     */
    public DrmInitData(DrmSchemeData... schemeDatas) {
        this(null, true, schemeDatas);
    }

    /**
     * With cloneArray false, the given array itself is sorted and kept, so later changes by the
     * caller show through.
     */
    public DrmInitData(String schemeType, boolean cloneArray, DrmSchemeData... schemeDatas) {
        this.schemeType = schemeType;
        if (cloneArray) {
            schemeDatas = schemeDatas.clone();
        }
        this.schemeDatas = schemeDatas;
        this.schemeDataCount = this.schemeDatas.length;
        Arrays.sort(this.schemeDatas, this);
    }

    public DrmInitData(String schemeType, ArrayList schemeDataList) {
        // toArray fills a new array, so the list itself is not reordered by the sort.
        this(schemeType, false, (DrmSchemeData[]) schemeDataList.toArray(new DrmSchemeData[0]));
    }
}
