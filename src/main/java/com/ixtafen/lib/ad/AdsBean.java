package com.ixtafen.lib.ad;

/**
 * The ad an AdListener event is about, as the adapter hands it over. IxtafenAd only passes it on.
 */
public class AdsBean {
}
