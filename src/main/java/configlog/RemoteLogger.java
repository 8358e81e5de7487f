package configlog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import configdata.ConfigStore;

/**
 * Records the remote config reads for the config screen: one entry per key, in the order keys were
 * first read, holding the value last returned.
 */
public class RemoteLogger {

    private final List<ConfigStore.Entry> entries = new CopyOnWriteArrayList<>();

    public synchronized void record(String key, String value) {
        for (ConfigStore.Entry entry : entries) {
            if (entry.key.equals(key)) {
                entry.value = value;
                return;
            }
        }
        entries.add(new ConfigStore.Entry(key, value));
    }

    /**
     * The live list; later records show up in it.
     */
    public List<ConfigStore.Entry> getRemoteLogger() {
        return entries;
    }
}
