// Stand-in for Play services' zzb-style Binder base (descriptor-checked stub): only the members this project uses.
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

public class BinderBase extends Binder {
    public final String descriptor;

    public BinderBase(String descriptor, int kind) {
        this.descriptor = descriptor;
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply) {
        return false;
    }
}
