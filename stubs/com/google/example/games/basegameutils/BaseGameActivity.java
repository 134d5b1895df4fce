// Stand-in for the Google Play Games sample base activity (BaseGameUtils). It extends libGDX's
// AndroidApplication, since the launcher calls initializeForView; sign-in succeeds at once.
package com.google.example.games.basegameutils;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends AndroidApplication {
	protected int mRequestedClients;
	private final GoogleApiClient mClient = new GoogleApiClient();

	protected void setRequestedClients(int requestedClients) {
		mRequestedClients = requestedClients;
	}

	protected GoogleApiClient getApiClient() {
		return mClient;
	}

	/**
	 * BaseGameUtils connects the client here and may call onSignInFailed; this never does.
	 */
	protected void beginUserInitiatedSignIn() {
		onSignInSucceeded();
	}

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();
}
