/*
 * Firebase sign-in singleton using Facebook or Google as the identity source. init must run before
 * any login, because it gets the FirebaseAuth instance and registers the Facebook login callback.
 * Both login methods skip the provider when a Firebase user already exists. Otherwise Facebook
 * goes through LoginManager, and Google through an activity started with request code 1001; the
 * host activity must forward its result to onActivityResult. A provider credential signs in to
 * Firebase, and the outcome is reported as SDKWrapper events, with the email also sent to
 * YFDataAgent as saved_id.
 */
package org.cocos2dx.javascript.Soul;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.fineboost.sdk.dataacqu.YFDataAgent;
import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.UserInfo;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;
import com.soul.zhongjianshang.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.lib.Cocos2dxActivity;

public class SoulAuth {
    /**
     * Null until init runs; the login, email and credential methods all dereference it.
     */
    private FirebaseAuth mAuth;
    /**
     * Created in init and used again in onActivityResult, which hands it each activity result so
     * the Facebook SDK can finish its login flow.
     */
    private CallbackManager mCallbackManager;
    private BeginSignInRequest signInRequest;
    /**
     * Set by each login call, even when an existing user skips the provider, so signOut signs out
     * of whichever provider was requested last.
     */
    private boolean isGoogle = false;
    private SignInClient oneTapClient;


    private static final String TAG = SoulAuth.class.getSimpleName();

    private static SoulAuth mInstace;

    static public SoulAuth getInstance() {
        if (SoulAuth.mInstace == null) {
            SoulAuth.mInstace = new SoulAuth();
        }

        return SoulAuth.mInstace;
    }

