package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for Firebase Auth's FirebaseUser (Firebase is not available here). The uid is derived
 * from the provider and token that signed the user in; the ID token is issued at sign-in. The
 * stand-in's provider tokens carry no profile, so there is no email.
 */
public class FirebaseUser implements UserInfo {

    private final String uid;
    private final String idToken = UUID.randomUUID().toString();

    FirebaseUser(AuthCredential credential) {
        uid = UUID.nameUUIDFromBytes((credential.provider + ":" + credential.token).getBytes(StandardCharsets.UTF_8)).toString();
    }

    public String getUid() {
        return uid;
    }

    /** The token issued at sign-in; it never expires here, so there is nothing to refresh. */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult(idToken));
    }

    @Override
    public String getEmail() {
        return null;
    }

    /** The one provider the user signed in with. */
    public List<? extends UserInfo> getProviderData() {
        return Collections.singletonList(this);
    }
}
