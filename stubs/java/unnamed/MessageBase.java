// Stands in for the message base class of the protocol-buffer style runtime that unnamed/Messages.java
// is written on (an obfuscated runtime that no registry serves): parsing from bytes and skipping the
// fields that a message does not know.
package unnamed;

import java.io.IOException;

public abstract class MessageBase {

    /** The size saved by the last computeSerializedSize, computed once if none is saved yet. */
    public abstract int serializedSize();

    /** Computes the encoded size and saves it for serializedSize. */
    public abstract int computeSerializedSize();

    public abstract void writeTo(OutputWriter output) throws IOException;

    public abstract MessageBase parseFromReader(InputReader input);

    /** Fills this message from an encoded message that takes up the whole array. */
    public MessageBase mergeFromBytes(byte[] data) {
        return parseFromReader(new InputReader(data));
    }

    /** Skips a field this message does not know; false for an end-group tag, which ends the message. */
    protected boolean parseUnknownField(InputReader input, int tag) {
        return input.skipField(tag);
    }
}
