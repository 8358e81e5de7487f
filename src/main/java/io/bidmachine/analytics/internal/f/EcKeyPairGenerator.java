/*
 * Builds elliptic-curve key pairs on the P-256 curve (secp256r1) for the KeyPairSource contract.
 * One JCA generator is set up in the constructor and reused for every later request.
 */
package io.bidmachine.analytics.internal.f;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.spec.ECGenParameterSpec;

import K5.a_2;

import org.jetbrains.annotations.NotNull;

public final class EcKeyPairGenerator implements KeyPairSource {

    @NotNull
    private final KeyPairGenerator keyPairGenerator;

    public EcKeyPairGenerator() throws InvalidAlgorithmParameterException, NoSuchAlgorithmException {
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("EC");
        // The curve is set before the generator is stored. If the provider lacks EC or this curve,
        // the constructor throws instead of keeping an uninitialized generator.
        keyPairGenerator.initialize(new ECGenParameterSpec("secp256r1"));
        this.keyPairGenerator = keyPairGenerator;
    }

    @NotNull
    @Override
    public KeyPair generateKeyPair() {
        return a_2.a(this);
    }

    @NotNull
    @Override
    public KeyPairGenerator getKeyPairGenerator() {
        return keyPairGenerator;
    }
}
