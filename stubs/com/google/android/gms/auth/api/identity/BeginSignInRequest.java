package com.google.android.gms.auth.api.identity;

/** Stand-in for Play services' One Tap BeginSignInRequest (play-services-auth is not available here): a type only, never built. */
public final class BeginSignInRequest {

    private BeginSignInRequest() {
    }
}
