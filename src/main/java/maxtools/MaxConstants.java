package maxtools;

import org.cocos2dx.javascript.SDKWrapper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The app's MAX ad unit keys, from SDKWrapper._adCodes: 0 to 3 rewarded video, 4 and 5
 * interstitial; the app has no banner unit.
 */
public abstract class MaxConstants {
    private static final int[] VIDEO_KEYS = {0, 1, 2, 3};
    private static final int[] INTERSTITIAL_KEYS = {4, 5};
    private static final int[] BANNER_KEYS = {};

    public static void forEachVideoKey(Function1<String, Unit> f) {
        forEachKey(VIDEO_KEYS, f);
    }

    public static void forEachInterstitialKey(Function1<String, Unit> f) {
        forEachKey(INTERSTITIAL_KEYS, f);
    }

    public static void forEachBannerKey(Function1<String, Unit> f) {
        forEachKey(BANNER_KEYS, f);
    }

    private static void forEachKey(int[] indexes, Function1<String, Unit> f) {
        String[] codes = SDKWrapper.getInstance()._adCodes;
        for (int index : indexes) {
            f.invoke(codes[index]);
        }
    }
}
