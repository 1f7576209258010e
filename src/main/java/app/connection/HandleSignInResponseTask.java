/*
 * Runnable that passes a sign-in response to SignInClient.handleSignInResponse. onSignInComplete
 * posts it so the handling runs on the client's handler.
 */
package app.connection;

import com.google.android.gms.signin.internal.zak;

final class HandleSignInResponseTask
implements Runnable
{
	HandleSignInResponseTask(SignInClient signInClient, zak response)
	{
		owner = signInClient;
		this.response = response;
	}

	@Override
	public final void run()
	{
		owner.handleSignInResponse(response);
	}

	private final SignInClient owner;

	private final zak response;
}
