package com.google.firebase.auth;

/** Stand-in for Firebase Auth's AuthResult (Firebase is not available here): a completed sign-in. */
public class AuthResult {

    AuthResult() {
    }
}
