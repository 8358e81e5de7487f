/*
 * Immutable namespace and action with a mutable Bundle of string extras, filled by chained
 * putString calls.
 */
package message;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * A message to the factories of one namespace: an action plus string extras.
 */
public class Message {
    private final String nameSpace;
    private final String action;
    private final Bundle extras = new Bundle();

    public Message(@NonNull String nameSpace, @NonNull String action) {
        this.nameSpace = nameSpace;
        this.action = action;
    }

    /**
     * Returns this for chaining; a repeated key overwrites the earlier value.
     */
    public Message putString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public String getNameSpace() {
        return nameSpace;
    }

    public String getAction() {
        return action;
    }

    /**
     * Null when the key was never put.
     */
    public String getString(String key) {
        return extras.getString(key);
    }
}
