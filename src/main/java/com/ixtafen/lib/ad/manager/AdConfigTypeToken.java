/*
 * Gson TypeToken subclass that captures AdConfig as a reusable type.
 */
package com.ixtafen.lib.ad.manager;

import com.google.gson.reflect.TypeToken;

import model.AdConfig;

public final class AdConfigTypeToken extends TypeToken<AdConfig> {
}
