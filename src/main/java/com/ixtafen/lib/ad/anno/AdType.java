package com.ixtafen.lib.ad.anno;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The ad type strings IxtafenAd accepts.
 */
@StringDef({"interstitial", "interstitial_video", "video", "splash", "native", "banner"})
@Retention(RetentionPolicy.SOURCE)
public @interface AdType {
}
