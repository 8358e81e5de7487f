package crypto;

/**
 * Decoder of the encrypted ixtafen_ad_config.json. The key is not part of this project, so
 * decrypt decodes nothing: it throws, AdConfigLoader logs the failure and IxtafenAd keeps its
 * default adapter.
 */
public class Decryptor {

    private final int mode;

    public Decryptor(int mode) {
        this.mode = mode;
    }

    public String decrypt(String content, String key) {
        throw new IllegalStateException("no key: cannot decrypt the ad config (mode " + mode + ")");
    }
}
