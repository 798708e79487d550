// Stands in for the byte-string type of the protocol-buffer style runtime that unnamed/Messages.java
// is written on (an obfuscated runtime that no registry serves): an immutable run of bytes.
package unnamed;

public final class ByteData {

    public static final ByteData EMPTY = new ByteData(new byte[0]);

    final byte[] bytes;

    ByteData(byte[] bytes) {
        this.bytes = bytes;
    }
}
