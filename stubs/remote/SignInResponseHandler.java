/*
 * Stand-in for Play services' sign-in callbacks binder, under the renamed package of minified code
 * (Play services don't run here).
 */
package remote;

import com.google.android.gms.signin.internal.zak;

public abstract class SignInResponseHandler {

    public abstract void onSignInComplete(zak response);
}
