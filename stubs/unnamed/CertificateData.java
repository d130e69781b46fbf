// Stand-in for Play services' ObjectWrapper (IObjectWrapper around a value): only the members this project calls.
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public class CertificateData implements IInterface {
    public final Object value;

    public CertificateData(Object value) {
        this.value = value;
    }

    public static Object unwrap(CertificateData wrapper) {
        return wrapper.value;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
