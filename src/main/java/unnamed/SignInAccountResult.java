/*
 * Carries a version code, an Android account, a session id and a sign-in account, and writes them
 * to a Parcel as four numbered fields inside one enclosing header. CREATOR is the Parcelable
 * creator for this type.
 */
package unnamed;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class SignInAccountResult
extends ParcelableBase {
    public static final Parcelable.Creator<SignInAccountResult> CREATOR = new ParcelCreator(15);
    public final Account account;
    public final GoogleSignInAccount signInAccount;
    public final int sessionId;
    public final int versionCode;

    public SignInAccountResult(int versionCode, Account account, int sessionId, GoogleSignInAccount signInAccount) {
        this.versionCode = versionCode;
        this.account = account;
        this.sessionId = sessionId;
        this.signInAccount = signInAccount;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginHeader(20293, parcel);
        // The int fields 1 and 3 each get a header declaring 4 bytes before the raw int, while the
        // parcelable fields 2 and 4 go through ParcelWriter with their field numbers.
        ParcelWriter.writeFieldHeader(parcel, 1, 4);
        parcel.writeInt(this.versionCode);
        ParcelWriter.writeParcelable(parcel, 2, this.account, flags);
        ParcelWriter.writeFieldHeader(parcel, 3, 4);
        parcel.writeInt(this.sessionId);
        ParcelWriter.writeParcelable(parcel, 4, this.signInAccount, flags);
        // finishHeader needs the value that beginHeader returned to close the enclosing block.
        ParcelWriter.finishHeader(header, parcel);
    }
}
