package encoding;

import encoderconfig.Configurator;
import encoderconfig.EncoderConfig;
import encoders.EncodingException;
import encoders.ObjectEncoderContext;
import encoders.TypeEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Ein Wrapper zum einfachen Hinzufügen von Encoder und dessen Instanz.<br>
 * Dienst als Builder Pattern für den {@link DataEncoderContext}
 */
public class ObjectEncoder {

    /**
     * Maps are keyed by Class and use raw types, so the value types are not checked at compile
     * time.
     */
    private final Map objectEncoders;
    private final Map valueEncoders;
    private final TypeEncoder fallbackEncoder;

    ObjectEncoder(
            Map objectEncoders, Map valueEncoders, TypeEncoder fallbackEncoder) {
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    /** Gibt einen neuen Builder zurück. */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * schreibt das Object in den OutputStream
     *
     * @param o            das Object
     * @param outputStream der Stream
     * @throws IOException wenn das Schreiben fehlschlägt
     */
    public void encode(Object o, OutputStream outputStream) throws IOException {
        // Each call uses a new context, so state from one call never carries into the next.
        new DataEncoderContext(outputStream, this.objectEncoders, this.valueEncoders, this.fallbackEncoder).encode(o);
    }

    /**
     * schreibt das Object in eine ByteArray
     *
     * @return das Object als byte Array
     */
    public byte[] encodeToBytes(Object o) {
        ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
        try {
            encode(o, bytesOut);
        } catch (IOException bug) {
        }
        return bytesOut.toByteArray();
    }

    /**
     * Konstruktion von {@link ObjectEncoder} Instanzen.
     *
     * <p>
     * fügt Encoder hinzu die bei der Codierung verwendet werden...
     */
    public static final class Builder implements EncoderConfig {
        /**
         * Default fallback: any type without a registered encoder throws EncodingException naming
         * its class.
         */
        private static final TypeEncoder DEFAULT_ENCODER =
                (o, context) -> {
                    throwUnsupported(o, (ObjectEncoderContext) context);
                };
        private final Map objectEncoders = new HashMap<>();
        private final Map valueEncoders = new HashMap<>();
        private TypeEncoder fallbackEncoder = DEFAULT_ENCODER;

        private static void throwUnsupported(Object o, ObjectEncoderContext encoderContext) {
            throw new EncodingException(
                    "Couldn't find encoder for type " + o.getClass().getCanonicalName());
        }

        /**
         * Konstruiert die instantz des {@link ObjectEncoder}.
         */
        public ObjectEncoder build() {
            // Copies the maps, so registrations made after build() do not change encoders that
            // were already built.
            return new ObjectEncoder(
                    new HashMap<>(this.objectEncoders), new HashMap<>(this.valueEncoders), this.fallbackEncoder);
        }

        /**
         * Runs the configurator against this builder, so its registrations land here. Returns this
         * for chaining.
         */
        public Builder configure(Configurator configurator) {
            configurator.configure(this);
            return this;
        }

        @Override
        public Builder registerEncoder(Class clazz, TypeEncoder encoder) {
            // Registering again for the same class replaces the old encoder.
            objectEncoders.put(clazz, encoder);
            // Dropping the class from valueEncoders keeps each class under only one kind of
            // encoder.
            this.valueEncoders.remove(clazz);
            return this;
        }
    }
}
