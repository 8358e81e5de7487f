/*
 * Keeps a single shared Gson with one exclusion strategy per direction. A field is dropped only
 * when it carries Expose and that direction's flag is false. Unannotated fields and all classes
 * always pass.
 */
package data;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

/**
 * The SDK's one Gson, which honours Gson's Expose on fields that carry it (fields without it are kept).
 */
public class JsonCodec {
    private static final Gson GSON = new GsonBuilder()
            .addSerializationExclusionStrategy(new OptionStrategy(true))
            .addDeserializationExclusionStrategy(new OptionStrategy(false))
            .create();

    public static Gson getGson() {
        return GSON;
    }

    private static class OptionStrategy implements ExclusionStrategy {
        /**
         * Chooses which Expose flag to check: serialize() when writing JSON, deserialize() when
         * reading it.
         */
        private final boolean serializing;

        OptionStrategy(boolean serializing) {
            this.serializing = serializing;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            Expose option = f.getAnnotation(Expose.class);
            // For example, a field marked Expose(serialize = false) is left out of written JSON
            // but still filled when parsing, since deserialize() stays true.
            return option != null && !(serializing ? option.serialize() : option.deserialize());
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }
}
