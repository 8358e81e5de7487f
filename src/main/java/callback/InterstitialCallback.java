/*
 * Interstitial events: shown, closed and reward, each with a code and ad.
 */
package callback;

import com.ixtafen.lib.ad.AdsBean;

public interface InterstitialCallback {

    void onShow(int code, AdsBean ads);

    void onClose(int code, AdsBean ads);

    void onGiveReward(int code, AdsBean ads);
}
