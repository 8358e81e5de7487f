package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for Firebase Auth's FirebaseUser (Firebase is not available here). The uid is derived
 * from the provider and token that signed the user in; the ID token is issued at sign-in and
 * refreshed when it expires. The stand-in's provider tokens carry no profile, so there is no email.
 */
public class FirebaseUser implements UserInfo {

    private static final long TOKEN_LIFETIME_MS = 60 * 60 * 1000L;

    private final String uid;
    private String idToken = UUID.randomUUID().toString();
    private long issuedAt = SystemClock.elapsedRealtime();

    FirebaseUser(AuthCredential credential) {
        uid = UUID.nameUUIDFromBytes((credential.provider + ":" + credential.token).getBytes(StandardCharsets.UTF_8)).toString();
    }

    public String getUid() {
        return uid;
    }

    /**
     * The token issued at sign-in, or at the last refresh. It lasts an hour; after that (or when a
     * refresh is forced) a new one is issued, and the task completes later on the main thread.
     */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        if (!forceRefresh && SystemClock.elapsedRealtime() - issuedAt < TOKEN_LIFETIME_MS) {
            return Tasks.forResult(new GetTokenResult(idToken));
        }
        TaskCompletionSource<GetTokenResult> refresh = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            idToken = UUID.randomUUID().toString();
            issuedAt = SystemClock.elapsedRealtime();
            refresh.setResult(new GetTokenResult(idToken));
        });
        return refresh.getTask();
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
