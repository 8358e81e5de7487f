/*
 * Signs the player into Google Play Games and keeps the per-account clients that later calls use.
 * init builds the sign-in client and must run before signIn, signOut or startSignInIntent, which
 * all use it. signIn tries the last signed-in account first, then a silent sign-in.
 * startSignInIntent opens the interactive flow, whose result comes back through onActivityResult
 * under RC_SIGN_IN. Each successful path ends in onConnected, which fills the leaderboard,
 * achievement, games and players clients; failures and sign-out go to onDisconnected, which clears
 * only the leaderboard and achievement clients.
 */
package org.cocos2dx.javascript.Soul;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.tasks.Task;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDKWrapper;

/**
 * GameCenter 管理
 */
public class SoulGameCenter {

    private static final String TAG = SoulGameCenter.class.getSimpleName();
    /**
     * Request code that links the interactive sign-in started by startSignInIntent to its result
     * in onActivityResult; both places must use this same value.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static SoulGameCenter mInstace;


    /**
     * Container passed to setViewForPopups so Play Games popups draw over it; it is set in init,
     * so init should run before any connection.
     */
    private FrameLayout mLayout;
    private GamesClient gamesClient;
    private AchievementsClient mAchievementsClient;
    private LeaderboardsClient mLeaderboardsClient;
    private PlayersClient mPlayersClient;
    private GoogleSignInClient mGoogleSignInClient;

    public static SoulGameCenter getInstance() {
        if (null == mInstace) {
            mInstace = new SoulGameCenter();
        }
        return mInstace;
    }

    /**
     * Called with a signed-in account and builds the clients from the activity held by SDKWrapper.
     * The player's name and icon are fetched asynchronously and only logged, with fixed
     * placeholder strings when the request fails.
     */
    private void onConnected(GoogleSignInAccount googleSignInAccount) {
        Log.e(TAG, "onConnected(): connected to Google APIs");
        AppActivity activity = SDKWrapper.getInstance().getActivity();
        mLeaderboardsClient = Games.getLeaderboardsClient(activity, googleSignInAccount);
        mAchievementsClient = Games.getAchievementsClient(activity, googleSignInAccount);
        gamesClient = Games.getGamesClient(activity, googleSignInAccount);
        gamesClient.setViewForPopups(mLayout);
        String appId = gamesClient.getAppId();

        Log.e(TAG,  "APP_ID: "  +  appId);

        mPlayersClient = Games.getPlayersClient(activity, googleSignInAccount);

        mPlayersClient.getCurrentPlayer().addOnCompleteListener(task -> {
            String google_name;
            Uri iconUrl;

            if (task.isSuccessful()) {
                google_name = task.getResult().getName();
                iconUrl = task.getResult().getIconImageUri();

            } else {
                task.getException();
                iconUrl = Uri.parse("????");
                google_name = "???";
            }
            Log.e(TAG,  "google_name: "  +  google_name);
            Log.e(TAG,  "iconUrl: "  +  iconUrl.toString());
        });
    }

    private void onDisconnected() {
        Log.e(TAG, "onDisconnected()");
        // gamesClient and mPlayersClient keep their old values here, so after a sign-out onResume
        // still sees gamesClient set and does not sign in again; submitScore stops sending because
        // mLeaderboardsClient is null.
        mAchievementsClient = null;
        mLeaderboardsClient = null;
    }

    public void init(FrameLayout layout) {

        Log.e(TAG,"初始化 google 游戏中心");

        mLayout = layout;



        // The client asks for the snapshots scope on top of the default games scopes.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).requestScopes(Games.SCOPE_GAMES_SNAPSHOTS).build();


        mGoogleSignInClient = GoogleSignIn.getClient(SDKWrapper.getInstance().getActivity(), signInOptions);


    }

    /**
     * The host activity's onActivityResult is forwarded here, and other request codes are ignored.
     * An ApiException from the returned task, for example after a cancelled dialog, leads to
     * onDisconnected.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                onConnected(account);
            } catch (ApiException apiException) {
                onDisconnected();
            }
        }
    }

    /**
     * Signs in only while this instance has not yet connected.
     */
    public void onResume() {
        if ( gamesClient == null) {
            signIn();
        }
    }


    public void signIn() {

        Log.e(TAG,"登陆google 游戏中心");

        AppActivity activity = SDKWrapper.getInstance().getActivity();

        GoogleSignInOptions  signInOptions = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;

        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);

        // hasPermissions checks only the default games scopes, not the snapshots scope added in
        // init. A cached account holding those scopes is used directly; otherwise silentSignIn
        // runs, and its listener is bound to the activity.
        boolean signedIn = GoogleSignIn.hasPermissions(account, signInOptions.getScopeArray());
        if (signedIn) {
            onConnected(account);
        } else {
            mGoogleSignInClient.silentSignIn().addOnCompleteListener(activity, task -> {
                if (task.isSuccessful()) {
                    Log.e(TAG, "signInSilently(): success");
                    onConnected(task.getResult());
                } else {
                    Log.e(TAG, "signInSilently(): failure", task.getException());
                    onDisconnected();
                }
            });
        }
    }

    public void signOut() {
        AppActivity activity = SDKWrapper.getInstance().getActivity();
        // onDisconnected runs whether or not the sign-out succeeded.
        mGoogleSignInClient.signOut().addOnCompleteListener(activity, task -> {
            boolean successful = task.isSuccessful();
            Log.d(TAG, "signOut(): " + (successful ? "success" : "failed"));
            onDisconnected();
        });
    }

    public void startSignInIntent() {
        startActivityForResultTracked(SDKWrapper.getInstance().getActivity(),
                mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    public void submitScore(String leaderboardId, int score) {

        // Scores submitted before onConnected or after onDisconnected are dropped, while the log
        // line below is written either way.
        if ( mLeaderboardsClient != null) {
            mLeaderboardsClient.submitScore(leaderboardId, score);
        }
        Log.e(TAG, "上传分数:" + leaderboardId + "    分数：" + score);

    }

    // SafeDK 包装的 startActivityForResult，intent 为空时不启动
    public static void startActivityForResultTracked(Activity activity, Intent intent,
            int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        // A null intent is skipped without starting anything; otherwise the intent goes to
        // BrandSafetyUtils.detectAdClick before the activity starts it with the given request
        // code.
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
        activity.startActivityForResult(intent, requestCode);
    }

    public void onShowLeaderboardsRequested() {

    }
}
