/*
 * Shared extra key naming a message's sender, plus one sender value.
 */
package message;

public class MessageKeys {
    public static final String KEY_SENDER = "sender";

    public static class Values {
        public static final String SENDER_SYS_AD = "sys.ad";
    }
}
