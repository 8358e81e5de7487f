/*
 * Encodes a payload's toString output as UTF-8, so that string form alone defines the bytes.
 */
package io.bidmachine.analytics.internal.t;

import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;

public abstract class Utf8Encoder {

    @NotNull
    public static final byte[] toBytes(@NotNull Payload payload) {
        return payload.toString().getBytes(Charsets.UTF_8);
    }
}
