// Stand-in for Play services auth's GoogleSignInAccount (a SafeParcelable): only the members this project uses.
package com.google.android.gms.auth.api.signin;

import android.os.Parcelable;

public abstract class GoogleSignInAccount implements Parcelable {
}
