package message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers each message to the registered factories of its namespace, on the sender's thread.
 */
public class MessageCenter {
    private static final List<MessageFactory> factories = new CopyOnWriteArrayList<>();

    public static void register(MessageFactory factory) {
        factories.add(factory);
    }

    public static void send(Message message) {
        for (MessageFactory factory : factories) {
            if (factory.onGetNameSpace().equals(message.getNameSpace())) {
                factory.onReceive(message);
            }
        }
    }
}
