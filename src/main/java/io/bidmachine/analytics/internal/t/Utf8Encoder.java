package io.bidmachine.analytics.internal.t;

import O6.d_2;

import org.jetbrains.annotations.NotNull;

public abstract class Utf8Encoder {

    @NotNull
    public static final byte[] toBytes(@NotNull Payload payload) {
        return payload.toString().getBytes(d_2.b);
    }
}
