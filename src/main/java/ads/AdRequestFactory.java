/*
 * Builds AdMob ad requests that each carry the request agent and network extras bundle from the
 * injected AdRequestConfig. Callers either build a plain request or pass an ad string to attach.
 */
package ads;

import adconfig.AdRequestConfig;
import android.os.Bundle;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

public class AdRequestFactory {
    private AdRequestConfig requestConfig;
    public AdRequestFactory(AdRequestConfig requestConfig) {
        this.requestConfig = requestConfig;
    }
    public AdRequest buildRequest() {
        return createBuilder().build();
    }

    public AdRequest buildRequestWithAdString(String adString) {
        // An empty ad string falls back to buildRequest, so setAdString is only reached with a
        // non-empty value.
        if (adString.isEmpty()) {
            return buildRequest();
        } else {
            return createBuilder().setAdString(adString).build();
        }
    }

    public AdRequest.Builder createBuilder() {
        AdRequest.Builder builder;

        builder = new AdRequest.Builder();
        builder.setRequestAgent(this.requestConfig.getRequestAgent());

        Bundle networkExtras = this.requestConfig.getNetworkExtras();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, networkExtras);

        return builder;
    }
}
