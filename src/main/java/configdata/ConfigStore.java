package configdata;

/**
 * Holds the shape of a recorded remote config read.
 */
public class ConfigStore {

    /**
     * One config key and the value last returned for it.
     */
    public static class Entry {
        public String key;
        public String value;

        public Entry(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
