/*
 * Stand-in for Play services' ClientSettings, under the renamed package of minified code (Play
 * services don't run here): the scopes and sign-in options of a connection.
 */
package common;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

import signin.SignInSettings;

public final class ClientConfig {

    private final Set<Scope> scopes;

    private final SignInSettings signInSettings;

    private Integer sessionId;

    public ClientConfig(Set<Scope> scopes, SignInSettings signInSettings) {
        this.scopes = scopes;
        this.signInSettings = signInSettings;
    }

    public Set<Scope> getScopes() {
        return scopes;
    }

    public SignInSettings getSignInSettings() {
        return signInSettings;
    }

    public void setSessionId(Integer sessionId) {
        this.sessionId = sessionId;
    }
}
