package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

/**
 * Stand-in for Play services' GoogleSignInAccount (play-services-auth is not available here): the
 * signed-in test account, with the scopes it granted and, when one was requested, an ID token
 * issued at sign-in.
 */
public class GoogleSignInAccount {

    final Set<Scope> scopes;
    private final String idToken;

    GoogleSignInAccount(Set<Scope> scopes, String idToken) {
        this.scopes = scopes;
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
