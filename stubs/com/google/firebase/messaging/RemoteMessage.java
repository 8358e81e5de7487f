package com.google.firebase.messaging;

import android.os.Bundle;

/** Stand-in for Firebase Messaging's RemoteMessage (Firebase is not available here): the message's extras. */
public class RemoteMessage {

    final Bundle extras;

    RemoteMessage(Bundle extras) {
        this.extras = extras;
    }
}
