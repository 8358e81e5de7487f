/*
 * Holds three helpers nested in the API client: a JSON builder configuration, a proxy selector
 * that keeps errors from the system selector from reaching callers, and a provider that looks up
 * the signal manager for a stored context.
 */
package com.vungle.ads.internal.network

import android.content.Context
import com.vungle.ads.ServiceLocator
import com.vungle.ads.internal.signals.SignalManager
import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import kotlinx.serialization.json.JsonBuilder

public class VungleApiClient {

    // Configuration applied to the Json instance used for request and response bodies.
    protected object JsonSettings : Function1<JsonBuilder, Unit> {
        public override operator fun invoke(builder: JsonBuilder) {
            // Unknown response fields are skipped instead of failing decoding, default values are
            // written out, and null properties are left out of encoded output.
            builder.ignoreUnknownKeys = true
            builder.encodeDefaults = true
            builder.explicitNulls = false
        }
    }

    // Delegates to the system proxy selector and falls back to a direct connection on failure.
    private class ProxySelectorWrapper : ProxySelector() {
        public override fun connectFailed(uri: URI?, address: SocketAddress?, e: IOException?) {
            try {
                // Failure reports go to the system selector, and anything it throws is discarded.
                getDefault().connectFailed(uri, address, e)
            } catch (ignored: Exception) {
            }
        }

        public override fun select(uri: URI?): List<Proxy> {
            return try {
                getDefault().select(uri)
            } catch (exception: Exception) {
                // The request then proceeds with a direct connection instead of failing.
                listOf(Proxy.NO_PROXY)
            }
        }
    }

    private class SignalManagerProvider(private val context: Context) :
        Function0<SignalManager> {
        public override operator fun invoke(): SignalManager {
            // The lookup runs on every invoke, not when the provider is built.
            return ServiceLocator.getInstance(context).getService(SignalManager::class.java)
        }
    }
}
