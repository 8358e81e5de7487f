package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for Play services' GoogleSignIn (play-services-auth is not available here). The account
 * signed in last is kept in memory for the app's run; see GoogleSignInClient for the sign-in flow.
 */
public class GoogleSignIn {

    static volatile GoogleSignInAccount lastAccount;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /**
     * The result of the sign-in screen: data that carries the sign-in request signs the test account
     * in; anything else (the screen closed) fails with CommonStatusCodes.CANCELED.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        ArrayList<String> granted = data == null ? null : data.getStringArrayListExtra(GoogleSignInClient.EXTRA_SCOPES);
        if (granted == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        Set<Scope> scopes = new LinkedHashSet<>();
        for (String uri : granted) {
            scopes.add(new Scope(uri));
        }
        String idToken = data.getStringExtra(GoogleSignInClient.EXTRA_SERVER_CLIENT_ID) == null ? null : UUID.randomUUID().toString();
        lastAccount = new GoogleSignInAccount(scopes, idToken);
        return Tasks.forResult(lastAccount);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        return account != null && account.scopes.containsAll(Arrays.asList(scopes));
    }
}
