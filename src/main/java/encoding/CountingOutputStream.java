package encoding;

import java.io.OutputStream;

/** Die NoopOutputStream um die count zu bestimmen */
final class CountingOutputStream extends OutputStream {
    /**
     * Bytes are discarded and only counted, which gives the encoded size without buffering.
     */
    private long count = 0;

    /** Gibt die Anzahl der bisher geschriebenen Bytes zurück. */
    long getCount() {
        return count;
    }

    @Override
    public void write(int ignored) {
        count += 1;
    }

    @Override
    public void write(byte[] buffer) {
        count += buffer.length;
    }

    @Override
    public void write(byte[] buffer, int offset, int length) {
        // The sum check catches int overflow: offset 1 plus length Integer.MAX_VALUE wraps to a
        // negative number.
        if (offset < 0 || offset > buffer.length || length < 0
                || (offset + length) > buffer.length || (offset + length) < 0) {
            throw new IndexOutOfBoundsException();
        }
        count += length;
    }
}
