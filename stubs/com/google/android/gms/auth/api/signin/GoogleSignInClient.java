package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;

/**
 * Stand-in for Play services' GoogleSignInClient (play-services-auth is not available here). The
 * sign-in intent carries what is asked for (EXTRA_SCOPES, EXTRA_SERVER_CLIENT_ID); the sign-in
 * screen, played by the host, grants it by sending that intent back as the activity result, which
 * GoogleSignIn.getSignedInAccountFromIntent turns into the signed-in account. Tasks complete later
 * on the main thread.
 */
public class GoogleSignInClient {

    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String EXTRA_SCOPES = "scopes";
    static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : options.scopes) {
            scopes.add(scope.getScopeUri());
        }
        return new Intent(ACTION_SIGN_IN)
                .putStringArrayListExtra(EXTRA_SCOPES, scopes)
                .putExtra(EXTRA_SERVER_CLIENT_ID, options.serverClientId);
    }

    /** Succeeds with the last signed-in account when it already granted this client's scopes. */
    public Task<GoogleSignInAccount> silentSignIn() {
        TaskCompletionSource<GoogleSignInAccount> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            GoogleSignInAccount account = GoogleSignIn.lastAccount;
            if (account != null && account.scopes.containsAll(options.scopes)) {
                source.setResult(account);
            } else {
                source.setException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
            }
        });
        return source.getTask();
    }

    public Task<Void> signOut() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            GoogleSignIn.lastAccount = null;
            source.setResult(null);
        });
        return source.getTask();
    }
}
