// Stands in for the reader of the protocol-buffer style runtime that unnamed/Messages.java is written
// on (an obfuscated runtime that no registry serves): decodes the wire format (varints, fixed 32/64-bit
// values, length-delimited strings, bytes and nested messages) from a byte array.
package unnamed;

import java.nio.charset.StandardCharsets;

public class InputReader {

    private final byte[] buffer;
    private int pos;
    /** End of the message being read: the array's end, or the end of a nested message. */
    private int limit;

    public InputReader(byte[] buffer) {
        this.buffer = buffer;
        this.limit = buffer.length;
    }

    /** The next field's tag, or 0 at the end of the message. */
    public int readTag() {
        if (pos == limit) {
            return 0;
        }
        int tag = (int) readVarint();
        if (tag >>> 3 == 0) {
            throw new IllegalStateException("invalid tag " + tag);
        }
        return tag;
    }

    public String readString() {
        int length = readLength();
        String value = new String(buffer, pos, length, StandardCharsets.UTF_8);
        pos += length;
        return value;
    }

    public ByteData readBytes() {
        int length = readLength();
        byte[] value = new byte[length];
        System.arraycopy(buffer, pos, value, 0, length);
        pos += length;
        return new ByteData(value);
    }

    public int readInt32() {
        return (int) readVarint();
    }

    public long readInt64() {
        return readVarint();
    }

    public int readUInt32() {
        return (int) readVarint();
    }

    public long readUInt64() {
        return readVarint();
    }

    public boolean readBool() {
        return readVarint() != 0;
    }

    /** Reads a length-delimited nested message into the given one. */
    public void readMessage(MessageBase message) {
        int length = readLength();
        int outerLimit = limit;
        limit = pos + length;
        message.parseFromReader(this);
        pos = limit;
        limit = outerLimit;
    }

    /** Skips one field by its wire type; false for an end-group tag. */
    boolean skipField(int tag) {
        switch (tag & 7) {
            case 0:
                readVarint();
                return true;
            case 1:
                skip(8);
                return true;
            case 2:
                skip(readLength());
                return true;
            case 3:
                int inner;
                do {
                    inner = readTag();
                } while (inner != 0 && skipField(inner));
                return true;
            case 4:
                return false;
            case 5:
                skip(4);
                return true;
            default:
                throw new IllegalStateException("invalid wire type in tag " + tag);
        }
    }

    private int readLength() {
        int length = (int) readVarint();
        if (length < 0 || length > limit - pos) {
            throw new IllegalStateException("truncated message");
        }
        return length;
    }

    private void skip(int count) {
        if (count > limit - pos) {
            throw new IllegalStateException("truncated message");
        }
        pos += count;
    }

    private long readVarint() {
        long value = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            if (pos == limit) {
                throw new IllegalStateException("truncated message");
            }
            byte b = buffer[pos++];
            value |= (long) (b & 0x7f) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalStateException("malformed varint");
    }
}
