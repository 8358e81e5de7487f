package callback;

import com.ixtafen.lib.ad.AdsBean;

/**
 * Ad events an adapter reports. Every method has an empty default, so a listener overrides only
 * what it needs.
 */
public interface AdListener {

    default void onShow(int code, AdsBean ads) {
    }

    default void onClose(int code, AdsBean ads) {
    }

    default void onGiveReward(int code, AdsBean ads) {
    }
}
