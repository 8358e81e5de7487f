package callback;

import com.ixtafen.lib.ad.AdsBean;

/**
 * Used when an interstitial is shown without a callback: it ignores every event.
 */
public class DefaultInterstitialCallback implements InterstitialCallback {

    @Override
    public void onShow(int code, AdsBean ads) {
    }

    @Override
    public void onClose(int code, AdsBean ads) {
    }

    @Override
    public void onGiveReward(int code, AdsBean ads) {
    }
}
