package com.google.android.gms.auth.api.identity;

/** Stand-in for Play services' One Tap SignInClient (play-services-auth is not available here): a type only, never created. */
public interface SignInClient {
}
