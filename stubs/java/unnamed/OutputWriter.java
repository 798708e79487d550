// Stands in for the writer of the protocol-buffer style runtime that unnamed/Messages.java is written
// on (an obfuscated runtime that no registry serves): encodes fields in the wire format (tag varints,
// varint scalars, length-delimited strings, bytes and nested messages) into a byte array, and gives
// the encoded size of each field.
package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class OutputWriter {

    private static final int VARINT = 0;
    private static final int LENGTH_DELIMITED = 2;

    private final byte[] buffer;
    private int pos;

    public OutputWriter(byte[] buffer) {
        this.buffer = buffer;
    }

    public void writeInt32(int field, int value) throws IOException {
        writeTag(field, VARINT);
        // A negative int32 is sign-extended, so it takes ten bytes like an int64.
        writeVarint(value);
    }

    public void writeInt64(int field, long value) throws IOException {
        writeTag(field, VARINT);
        writeVarint(value);
    }

    public void writeUInt32(int field, int value) throws IOException {
        writeTag(field, VARINT);
        writeVarint(value & 0xffffffffL);
    }

    public void writeUInt64(int field, long value) throws IOException {
        writeTag(field, VARINT);
        writeVarint(value);
    }

    public void writeBool(int field, boolean value) throws IOException {
        writeTag(field, VARINT);
        writeVarint(value ? 1 : 0);
    }

    public void writeString(int field, String value) throws IOException {
        writeTag(field, LENGTH_DELIMITED);
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarint(bytes.length);
        writeRaw(bytes);
    }

    public void writeBytes(int field, ByteData value) throws IOException {
        writeTag(field, LENGTH_DELIMITED);
        writeVarint(value.bytes.length);
        writeRaw(value.bytes);
    }

    /** Writes the child with the size it saved last (see computeMessageSize). */
    public void writeMessage(int field, MessageBase value) throws IOException {
        writeTag(field, LENGTH_DELIMITED);
        writeVarint(value.serializedSize());
        value.writeTo(this);
    }

    public static int computeInt32Size(int field, int value) {
        return tagSize(field) + varintSize(value);
    }

    public static int computeInt64Size(int field, long value) {
        return tagSize(field) + varintSize(value);
    }

    public static int computeUInt32Size(int field, int value) {
        return tagSize(field) + varintSize(value & 0xffffffffL);
    }

    public static int computeUInt64Size(int field, long value) {
        return tagSize(field) + varintSize(value);
    }

    public static int computeBoolSize(int field, boolean value) {
        return tagSize(field) + 1;
    }

    public static int computeStringSize(int field, String value) {
        int length = value.getBytes(StandardCharsets.UTF_8).length;
        return tagSize(field) + varintSize(length) + length;
    }

    public static int computeBytesSize(int field, ByteData value) {
        return tagSize(field) + varintSize(value.bytes.length) + value.bytes.length;
    }

    /** Computes the child's size afresh, which also saves it for writeMessage. */
    public static int computeMessageSize(int field, MessageBase value) {
        int size = value.computeSerializedSize();
        return tagSize(field) + varintSize(size) + size;
    }

    private static int tagSize(int field) {
        return varintSize(field << 3);
    }

    private static int varintSize(long value) {
        int size = 1;
        while ((value & ~0x7fL) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }

    private void writeTag(int field, int wireType) throws IOException {
        writeVarint((field << 3) | wireType);
    }

    private void writeVarint(long value) throws IOException {
        while ((value & ~0x7fL) != 0) {
            writeByte((int) ((value & 0x7f) | 0x80));
            value >>>= 7;
        }
        writeByte((int) value);
    }

    private void writeRaw(byte[] bytes) throws IOException {
        if (bytes.length > buffer.length - pos) {
            throw new IOException("out of space");
        }
        System.arraycopy(bytes, 0, buffer, pos, bytes.length);
        pos += bytes.length;
    }

    private void writeByte(int b) throws IOException {
        if (pos == buffer.length) {
            throw new IOException("out of space");
        }
        buffer[pos++] = (byte) b;
    }
}
