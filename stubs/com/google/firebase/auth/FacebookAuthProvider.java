package com.google.firebase.auth;

/** Stand-in for Firebase Auth's FacebookAuthProvider (Firebase is not available here). */
public class FacebookAuthProvider {

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential("facebook.com", accessToken);
    }
}
