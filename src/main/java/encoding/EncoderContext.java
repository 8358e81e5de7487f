/*
 * Single-use value sink for one field at a time. reset sets the field and the skipDefault flag,
 * then one add call writes a string or boolean through the shared DataEncoderContext. A second add
 * before the next reset throws EncodingException.
 */
package encoding;

import encoders.EncodingException;
import encoders.FieldDescriptor;
import encoders.ValueEncoderContext;

import java.io.IOException;

class EncoderContext implements ValueEncoderContext {

    private FieldDescriptor field;
    private boolean encoded = false;
    private boolean skipDefault = false;
    private final DataEncoderContext encoder;

    EncoderContext(DataEncoderContext encoder) {
        this.encoder = encoder;
    }

    private void ensureNotEncoded() {
        if (encoded) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        encoded = true;
    }

    /**
     * Must run before each field. It clears the encoded flag so the same instance can be reused
     * across fields.
     */
    void reset(FieldDescriptor field, boolean skipDefault) {
        this.encoded = false;
        this.field = field;
        this.skipDefault = skipDefault;
    }

    @Override
    public ValueEncoderContext add(String value) throws IOException {
        ensureNotEncoded();
        encoder.writeString(field, value, skipDefault);
        return this;
    }

    @Override
    public ValueEncoderContext add(boolean value) throws IOException {
        ensureNotEncoded();
        encoder.writeBoolean(field, value, skipDefault);
        return this;
    }
}
