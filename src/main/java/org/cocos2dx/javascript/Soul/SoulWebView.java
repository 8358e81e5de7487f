/*
 * Hosts a bundled HTML game in a full-screen WebView activity. onCreate reads the game's folder
 * name from the launching Intent, enables JavaScript, file and storage access, and loads
 * index.html from that folder under the app's assets. The page calls back through the
 * WebViewInterface bridge, which can close the activity, query reward availability, forward
 * analytics events and start a rewarded ad through SoulAd. Touch events go to DetectTouchUtils
 * before normal dispatch.
 */
package org.cocos2dx.javascript.Soul;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.soul.zhongjianshang.R;

import org.cocos2dx.javascript.SDKWrapper;

public class SoulWebView extends AppCompatActivity {

    private String mWebGame = "";
    /**
     * Null until onCreate runs.
     */
    private AppCompatActivity that = null;

    /**
     * Intent extra holding the folder name of the web game to load.
     */
    public static final String WEB_GAME_NAME = "web_game_name";

    /**
     * Applies the immersive full-screen flags only when isBar is true; with IMMERSIVE_STICKY, the
     * bars show briefly after a swipe and then hide again.
     */
    public static void NavigationBarStatusBar(Activity context, boolean isBar) {
        if (isBar) {
            View decorView = context.getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    // hide nav bar
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }
    }

    public void hide() {
        this.finish();
    }

    @Override
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soul_web_view);
        NavigationBarStatusBar(this, true);

        // Kept so the inner WebViewInterface can finish this activity from the JavaScript bridge.
        that = this;

        Intent intent = getIntent();
        // With no Intent the layout is still shown, but no page is loaded.
        if (intent != null) {
            mWebGame = intent.getStringExtra(SoulWebView.WEB_GAME_NAME);
            Log.e("SoulWebView", mWebGame);
            WebView webView = findViewById(R.id.web_view);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowContentAccess(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setAllowFileAccessFromFileURLs(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setGeolocationDatabasePath(this.getApplicationContext().getDir("database", MODE_PRIVATE).getPath());
            webSettings.setDomStorageEnabled(true);
            webSettings.setGeolocationEnabled(true);
            // Page scripts call the WebViewInterface methods through the global name SoulWebGame.
            webView.addJavascriptInterface(new WebViewInterface(), "SoulWebGame");
            // A plain WebViewClient keeps link navigation inside this WebView instead of passing
            // it to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl("file:///android_asset/games/" + mWebGame + "/index.html");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches are reported before super, and the normal dispatch result is returned unchanged.
        DetectTouchUtils.activityOnTouch("org.coco2dx", ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Page scripts call these methods on a WebView background thread, not on the UI thread.
     */
    public class WebViewInterface {
        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void onClickBack() {
            that.finish();
        }

        @JavascriptInterface
        public int isRewarded() {
            // Passes through SoulAd's integer unchanged, so the page must interpret its meaning.
            return SoulAd.getInstance().isRewarded();
        }

        @JavascriptInterface
        public void onShowInter(String eventName, String value) {
            SoulEvnt.onEventObject(eventName, value);
        }

        @JavascriptInterface
        public void onShowReward(String eventName, String flag) {
            // Showing an ad has to happen on the UI thread, so the work is posted there; the event
            // is sent after playReward is requested.
            SDKWrapper.getInstance().getActivity().runOnUiThread(() -> {
                SoulAd.getInstance().playReward(flag);
                SoulEvnt.onEventObject(eventName, flag);
            });
        }
    }
}
