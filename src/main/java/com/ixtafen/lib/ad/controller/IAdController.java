package com.ixtafen.lib.ad.controller;

import androidx.annotation.Nullable;

import com.ixtafen.lib.ad.info.SceneInfo;

/**
 * Ad strategy set through IxtafenAd.setAdController: each canShow answer false vetoes that show.
 * onCheck and onGetExplain feed the console's ad service status.
 */
public interface IAdController {

    boolean canShowInterstitial(SceneInfo sceneInfo);

    boolean canShowInterstitialVideo(SceneInfo sceneInfo);

    boolean canShowVideo(SceneInfo sceneInfo);

    boolean canShowSplash(SceneInfo sceneInfo);

    boolean canShowNative(SceneInfo sceneInfo);

    boolean canShowBanner(SceneInfo sceneInfo);

    boolean onCheck();

    @Nullable
    String onGetExplain();
}
