/*
 * Loads one AppLovin MAX native ad into a bound template view and keeps it until the game asks to
 * show it. It then places the ad in the activity's FrameLayout, with padding set by the screen's
 * aspect ratio. init must run first: it captures the layout, builds the binder, template view and
 * loader, and requests the first ad. Each load replaces the previous ad, stores the new ad and its
 * view, and notifies SDKWrapper. onShowAdClicked attaches the stored view and reports show and
 * revenue events. onRemoveAd detaches it and requests the next ad into the same template.
 */
package org.cocos2dx.javascript.Soul;

import android.util.Log;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.soul.zhongjianshang.R;

import org.cocos2dx.javascript.SDKWrapper;

public class SoulNative
{


    /**
     * Created in init; also used to destroy a replaced ad and to request the next one from
     * onRemoveAd.
     */
    private MaxNativeAdLoader nativeAdLoader = null;
    /**
     * The most recently loaded ad; its network name and revenue feed the events sent when it is
     * shown.
     */
    private MaxAd nativeAd;

    private FrameLayout activityLayout = null;
    /**
     * The template passed to every loadAd call.
     */
    private MaxNativeAdView  nativeAdView = null;
    /**
     * The view returned by the last load; it is non-null from a successful load until onRemoveAd,
     * and show only acts while it is set.
     */
    private MaxNativeAdView  nativeAdViewCall = null;


    private String _adId = "7af68243006f30dc";

    /**
     * 初始化
     */
    public  void init()
    {
        Log.e("SoulNative====", "init" );


        activityLayout = SDKWrapper.getInstance().getActivity().getFrameLayout();

        // Maps each ad asset to a view id in native_ad_layout, so every id named here must exist
        // in that layout.
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder( R.layout.native_ad_layout)
                .setTitleTextViewId( R.id.title_text_view )
                        .setIconImageViewId( R.id.icon_image_view )
                        .setMediaContentViewGroupId( R.id.media_view_container )
                        .setOptionsContentViewGroupId( R.id.options_view )
                        .setStarRatingContentViewGroupId( R.id.star_rating_view)
                        .setCallToActionButtonId( R.id.cta_button )
                        .build();

        nativeAdView = new MaxNativeAdView( binder, SDKWrapper.getInstance().getActivity() );

        nativeAdLoader = new MaxNativeAdLoader(_adId, SDKWrapper.getInstance().getActivity() );
        // Revenue is reported at show time from nativeAd.getRevenue(), not from this listener.
        nativeAdLoader.setRevenueListener(ad -> { });
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView maxNativeAdView, final MaxAd maxAd)
            {
                // Cleanup any pre-existing native ad to prevent memory leaks.
                if ( nativeAd != null )
                {
                    // Destroy the previous ad before replacing it.
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup.
                nativeAd = maxAd;

                // Keep the loaded ad view until it is shown.
                maxNativeAdView.setClickable(false);
                nativeAdViewCall = maxNativeAdView;
                SDKWrapper.getInstance().LoadedNativeSuc();
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error)
            {
                // Native ad load failed
                SDKWrapper.getInstance().EASEvent("ad_call", new String[]{"ad_type", "flags"}, new String[]{"native", "no_ad" });
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad)
            {
                // Optional click callback
            }
            @Override
            public void onNativeAdExpired(final MaxAd ad)
            {
            }
        });

        // Load the first ad
        nativeAdLoader.loadAd( nativeAdView );
    }


    public void onRemoveAd()
    {
        // Clearing the view after removal makes a later show do nothing until the next load
        // arrives.
        if (nativeAdViewCall != null && activityLayout != null)
        {
            activityLayout.removeView(nativeAdViewCall);
            nativeAdViewCall = null;

        }

        // The next ad is requested whenever the loader exists, even if no ad was shown.
        if(nativeAdLoader != null && nativeAdView != null)
        {
            // 加载下一个广告
            nativeAdLoader.loadAd( nativeAdView );
        }


    }

    public void onShowAdClicked()
    {
        if (nativeAdViewCall!= null && activityLayout != null)
        {
            setLayout();

            SDKWrapper.getInstance().EASEvent("ad_show",
                    new String[]{"ad_type", "ad_provider"}, new String[]{"native", nativeAd.getNetworkName()});

            SDKWrapper.getInstance().EASEvent("ad_revenue",
                    new String[]{"ad_type", "ad_provider", "revenue"}, new String[]{"native", nativeAd.getNetworkName(), String.valueOf(nativeAd.getRevenue())});
        }
    }

    /**
     * Attaches the loaded view and positions it. Because addView without params fills a
     * FrameLayout, the padding places the ad inside it.
     */
    public void setLayout()
    {
        // Remove first, so a view already in this layout is not added a second time.
        activityLayout.removeView(nativeAdViewCall);
        activityLayout.addView(nativeAdViewCall);
        int _top = 0;
        int _x = 0;

        int _height = activityLayout.getHeight();
        int _width = activityLayout.getWidth();

        // Example: at 1080x1800 the ratio is 1.667, so the short branch gives top 1080 and x 90.
        // At 1080x1920 the ratio is 1.778, so the other branch gives width 980, x 50 and top 940.
        boolean isShortScreen = (float) _height / _width < 1.777;

        if(isShortScreen){
            _top = _height*3/5;
            _x = (_width - _height/2)/2;
        }else {

            _width = _width - 100 ;
            _x = 50;
            _top = _height - _width;
        }

        nativeAdViewCall.setPadding(_x,_top,_x,0);
    }


}