    public void init() {
        mAuth = FirebaseAuth.getInstance();

        mCallbackManager = CallbackManager.Factory.create();
        // Results reach this callback only through mCallbackManager, so they depend on
        // onActivityResult being forwarded.
        LoginManager.getInstance().registerCallback(mCallbackManager,

                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        handleLoginResult(loginResult);
                    }

                    @Override
                    public void onCancel() {
                        // Cancel and error both send SOUl_SDK_AUTH_FAIL with an empty value, so
                        // listeners cannot tell them apart.
                        SDKWrapper.getInstance().event("SOUl_SDK_AUTH_FAIL","");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.d(TAG, "facebook:onError", exception);
                        SDKWrapper.getInstance().event("SOUl_SDK_AUTH_FAIL","");
                    }

                    void handleLoginResult(LoginResult loginResult) {
                        // A null result sends no event at all, while a result without an access
                        // token sends a failure.
                        if (loginResult != null) {
                            AccessToken mAccessToken = loginResult.getAccessToken();
                            if (mAccessToken != null) {
                                handleFacebookAccessToken(mAccessToken);
                            } else {
                                Log.e(TAG, "授权失败");
                                SDKWrapper.getInstance().event("SOUl_SDK_AUTH_FAIL","");
                            }
                        }
                    }
                });
    }

    private void handleFacebookAccessToken(AccessToken token) {
        Log.d(TAG, "handleFacebookAccessToken:" + token);

        // The Facebook token string becomes a Firebase credential; the completion listener is tied
        // to the SDKWrapper activity.
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        mAuth.signInWithCredential(credential).addOnCompleteListener(SDKWrapper.getInstance().getActivity(), new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    Log.d(TAG, "signInWithCredential:success");
                    FirebaseUser user = mAuth.getCurrentUser();
                    String _user_id = user.getUid();
                    String _user_token = user.getIdToken(false).getResult().getToken();
                    // Success sends two separate events, the uid first and then the token.
                    SDKWrapper.getInstance().event("SOUl_SDK_AUTH_UID",_user_id);
                    SDKWrapper.getInstance().event("SOUl_SDK_AUTH_TOEKN",_user_token);

                    // The email may be null; it is stored under saved_id in the user properties
                    // sent to YFDataAgent.
                    String email = getEmail();
                    HashMap<String, Object> eventValues = new HashMap<>();
                    eventValues.put("saved_id",email);
                    YFDataAgent.trackUserSet(eventValues);
                    System.out.println("YF_LOG:【埋点 YF】====>saved_id");
                    System.out.println("YF_LOG:【埋点 YF 参数】====>"+email);

                } else {
                    Log.w(TAG, "signInWithCredential:failure", task.getException());
                    SDKWrapper.getInstance().event("SOUl_SDK_AUTH_FAIL","");
                }
            }
        });
    }

    /**
     * Prefers the user's own email, then the first non-empty email among linked providers; with no
     * signed-in user it returns null. When no provider has an email, it returns the last value
     * checked, which is empty or null.
     */
    public String getEmail() {
        FirebaseUser user = mAuth.getCurrentUser();
        if (user == null) {
            return null;
        }

        String email = user.getEmail();
        if (!TextUtils.isEmpty(email)) {
            return email;
        }

        List<? extends UserInfo> info = user.getProviderData();
        for (UserInfo profile : info) {
            email = profile.getEmail();
            if (!TextUtils.isEmpty(email)) {
                return email;
            }
        }

        return email;
    }

    /**
     * A user already signed in to Firebase skips the Facebook dialog, and the uid and a current
     * token are emitted again.
     */
    public void login_facebook() {
        isGoogle = false;
        FirebaseUser user = mAuth.getCurrentUser();
        if (user == null) {
            String[] permissions = {"email", "user_posts"};
            // The login result arrives later at the callback registered in init, via
            // onActivityResult.
            LoginManager.getInstance().logInWithReadPermissions(SDKWrapper.getInstance().getActivity(), Arrays.asList(permissions));
        } else {
            String _user_id = user.getUid();
            // An expired token is refreshed first, so the result comes when the task completes.
            user.getIdToken(false).addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    SDKWrapper.getInstance().event("SOUl_SDK_AUTH_UID",_user_id);
                    SDKWrapper.getInstance().event("SOUl_SDK_AUTH_TOEKN",task.getResult().getToken());
                } else {
                    SDKWrapper.getInstance().event("SOUl_SDK_AUTH_FAIL","");
                }
            });
        }
    }

    private GoogleSignInClient getGoogleClient() {

        // The ID token requested for this web client id is what firebaseAuth later turns into a
        // Firebase credential, and requestEmail makes the account email available.
        String webClientId = Cocos2dxActivity.getContext().getString(R.string.default_web_client_id);
        GoogleSignInOptions mGoogleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(webClientId)
                .requestEmail()
                .build();

        return GoogleSignIn.getClient(SDKWrapper.getInstance().getActivity(), mGoogleSignInOptions);
    }

    public void login_google() {
        isGoogle = true;
        FirebaseUser user = mAuth.getCurrentUser();
        if (user == null) {

            // A new client is built on each call rather than kept.
            GoogleSignInClient mGoogleSignInClient = getGoogleClient();

            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            // onActivityResult checks for request code 1001 to choose the Google branch;
            // startActivityForResultTracked drops a null intent without reporting anything.
            startActivityForResultTracked(SDKWrapper.getInstance().getActivity(), signInIntent, 1001);

        } else {
            String _user_id = user.getUid();
            // An expired token is refreshed first, so the result comes when the task completes.
            user.getIdToken(false).addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    SDKWrapper.getInstance().event("SOUl_SDK_AUTH_UID",_user_id);
                    SDKWrapper.getInstance().event("SOUl_SDK_AUTH_TOEKN",task.getResult().getToken());
                } else {
                    SDKWrapper.getInstance().event("SOUl_SDK_AUTH_FAIL","");
                }
            });
        }
    }

    /**
     * The host activity must call this for every result. Code 1001 is handled as Google sign-in,
     * 64206 is left to the Facebook SDK, and any other code sends SOUl_SDK_AUTH_FAIL. Afterwards,
     * in every case, the result is passed to the Facebook callback manager once init has run.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "requestCode==" + requestCode);
        if (requestCode == 1001) {
            // getSignedInAccountFromIntent returns an already completed task, so the result can be
            // read at once without waiting.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);

                Log.e(TAG, "account.getIdToken()");
                String idToken = account.getIdToken();

                // An account with a null ID token sends neither a success nor a failure event.
                if (idToken != null) {
                    firebaseAuth(idToken);
                    Log.e(TAG, "idToken received");
                }

            } catch (ApiException e) {
                Log.e(TAG, "task.getException()." + task.getException().toString());
                SDKWrapper.getInstance().event("SOUl_SDK_AUTH_FAIL","");
                // Failure has already been sent above, so the status code only chooses the log
                // line; for example, CANCELED means the dialog was closed.
                switch (e.getStatusCode()) {
                    case CommonStatusCodes.CANCELED:
                        Log.d(TAG, "One-tap dialog was closed.");
                        break;
                    case CommonStatusCodes.NETWORK_ERROR:
                        Log.d(TAG, "One-tap encountered a network error.");
                        break;
                    default:
                        Log.d(TAG, "Couldn't get credential from result."
                                + e.getLocalizedMessage());
                        break;
                }
            }
        } else if (requestCode == 64206) {
            // Pass the activity result to the Facebook SDK.

        } else {
            // This also covers results from unrelated activities, which are reported as a failed
            // login.
            SDKWrapper.getInstance().event("SOUl_SDK_AUTH_FAIL","");
        }

        // Runs after every branch above; before init the manager is null and this step is skipped.
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds a Firebase credential from the Google ID token alone (the access token is null) and
     * signs in, reporting success and failure with the same events as the Facebook path.
     */
    private void firebaseAuth(String idToken) {
        // Final authcredential for the signed-in google account
        AuthCredential authCredential = GoogleAuthProvider.getCredential(idToken, null);
        // Finally authenticate the user using the authcredential generated above
        mAuth.signInWithCredential(authCredential)
                .addOnCompleteListener(SDKWrapper.getInstance().getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "signInWithCredential:success");


                            FirebaseUser user = mAuth.getCurrentUser();
                            String _user_id = user.getUid();
                            String _user_token = user.getIdToken(false).getResult().getToken();
                            SDKWrapper.getInstance().event("SOUl_SDK_AUTH_UID",_user_id);
                            SDKWrapper.getInstance().event("SOUl_SDK_AUTH_TOEKN",_user_token);

                            String email = getEmail();
                            HashMap<String, Object> eventValues = new HashMap<>();
                            eventValues.put("saved_id",email);
                            YFDataAgent.trackUserSet(eventValues);
                            System.out.println("YF_LOG:【埋点 YF】====>saved_id");
                            System.out.println("YF_LOG:【埋点 YF 参数】====>"+email);

                        } else {
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            SDKWrapper.getInstance().event("SOUl_SDK_AUTH_FAIL","");
                        }
                    }
                });
    }


    /**
     * Signs out of Firebase, then out of the provider named by isGoogle; if no login was called
     * since startup, isGoogle is false and Facebook is logged out.
     */
    public void signOut() {
        System.out.println("h====signOut");
        FirebaseAuth.getInstance().signOut();
        if (isGoogle) {
            GoogleSignInClient mGoogleSignInClient = getGoogleClient();
            // A new client with the same options is built only to sign out, and the returned task
            // is not awaited.
            mGoogleSignInClient.signOut();
        } else {
            LoginManager.getInstance().logOut();
        }

    }

    // Starts the activity through the SafeDK ad-click tracking; a null intent is ignored
    public static void startActivityForResultTracked(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        // Each intent is passed to BrandSafetyUtils.detectAdClick before the activity is launched.
        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
        activity.startActivityForResult(intent, requestCode);
    }
}
