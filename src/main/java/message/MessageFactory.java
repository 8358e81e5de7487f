package message;

import androidx.annotation.NonNull;

/**
 * Receives the messages sent to its namespace through MessageCenter.
 */
public abstract class MessageFactory {

    @NonNull
    public abstract String onGetNameSpace();

    public abstract void onReceive(@NonNull Message message);
}
