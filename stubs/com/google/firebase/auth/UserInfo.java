package com.google.firebase.auth;

/** Stand-in for Firebase Auth's UserInfo (Firebase is not available here): a user's profile at one provider. */
public interface UserInfo {

    String getEmail();
}
