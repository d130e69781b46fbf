/*
 * Serves a certificate's bytes over a binder interface and compares certificates by content. The
 * constructor fixes certHash from the bytes it is given. onTransact answers code 1 with
 * getCertificateBytes wrapped in CertificateData and code 2 with certHash. equals checks the hash
 * first and only then fetches and compares the full bytes, and hashCode returns that same hash, so
 * equal objects always hash alike.
 */
package unnamed;

import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/** Binder-compatible stub for a Google signing certificate. */
public abstract class CertificateStub extends BinderBase implements IInterface {

    public final int certHash;

    public CertificateStub(byte[] bytes) {
        super("com.google.android.gms.common.internal.ICertData", 1);
        // Only 25-byte input is accepted. Otherwise StorageErrors.failArgument runs and, if it
        // returns, throw null raises a NullPointerException.
        if (bytes.length != 25) {
            StorageErrors.failArgument();
            throw null;
        }
        this.certHash = Arrays.hashCode(bytes);
    }

    public abstract byte[] getCertificateBytes();

    public static byte[] toLatin1Bytes(String value) {
        try {
            // Encodes with ISO-8859-1. On UnsupportedEncodingException the error is reported and
            // null is returned, so callers must handle null.
            return value.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            LogHelper.report(e);
            return null;
        }
    }

    @Override
    public final boolean onTransact(int transactionCode, Parcel data, Parcel reply) {
        switch (transactionCode) {
            case 1 -> {
                byte[] certBytes = getCertificateBytes();
                CertificateData responseParcelable = new CertificateData(certBytes);
                reply.writeNoException();
                ParcelUtils.writeInterface(reply, responseParcelable);
                return true;
            }
            case 2 -> {
                reply.writeNoException();
                reply.writeInt(this.certHash);
                return true;
            }
            default -> {
                return false;
            }
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o != null && o instanceof CertificateStub) {
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                CertificateStub other = (CertificateStub) o;
                // A hash mismatch rules out equality cheaply. The other object's bytes are
                // fetched, wrapped and unwrapped only when the hashes agree.
                if (other.certHash == this.certHash) {
                    byte[] certBytes = other.getCertificateBytes();
                    CertificateData certData = new CertificateData(certBytes);
                    byte[] otherBytes = (byte[]) CertificateData.unwrap(certData);
                    return Arrays.equals(this.getCertificateBytes(), otherBytes);
                }
            } catch (RemoteException e) {
                Log.e("GoogleCertificates", "Failed to get Google certificates from remote", e);
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return certHash;
    }
}
