/*
 * Defines eleven nested message types, each holding a fixed set of optional fields that can be
 * read from an InputReader and written to an OutputWriter. Each value has a boolean that only its
 * setter raises, and writeTo and computeSerializedSize emit a field only while that boolean is
 * true, so unset defaults are never written. Parsing runs through mergeFrom, reached from
 * parseFromReader or, in eight of the types, from a static parseFrom(byte[]) via the inherited
 * mergeFromBytes. mergeFrom loops over tags, sends known ones to setters and hands the rest to
 * parseUnknownField. BytesWithChild, StringWithChild and LargeRecord embed an IntFlagsMessage, and
 * each instance keeps its own lazily computed size in cachedSize.
 */
package unnamed;

/**
 * Protocol-buffer style messages. Every field carries a presence flag, and the
 * tags read in mergeFrom are (field number << 3) | wire type.
 */
public final class Messages {
	
    /**
     * Holds one optional byte payload as field 1. A fresh instance writes nothing, because
     * hasPayload stays false until setPayload runs, even though getPayload already returns
     * ByteData.EMPTY.
     */
    public static final class BytesMessage extends MessageBase {
        
        /**
         * Raised by setPayload, which mergeFrom also goes through; nothing in this class lowers it
         * again.
         */
        private boolean payloadSet;
        private ByteData payload;
        
        
        public BytesMessage() {
            // Gives getPayload a defined value before anything is set or parsed; this default is
            // not written out, since the presence flag is still false.
            payload = ByteData.EMPTY;
        }
        
        /**
         * Byte count from the last computeSerializedSize call, with -1 meaning not yet computed.
         * Field initializers run before the constructor body, so it is -1 on every new instance.
         */
        private int cachedSize = -1;
        
        /**
         * Fills a new instance through the inherited mergeFromBytes. The cast throws
         * ClassCastException if that call returns anything other than a BytesMessage.
         */
        public static BytesMessage parseFrom(byte[] data) {
            return (BytesMessage) new BytesMessage().mergeFromBytes(data);
        }
        
        @Override
        public int serializedSize() {
            // Recomputes only while cachedSize is negative. Once a size is stored it is returned
            // as is, and only a direct call to computeSerializedSize replaces it.
            if (cachedSize < 0) 
                computeSerializedSize();
            
            return cachedSize;
        }
        
        /**
         * Raises the presence flag together with storing the value and returns this, so setters
         * chain, e.g. new BytesMessage().setPayload(data).
         */
        public BytesMessage setPayload(ByteData value) {
            payloadSet = true;
            payload = value;
            return this;
        }
        
        @Override
        public MessageBase parseFromReader(InputReader inputStream) {
            return mergeFrom(inputStream);
        }
        
        @Override
        public void writeTo(OutputWriter output) throws java.io.IOException {
            // The guard here must match the one in computeSerializedSize, so that the cached size
            // describes exactly the bytes this method emits.
            if (hasPayload()) {
                output.writeBytes(1, getPayload());
            }
        }
        
        @Override
        public int computeSerializedSize() {
            // Starts from zero, so a message with no field set has size 0.
            int size = 0;
            if (hasPayload()) {
                size += OutputWriter.computeBytesSize(1, getPayload());
            }
            
            // Storing the result is what lets serializedSize skip the work on later calls.
            cachedSize = size;
            return size;
        }
        
        /**
         * Reads tags until readTag yields 0 or parseUnknownField returns false, and returns this
         * either way. A field that appears twice keeps the later value, because each case just
         * calls the setter again.
         */
        public BytesMessage mergeFrom(InputReader input) {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                // Field numbers start at 1 in this tag scheme, so 0 is never a field tag; it ends
                // the merge here.
                case 0:
                    return this;
                // Java matches case labels whatever their textual order, so this default runs only
                // for tags with no case below. A false result stops the merge and returns the
                // message filled so far.
                default: {
                    if (!parseUnknownField(input, tag))
                        return this;
                    break;
                }
                // 10 = (1 << 3) | 2, which is field 1 with wire type 2, the length-delimited type
                // used for bytes.
                case 10: {
                    setPayload(input.readBytes());
                    break;
                }
                }
            }
        }
        
        public ByteData getPayload() {
            return payload;
        }
        
        public boolean hasPayload() {
            return payloadSet;
        }
    }
    
    
    /**
     * Holds two strings, two 64-bit integers, a boolean and a 32-bit integer as fields 1 to 6,
     * each paired with its own presence flag.
     */
    public static final class PrimitiveMessage extends MessageBase {
        
        private boolean nameSet;
        private String name;
        private boolean labelSet;
        private String label;
        private boolean countSet;
        private long count;
        private boolean totalSet;
        private long total;
        private boolean enabledSet;
        private boolean enabled;
        private boolean levelSet;
        private int level;
        
        
        /**
         * These defaults are what the getters return for fields that were never set or parsed. The
         * flags stay false, so none of these values is serialized.
         */
        public PrimitiveMessage() {
            name = "";
            label = "";
            count = 0L;
            total = 0L;
            enabled = false;
            level = 0;
        }
        
        /**
         * Cached output of computeSerializedSize for this message; negative until the first
         * computation.
         */
        private int cachedSize = -1;
        
        /**
         * Static entry point for a complete byte array; the result is a new PrimitiveMessage,
         * never a merge into an existing one.
         */
        public static PrimitiveMessage parseFrom(byte[] data) {
            return (PrimitiveMessage) new PrimitiveMessage().mergeFromBytes(data);
        }
        
        @Override
        public int serializedSize() {
            // Computes on first use only; later calls return the stored figure without visiting
            // the fields.
            if (cachedSize < 0) 
                computeSerializedSize();
            
            return cachedSize;
        }
        
        /**
         * Marks level as present even when value is 0, so an explicit zero is written out, unlike
         * the untouched default.
         */
        public PrimitiveMessage setLevel(int value) {
            levelSet = true;
            level = value;
            return this;
        }
        
        /**
         * count is a Java long, written and read as int64 (tag 24 in mergeFrom).
         */
        public PrimitiveMessage setCount(long value) {
            countSet = true;
            count = value;
            return this;
        }
        
        /**
         * Stores the string reference as passed; it is encoded only when writeTo or
         * computeSerializedSize runs.
         */
        public PrimitiveMessage setName(String value) {
            nameSet = true;
            name = value;
            return this;
        }
        
        /**
         * Setting false still raises enabledSet, so field 5 goes out with a false value instead of
         * being omitted.
         */
        public PrimitiveMessage setEnabled(boolean value) {
            enabledSet = true;
            enabled = value;
            return this;
        }
        
        @Override
        public MessageBase parseFromReader(InputReader inputStream) {
            return mergeFrom(inputStream);
        }
        
        @Override
        public void writeTo(OutputWriter output) throws java.io.IOException {
            // Fields go out in ascending number, 1 through 6, each behind its presence flag. A set
            // field holding 0, false or an empty string is therefore still written.
            if (hasName()) {
                output.writeString(1, getName());
            }
            if (hasLabel()) {
                output.writeString(2, getLabel());
            }
            if (hasCount()) {
                // count and total use int64 on the way out, matching the readInt64 calls for tags
                // 24 and 32.
                output.writeInt64(3, getCount());
            }
            if (hasTotal()) {
                output.writeInt64(4, getTotal());
            }
            if (hasEnabled()) {
                output.writeBool(5, isEnabled());
            }
            if (hasLevel()) {
                // level is written as int32 and read back by readInt32 under tag 48, so both sides
                // agree on its encoding.
                output.writeInt32(6, getLevel());
            }
        }
        
        @Override
        public int computeSerializedSize() {
            // Adds one term per present field under exactly the same checks as writeTo; a field
            // added to one method must be added to the other.
            int size = 0;
            if (hasName()) {
                size += OutputWriter.computeStringSize(1, getName());
            }
            if (hasLabel()) {
                size += OutputWriter.computeStringSize(2, getLabel());
            }
            if (hasCount()) {
                size += OutputWriter.computeInt64Size(3, getCount());
            }
            if (hasTotal()) {
                size += OutputWriter.computeInt64Size(4, getTotal());
            }
            if (hasEnabled()) {
                size += OutputWriter.computeBoolSize(5, isEnabled());
            }
            if (hasLevel()) {
                size += OutputWriter.computeInt32Size(6, getLevel());
            }
            
            // Cached so that serializedSize can answer without repeating the sum.
            cachedSize = size;
            return size;
        }
        
        /**
         * total mirrors count: a long field encoded as int64, here under field number 4.
         */
        public PrimitiveMessage setTotal(long value) {
            totalSet = true;
            total = value;
            return this;
        }
        
        /**
         * label is field 2, so it is written right after name whenever both are set.
         */
        public PrimitiveMessage setLabel(String value) {
            labelSet = true;
            label = value;
            return this;
        }
        
        /**
         * Same loop shape as every mergeFrom here: tag 0 or a refused unknown field ends it, and
         * each known tag overwrites its field via the setter.
         */
        public PrimitiveMessage mergeFrom(InputReader input) {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                // Any tag not listed below, including a known field number arriving with a
                // different wire type, is passed to parseUnknownField.
                default: {
                    if (!parseUnknownField(input, tag))
                        return this;
                    break;
                }
                // Tags 10 and 18 are fields 1 and 2 with wire type 2. Tags 24, 32, 40 and 48 are
                // fields 3 to 6 with wire type 0, the varint type; for example 40 = (5 << 3) | 0
                // carries enabled.
                case 10: {
                    setName(input.readString());
                    break;
                }
                case 18: {
                    setLabel(input.readString());
                    break;
                }
                case 24: {
                    setCount(input.readInt64());
                    break;
                }
                case 32: {
                    setTotal(input.readInt64());
                    break;
                }
                case 40: {
                    // A boolean arrives as a varint under field 5 and raises enabledSet, whether
                    // the value read is true or false.
                    setEnabled(input.readBool());
                    break;
                }
                case 48: {
                    setLevel(input.readInt32());
                    break;
                }
                }
            }
        }
        
        public String getName() {
            return name;
        }
        
        public boolean hasName() {
            return nameSet;
        }
        
        public String getLabel() {
            return label;
        }
        
        public boolean hasLabel() {
            return labelSet;
        }
        
        public long getCount() {
            return count;
        }
        
        public boolean hasCount() {
            return countSet;
        }
        
        public long getTotal() {
            return total;
        }
        
        public boolean hasTotal() {
            return totalSet;
        }
        
        public boolean isEnabled() {
            return enabled;
        }
        
        public boolean hasEnabled() {
            return enabledSet;
        }
        
        public int getLevel() {
            return level;
        }
        
        public boolean hasLevel() {
            return levelSet;
        }
    }
    
    
    /**
     * Holds three optional strings as fields 1, 2 and 3, all written as length-delimited values.
     */
    public static final class StringMessage extends MessageBase {
        
        private boolean nameSet;
        private String name;
        private boolean labelSet;
        private String label;
        private boolean valueSet;
        private String value;
        
        
        /**
         * All three strings start empty but absent, so getters never return null on a fresh
         * instance.
         */
        public StringMessage() {
            name = "";
            label = "";
            value = "";
        }
        
        /**
         * Holds the byte count produced by computeSerializedSize; -1 until that method has run
         * once.
         */
        private int cachedSize = -1;
        
        /**
         * Parses a whole byte array into a new StringMessage through the inherited mergeFromBytes,
         * casting the returned MessageBase.
         */
        public static StringMessage parseFrom(byte[] data) {
            return (StringMessage) new StringMessage().mergeFromBytes(data);
        }
        
        @Override
        public int serializedSize() {
            // Only a negative cachedSize triggers computeSerializedSize here.
            if (cachedSize < 0) 
                computeSerializedSize();
            
            return cachedSize;
        }
        
        /**
         * Presence follows the call, not the content: setName("") still causes field 1 to be
         * written.
         */
        public StringMessage setName(String value) {
            nameSet = true;
            name = value;
            return this;
        }
        
        @Override
        public MessageBase parseFromReader(InputReader inputStream) {
            return mergeFrom(inputStream);
        }
        
        @Override
        public void writeTo(OutputWriter output) throws java.io.IOException {
            // Written in order name, label, value, i.e. field numbers 1, 2, 3.
            if (hasName()) {
                output.writeString(1, getName());
            }
            if (hasLabel()) {
                output.writeString(2, getLabel());
            }
            if (hasValue()) {
                output.writeString(3, getValue());
            }
        }
        
        @Override
        public int computeSerializedSize() {
            // Mirrors the three guards in writeTo one for one.
            int size = 0;
            if (hasName()) {
                size += OutputWriter.computeStringSize(1, getName());
            }
            if (hasLabel()) {
                size += OutputWriter.computeStringSize(2, getLabel());
            }
            if (hasValue()) {
                size += OutputWriter.computeStringSize(3, getValue());
            }
            
            cachedSize = size;
            return size;
        }
        
        /**
         * label becomes field 2 on the wire.
         */
        public StringMessage setLabel(String value) {
            labelSet = true;
            label = value;
            return this;
        }
        
        /**
         * The parameter shares its name with the field, which is why the assignment needs
         * this.value.
         */
        public StringMessage setValue(String value) {
            valueSet = true;
            this.value = value;
            return this;
        }
        
        /**
         * Loops until readTag gives 0 or an unknown field is refused; later occurrences of a field
         * replace earlier ones.
         */
        public StringMessage mergeFrom(InputReader input) {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!parseUnknownField(input, tag))
                        return this;
                    break;
                }
                // Tags 10, 18 and 26 are (1 << 3) | 2, (2 << 3) | 2 and (3 << 3) | 2, the three
                // string fields.
                case 10: {
                    setName(input.readString());
                    break;
                }
                case 18: {
                    setLabel(input.readString());
                    break;
                }
                case 26: {
                    setValue(input.readString());
                    break;
                }
                }
            }
        }
        
        public String getName() {
            return name;
        }
        
        public boolean hasName() {
            return nameSet;
        }
        
        public String getLabel() {
            return label;
        }
        
        public boolean hasLabel() {
            return labelSet;
        }
        
        public String getValue() {
            return value;
        }
        
        public boolean hasValue() {
            return valueSet;
        }
    }
    
    
    /**
     * Holds a byte payload as field 1 and an embedded IntFlagsMessage as field 2.
     */
    public static final class BytesWithChild extends MessageBase {
        
        private boolean payloadSet;
        private ByteData payload;
        private boolean childSet;
        /**
         * null until setChild or mergeFrom supplies one; getChild returns null while hasChild is
         * false.
         */
        private IntFlagsMessage child;
        
        
        public BytesWithChild() {
            payload = ByteData.EMPTY;
            // Starts without a child; the payload default mirrors BytesMessage.
            child = null;
        }
        
        /**
         * Per-instance size cache; -1 marks that no computation has happened yet.
         */
        private int cachedSize = -1;
        
        /**
         * Static parser for a full byte array, producing a new BytesWithChild.
         */
        public static BytesWithChild parseFrom(byte[] data) {
            return (BytesWithChild) new BytesWithChild().mergeFromBytes(data);
        }
        
        @Override
        public int serializedSize() {
            // Lazy size: computed once, then served from cachedSize.
            if (cachedSize < 0) 
                computeSerializedSize();
            
            return cachedSize;
        }
        
        /**
         * Rejects null with NullPointerException before touching the flag, so whenever hasChild is
         * true the child is non-null.
         */
        public BytesWithChild setChild(IntFlagsMessage value) {
            if (value == null) 
                throw new NullPointerException();
            childSet = true;
            // Keeps the caller's reference, so later changes made through that reference are seen
            // here as well.
            child = value;
            return this;
        }
        
        /**
         * Payload setter; it raises payloadSet just as in BytesMessage.
         */
        public BytesWithChild setPayload(ByteData value) {
            payloadSet = true;
            payload = value;
            return this;
        }
        
        @Override
        public MessageBase parseFromReader(InputReader inputStream) {
            return mergeFrom(inputStream);
        }
        
        @Override
        public void writeTo(OutputWriter output) throws java.io.IOException {
            // Payload first under field 1, then the child under field 2, in ascending field order.
            if (hasPayload()) {
                output.writeBytes(1, getPayload());
            }
            if (hasChild()) {
                // The child goes out as a nested message under field 2, and only if setChild has
                // run.
                output.writeMessage(2, getChild());
            }
        }
        
        @Override
        public int computeSerializedSize() {
            // Sums the sizes of the present fields; the child's contribution comes from
            // computeMessageSize.
            int size = 0;
            if (hasPayload()) {
                size += OutputWriter.computeBytesSize(1, getPayload());
            }
            if (hasChild()) {
                size += OutputWriter.computeMessageSize(2, getChild());
            }
            
            // Cached for serializedSize.
            cachedSize = size;
            return size;
        }
        
        /**
         * Parses until the end tag or a refused unknown field; payload and child are replaced, not
         * combined, when they occur more than once.
         */
        public BytesWithChild mergeFrom(InputReader input) {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                // Tags that match no case below are left to parseUnknownField; false stops
                // parsing.
                default: {
                    if (!parseUnknownField(input, tag))
                        return this;
                    break;
                }
                // 10 = (1 << 3) | 2, the length-delimited payload.
                case 10: {
                    setPayload(input.readBytes());
                    break;
                }
                // 18 = (2 << 3) | 2. Each occurrence parses into a new IntFlagsMessage that
                // replaces the previous child, so a repeated field 2 keeps only the last one
                // rather than merging their fields.
                case 18: {
                    IntFlagsMessage value = new IntFlagsMessage();
                    // The fresh value is handed to readMessage before setChild stores it, so the
                    // child is attached only after readMessage returns.
                    input.readMessage(value);
                    setChild(value);
                    break;
                }
                }
            }
        }
        
        public ByteData getPayload() {
            return payload;
        }
        
        public boolean hasPayload() {
            return payloadSet;
        }
        
        public boolean hasChild() {
            return childSet;
        }
        
        public IntFlagsMessage getChild() {
            return child;
        }
    }
    
    
    /**
     * Holds a boolean as field 1 followed by three strings as fields 2 to 4.
     */
    public static final class FlaggedStrings extends MessageBase {
        
        private boolean flagSet;
        private boolean flag;
        private boolean nameSet;
        private String name;
        private boolean labelSet;
        private String label;
        private boolean valueSet;
        private String value;
        
        
        /**
         * flag defaults to false and the strings to empty, and none of them counts as present yet.
         */
        public FlaggedStrings() {
            flag = false;
            name = "";
            label = "";
            value = "";
        }
        
        /**
         * Size cache for this message; negative until computeSerializedSize has stored a value.
         */
        private int cachedSize = -1;
        
        /**
         * Builds a FlaggedStrings from a byte array via the inherited mergeFromBytes.
         */
        public static FlaggedStrings parseFrom(byte[] data) {
            return (FlaggedStrings) new FlaggedStrings().mergeFromBytes(data);
        }
        
        @Override
        public int serializedSize() {
            // Returns the cached size, computing it only the first time.
            if (cachedSize < 0) 
                computeSerializedSize();
            
            return cachedSize;
        }
        
        /**
         * name is field 2 here, not field 1 as in StringMessage.
         */
        public FlaggedStrings setName(String value) {
            nameSet = true;
            name = value;
            return this;
        }
        
        /**
         * Raises flagSet even for false, so an explicit false is serialized.
         */
        public FlaggedStrings setFlag(boolean value) {
            flagSet = true;
            flag = value;
            return this;
        }
        
        @Override
        public MessageBase parseFromReader(InputReader inputStream) {
            return mergeFrom(inputStream);
        }
        
        @Override
        public void writeTo(OutputWriter output) throws java.io.IOException {
            // The boolean comes first as field 1, followed by the strings in field order 2, 3, 4.
            if (hasFlag()) {
                output.writeBool(1, isFlag());
            }
            if (hasName()) {
                output.writeString(2, getName());
            }
            if (hasLabel()) {
                output.writeString(3, getLabel());
            }
            if (hasValue()) {
                output.writeString(4, getValue());
            }
        }
        
        @Override
        public int computeSerializedSize() {
            int size = 0;
            // Each term is guarded exactly as in writeTo.
            if (hasFlag()) {
                size += OutputWriter.computeBoolSize(1, isFlag());
            }
            if (hasName()) {
                size += OutputWriter.computeStringSize(2, getName());
            }
            if (hasLabel()) {
                size += OutputWriter.computeStringSize(3, getLabel());
            }
            if (hasValue()) {
                size += OutputWriter.computeStringSize(4, getValue());
            }
            
            // Stored for later serializedSize calls.
            cachedSize = size;
            return size;
        }
        
        public FlaggedStrings setLabel(String value) {
            labelSet = true;
            label = value;
            return this;
        }
        
        /**
         * Parameter and field are both named value, hence this.value on the left.
         */
        public FlaggedStrings setValue(String value) {
            valueSet = true;
            this.value = value;
            return this;
        }
        
        /**
         * Reads fields until tag 0 or a refused unknown tag; repeated fields overwrite.
         */
        public FlaggedStrings mergeFrom(InputReader input) {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                // Anything not matched by the four cases below goes to parseUnknownField.
                default: {
                    if (!parseUnknownField(input, tag))
                        return this;
                    break;
                }
                // 8 = (1 << 3) | 0, the flag as a varint. 18, 26 and 34 are fields 2, 3 and 4 with
                // wire type 2.
                case 8: {
                    setFlag(input.readBool());
                    break;
                }
                case 18: {
                    setName(input.readString());
                    break;
                }
                case 26: {
                    setLabel(input.readString());
                    break;
                }
                case 34: {
                    setValue(input.readString());
                    break;
                }
                }
            }
        }
        
        public boolean isFlag() {
            return flag;
        }
        
        public boolean hasFlag() {
            return flagSet;
        }
        
        public String getName() {
            return name;
        }
        
        public boolean hasName() {
            return nameSet;
        }
        
        public String getLabel() {
            return label;
        }
        
        public boolean hasLabel() {
            return labelSet;
        }
        
        public String getValue() {
            return value;
        }
        
        public boolean hasValue() {
            return valueSet;
        }
    }
    
    
    /**
     * Holds six optional strings as fields 1 to 6. It has no static parseFrom(byte[]), so a caller
     * parses it through parseFromReader or mergeFrom on an instance.
     */
    public static final class TextRecord extends MessageBase {
        
        private boolean titleSet;
        private String title;
        private boolean bodySet;
        private String body;
        private boolean authorSet;
        private String author;
        private boolean tagSet;
        private String tag;
        private boolean urlSet;
        private String url;
        private boolean noteSet;
        private String note;
        
        
        /**
         * All six strings default to empty and absent.
         */
        public TextRecord() {
            title = "";
            body = "";
            author = "";
            tag = "";
            url = "";
            note = "";
        }
        
        /**
         * Cached encoded size; -1 means it still has to be computed.
         */
        private int cachedSize = -1;
        
        @Override
        public int serializedSize() {
            // Computes on demand and reuses the stored value afterwards.
            if (cachedSize < 0) 
                computeSerializedSize();
            
            return cachedSize;
        }
        
        /**
         * title becomes field 1, the first one written.
         */
        public TextRecord setTitle(String value) {
            titleSet = true;
            title = value;
            return this;
        }
        
        @Override
        public MessageBase parseFromReader(InputReader inputStream) {
            return mergeFrom(inputStream);
        }
        
        @Override
        public void writeTo(OutputWriter output) throws java.io.IOException {
            // Six string fields written in order 1 to 6, each only if its setter has run.
            if (hasTitle()) {
                output.writeString(1, getTitle());
            }
            if (hasBody()) {
                output.writeString(2, getBody());
            }
            if (hasAuthor()) {
                output.writeString(3, getAuthor());
            }
            if (hasTag()) {
                output.writeString(4, getTag());
            }
            if (hasUrl()) {
                output.writeString(5, getUrl());
            }
            if (hasNote()) {
                output.writeString(6, getNote());
            }
        }
        
        @Override
        public int computeSerializedSize() {
            // Same six guards as writeTo, in the same order.
            int size = 0;
            if (hasTitle()) {
                size += OutputWriter.computeStringSize(1, getTitle());
            }
            if (hasBody()) {
                size += OutputWriter.computeStringSize(2, getBody());
            }
            if (hasAuthor()) {
                size += OutputWriter.computeStringSize(3, getAuthor());
            }
            if (hasTag()) {
                size += OutputWriter.computeStringSize(4, getTag());
            }
            if (hasUrl()) {
                size += OutputWriter.computeStringSize(5, getUrl());
            }
            if (hasNote()) {
                size += OutputWriter.computeStringSize(6, getNote());
            }
            
            // Cached so that serializedSize does not rescan the fields.
            cachedSize = size;
            return size;
        }
        
        public TextRecord setBody(String value) {
            bodySet = true;
            body = value;
            return this;
        }
        
        public TextRecord setAuthor(String value) {
            authorSet = true;
            author = value;
            return this;
        }
        
        /**
         * The tag field here is a string value at field number 4; it is unrelated to the wire tags
         * read in mergeFrom.
         */
        public TextRecord setTag(String value) {
            tagSet = true;
            tag = value;
            return this;
        }
        
        public TextRecord setUrl(String value) {
            urlSet = true;
            url = value;
            return this;
        }
        
        public TextRecord setNote(String value) {
            noteSet = true;
            note = value;
            return this;
        }
        
        /**
         * Same loop as the other types: stop on tag 0 or a refused unknown field, overwrite on
         * repeats.
         */
        public TextRecord mergeFrom(InputReader input) {
            while (true) {
                // This local tag hides the tag field of the same name inside the loop, so the
                // field is reached only through setTag.
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                // Unmatched tags go to parseUnknownField; false ends the merge early.
                default: {
                    if (!parseUnknownField(input, tag))
                        return this;
                    break;
                }
                // Tags run 10, 18, 26, 34, 42, 50, which is (n << 3) | 2 for n = 1 to 6; for
                // instance 42 = 40 | 2 is field 5, url.
                case 10: {
                    setTitle(input.readString());
                    break;
                }
                case 18: {
                    setBody(input.readString());
                    break;
                }
                case 26: {
                    setAuthor(input.readString());
                    break;
                }
                case 34: {
                    setTag(input.readString());
                    break;
                }
                case 42: {
                    setUrl(input.readString());
                    break;
                }
                case 50: {
                    setNote(input.readString());
                    break;
                }
                }
            }
        }
        
        public String getTitle() {
            return title;
        }
        
        public boolean hasTitle() {
            return titleSet;
        }
        
        public String getBody() {
            return body;
        }
        
        public boolean hasBody() {
            return bodySet;
        }
        
        public String getAuthor() {
            return author;
        }
        
        public boolean hasAuthor() {
            return authorSet;
        }
        
        public String getTag() {
            return tag;
        }
        
        public boolean hasTag() {
            return tagSet;
        }
        
        public String getUrl() {
            return url;
        }
        
        public boolean hasUrl() {
            return urlSet;
        }
        
        public String getNote() {
            return note;
        }
        
        public boolean hasNote() {
            return noteSet;
        }
    }
    
    
    /**
     * Holds an int32 as field 1 and a string as field 2.
     */
    public static final class IntStringMessage extends MessageBase {
        
        private boolean numberSet;
        private int number;
        private boolean textSet;
        private String text;
        
        
        /**
         * number defaults to 0 and text to empty, and both count as absent.
         */
        public IntStringMessage() {
            number = 0;
            text = "";
        }
        
        /**
         * Holds the encoded size once computed; -1 before that.
         */
        private int cachedSize = -1;
        
        /**
         * Parses a byte array into a new IntStringMessage.
         */
        public static IntStringMessage parseFrom(byte[] data) {
            return (IntStringMessage) new IntStringMessage().mergeFromBytes(data);
        }
        
        @Override
        public int serializedSize() {
            // Returns the stored size, filling it on first call.
            if (cachedSize < 0) 
                computeSerializedSize();
            
            return cachedSize;
        }
        
        /**
         * An explicit 0 still raises numberSet, so field 1 is written.
         */
        public IntStringMessage setNumber(int value) {
            numberSet = true;
            number = value;
            return this;
        }
        
        public IntStringMessage setText(String value) {
            textSet = true;
            text = value;
            return this;
        }
        
        @Override
        public MessageBase parseFromReader(InputReader inputStream) {
            return mergeFrom(inputStream);
        }
        
        @Override
        public void writeTo(OutputWriter output) throws java.io.IOException {
            if (hasNumber()) {
                // number goes out as int32 under field 1, matching readInt32 at tag 8.
                output.writeInt32(1, getNumber());
            }
            if (hasText()) {
                output.writeString(2, getText());
            }
        }
        
        @Override
        public int computeSerializedSize() {
            // Uses the same two presence checks as writeTo.
            int size = 0;
            if (hasNumber()) {
                size += OutputWriter.computeInt32Size(1, getNumber());
            }
            if (hasText()) {
                size += OutputWriter.computeStringSize(2, getText());
            }
            
            cachedSize = size;
            return size;
        }
        
        /**
         * Stops at tag 0 or when parseUnknownField declines; the later of two equal fields wins.
         */
        public IntStringMessage mergeFrom(InputReader input) {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!parseUnknownField(input, tag))
                        return this;
                    break;
                }
                // 8 = (1 << 3) | 0 for the varint number; 18 = (2 << 3) | 2 for the text.
                case 8: {
                    setNumber(input.readInt32());
                    break;
                }
                case 18: {
                    setText(input.readString());
                    break;
                }
                }
            }
        }
        
        public int getNumber() {
            return number;
        }
        
        public boolean hasNumber() {
            return numberSet;
        }
        
        public String getText() {
            return text;
        }
        
        public boolean hasText() {
            return textSet;
        }
    }
    
    
    /**
     * Holds two strings as fields 1 and 2 and an embedded IntFlagsMessage as field 3.
     */
    public static final class StringWithChild extends MessageBase {
        
        private boolean nameSet;
        private String name;
        private boolean labelSet;
        private String label;
        private boolean childSet;
        private IntFlagsMessage child;
        
        
        /**
         * Starts with empty strings and no child, all absent.
         */
        public StringWithChild() {
            name = "";
            label = "";
            child = null;
        }
        
        /**
         * Size cache, -1 until computeSerializedSize fills it.
         */
        private int cachedSize = -1;
        
        /**
         * Byte-array entry point building a new StringWithChild.
         */
        public static StringWithChild parseFrom(byte[] data) {
            return (StringWithChild) new StringWithChild().mergeFromBytes(data);
        }
        
        @Override
        public int serializedSize() {
            // Computes the size the first time and returns the cached number afterwards.
            if (cachedSize < 0) 
                computeSerializedSize();
            
            return cachedSize;
        }
        
        /**
         * Null is refused with NullPointerException, so whenever childSet is true the child is
         * non-null.
         */
        public StringWithChild setChild(IntFlagsMessage value) {
            if (value == null) 
                throw new NullPointerException();
            childSet = true;
            // The reference is stored, not copied.
            child = value;
            return this;
        }
        
        public StringWithChild setName(String value) {
            nameSet = true;
            name = value;
            return this;
        }
        
        public StringWithChild setLabel(String value) {
            labelSet = true;
            label = value;
            return this;
        }
        
        @Override
        public MessageBase parseFromReader(InputReader inputStream) {
            return mergeFrom(inputStream);
        }
        
        @Override
        public void writeTo(OutputWriter output) throws java.io.IOException {
            if (hasName()) {
                output.writeString(1, getName());
            }
            if (hasLabel()) {
                output.writeString(2, getLabel());
            }
            // The embedded message is written last, under field 3.
            if (hasChild()) {
                output.writeMessage(3, getChild());
            }
        }
        
        @Override
        public int computeSerializedSize() {
            int size = 0;
            if (hasName()) {
                size += OutputWriter.computeStringSize(1, getName());
            }
            if (hasLabel()) {
                size += OutputWriter.computeStringSize(2, getLabel());
            }
            if (hasChild()) {
                // The child's contribution comes from computeMessageSize under field 3.
                size += OutputWriter.computeMessageSize(3, getChild());
            }
            
            cachedSize = size;
            return size;
        }
        
        /**
         * Same tag loop; an embedded child seen twice is replaced, not merged.
         */
        public StringWithChild mergeFrom(InputReader input) {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                // Unknown tags are skipped or refused by parseUnknownField; a refusal ends the
                // merge.
                default: {
                    if (!parseUnknownField(input, tag))
                        return this;
                    break;
                }
                case 10: {
                    setName(input.readString());
                    break;
                }
                case 18: {
                    setLabel(input.readString());
                    break;
                }
                // 26 = (3 << 3) | 2. A new IntFlagsMessage is filled by readMessage and then
                // attached, so earlier child fields are dropped.
                case 26: {
                    IntFlagsMessage value = new IntFlagsMessage();
                    input.readMessage(value);
                    setChild(value);
                    break;
                }
                }
            }
        }
        
        public String getName() {
            return name;
        }
        
        public boolean hasName() {
            return nameSet;
        }
        
        public String getLabel() {
            return label;
        }
        
        public boolean hasLabel() {
            return labelSet;
        }
        
        public boolean hasChild() {
            return childSet;
        }
        
        public IntFlagsMessage getChild() {
            return child;
        }
    }
    
    
    /**
     * Holds ten optional fields: an unsigned code, five strings, two int32 values and an embedded
     * IntFlagsMessage as field 9. Like TextRecord, it has no static parseFrom(byte[]).
     */
    public static final class LargeRecord extends MessageBase {
        
        private boolean codeSet;
        private int code;
        private boolean nameSet;
        private String name;
        private boolean labelSet;
        private String label;
        private boolean summarySet;
        private String summary;
        private boolean levelSet;
        private int level;
        private boolean tagSet;
        private String tag;
        private boolean ownerSet;
        private String owner;
        private boolean sourceSet;
        private String source;
        private boolean detailSet;
        private IntFlagsMessage detail;
        private boolean prioritySet;
        private int priority;
        
        
        /**
         * Every default is empty, zero or null, and every presence flag starts false.
         */
        public LargeRecord() {
            code = 0;
            name = "";
            label = "";
            summary = "";
            level = 0;
            tag = "";
            owner = "";
            source = "";
            detail = null;
            priority = 0;
        }
        
        /**
         * Encoded size once computed; -1 until then.
         */
        private int cachedSize = -1;
        
        @Override
        public int serializedSize() {
            // Fills cachedSize on first call only.
            if (cachedSize < 0) 
                computeSerializedSize();
            
            return cachedSize;
        }
        
        /**
         * code is held in a signed int but written with writeUInt32 and read with readUInt32.
         */
        public LargeRecord setCode(int value) {
            codeSet = true;
            code = value;
            return this;
        }
        
        /**
         * Refuses null with NullPointerException, so hasDetail true implies a non-null detail.
         */
        public LargeRecord setDetail(IntFlagsMessage value) {
            if (value == null) 
                throw new NullPointerException();
            detailSet = true;
            detail = value;
            return this;
        }
        
        public LargeRecord setName(String value) {
            nameSet = true;
            name = value;
            return this;
        }
        
        @Override
        public MessageBase parseFromReader(InputReader inputStream) {
            return mergeFrom(inputStream);
        }
        
        @Override
        public void writeTo(OutputWriter output) throws java.io.IOException {
            if (hasCode()) {
                // code uses the uint32 forms while level and priority use int32. Each field must
                // keep the same encoding in writeTo, computeSerializedSize and mergeFrom.
                output.writeUInt32(1, getCode());
            }
            if (hasName()) {
                output.writeString(2, getName());
            }
            if (hasLabel()) {
                output.writeString(3, getLabel());
            }
            if (hasSummary()) {
                output.writeString(4, getSummary());
            }
            if (hasLevel()) {
                output.writeInt32(5, getLevel());
            }
            if (hasTag()) {
                output.writeString(6, getTag());
            }
            if (hasOwner()) {
                output.writeString(7, getOwner());
            }
            if (hasSource()) {
                output.writeString(8, getSource());
            }
            if (hasDetail()) {
                // The embedded detail is written as a nested message under field 9, between source
                // and priority.
                output.writeMessage(9, getDetail());
            }
            if (hasPriority()) {
                output.writeInt32(10, getPriority());
            }
        }
        
        @Override
        public int computeSerializedSize() {
            // Ten guarded terms, one per field, matching writeTo's checks and field numbers.
            int size = 0;
            if (hasCode()) {
                size += OutputWriter.computeUInt32Size(1, getCode());
            }
            if (hasName()) {
                size += OutputWriter.computeStringSize(2, getName());
            }
            if (hasLabel()) {
                size += OutputWriter.computeStringSize(3, getLabel());
            }
            if (hasSummary()) {
                size += OutputWriter.computeStringSize(4, getSummary());
            }
            if (hasLevel()) {
                size += OutputWriter.computeInt32Size(5, getLevel());
            }
            if (hasTag()) {
                size += OutputWriter.computeStringSize(6, getTag());
            }
            if (hasOwner()) {
                size += OutputWriter.computeStringSize(7, getOwner());
            }
            if (hasSource()) {
                size += OutputWriter.computeStringSize(8, getSource());
            }
            if (hasDetail()) {
                size += OutputWriter.computeMessageSize(9, getDetail());
            }
            if (hasPriority()) {
                size += OutputWriter.computeInt32Size(10, getPriority());
            }
            
            // Cached for serializedSize.
            cachedSize = size;
            return size;
        }
        
        public LargeRecord setLevel(int value) {
            levelSet = true;
            level = value;
            return this;
        }
        
        public LargeRecord setLabel(String value) {
            labelSet = true;
            label = value;
            return this;
        }
        
        public LargeRecord setSummary(String value) {
            summarySet = true;
            summary = value;
            return this;
        }
        
        /**
         * priority is field 10, the highest number in this type.
         */
        public LargeRecord setPriority(int value) {
            prioritySet = true;
            priority = value;
            return this;
        }
        
        /**
         * This tag is a string field, number 6, not a wire tag.
         */
        public LargeRecord setTag(String value) {
            tagSet = true;
            tag = value;
            return this;
        }
        
        public LargeRecord setOwner(String value) {
            ownerSet = true;
            owner = value;
            return this;
        }
        
        public LargeRecord setSource(String value) {
            sourceSet = true;
            source = value;
            return this;
        }
        
        /**
         * Loops over tags until 0 or a refused unknown field; repeated scalars overwrite and a
         * repeated detail replaces the earlier one.
         */
        public LargeRecord mergeFrom(InputReader input) {
            while (true) {
                // The local tag hides the string field tag within this method, so that field is
                // set only through setTag.
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                // Tags without a case below, for example a field number above 10, are handed to
                // parseUnknownField.
                default: {
                    if (!parseUnknownField(input, tag))
                        return this;
                    break;
                }
                // 8 = (1 << 3) | 0; readUInt32 mirrors the writeUInt32 in writeTo.
                case 8: {
                    setCode(input.readUInt32());
                    break;
                }
                // 18, 26 and 34 are fields 2, 3 and 4 with wire type 2.
                case 18: {
                    setName(input.readString());
                    break;
                }
                case 26: {
                    setLabel(input.readString());
                    break;
                }
                case 34: {
                    setSummary(input.readString());
                    break;
                }
                // 40 = (5 << 3) | 0, the varint level; the string fields resume at 50 = (6 << 3) |
                // 2.
                case 40: {
                    setLevel(input.readInt32());
                    break;
                }
                case 50: {
                    setTag(input.readString());
                    break;
                }
                case 58: {
                    setOwner(input.readString());
                    break;
                }
                case 66: {
                    setSource(input.readString());
                    break;
                }
                // 74 = (9 << 3) | 2. A fresh IntFlagsMessage is parsed and replaces any earlier
                // detail.
                case 74: {
                    IntFlagsMessage value = new IntFlagsMessage();
                    input.readMessage(value);
                    setDetail(value);
                    break;
                }
                // 80 = (10 << 3) | 0, the varint priority.
                case 80: {
                    setPriority(input.readInt32());
                    break;
                }
                }
            }
        }
        
        public int getCode() {
            return code;
        }
        
        public boolean hasCode() {
            return codeSet;
        }
        
        public String getName() {
            return name;
        }
        
        public boolean hasName() {
            return nameSet;
        }
        
        public String getLabel() {
            return label;
        }
        
        public boolean hasLabel() {
            return labelSet;
        }
        
        public String getSummary() {
            return summary;
        }
        
        public boolean hasSummary() {
            return summarySet;
        }
        
        public int getLevel() {
            return level;
        }
        
        public boolean hasLevel() {
            return levelSet;
        }
        
        public String getTag() {
            return tag;
        }
        
        public boolean hasTag() {
            return tagSet;
        }
        
        public String getOwner() {
            return owner;
        }
        
        public boolean hasOwner() {
            return ownerSet;
        }
        
        public String getSource() {
            return source;
        }
        
        public boolean hasSource() {
            return sourceSet;
        }
        
        public boolean hasDetail() {
            return detailSet;
        }
        
        public IntFlagsMessage getDetail() {
            return detail;
        }
        
        public int getPriority() {
            return priority;
        }
        
        public boolean hasPriority() {
            return prioritySet;
        }
    }
    
    
    /**
     * Holds eleven optional fields: int32 kind, an unsigned 64-bit timestamp, five strings, three
     * int32 values and a trailing string. Like TextRecord and LargeRecord, it has no static
     * parseFrom(byte[]).
     */
    public static final class ExtendedRecord extends MessageBase {
        
        private boolean kindSet;
        private int kind;
        private boolean timestampSet;
        private long timestamp;
        private boolean titleSet;
        private String title;
        private boolean subtitleSet;
        private String subtitle;
        private boolean summarySet;
        private String summary;
        private boolean noteSet;
        private String note;
        private boolean ownerSet;
        private String owner;
        private boolean versionSet;
        private int version;
        private boolean sizeSet;
        /**
         * A field named size; the local of the same name in computeSerializedSize hides it there.
         */
        private int size;
        private boolean scoreSet;
        private int score;
        private boolean extraSet;
        private String extra;
        
        
        public ExtendedRecord() {
            kind = 0;
            timestamp = 0L;
            title = "";
            subtitle = "";
            summary = "";
            note = "";
            owner = "";
            // version alone defaults to 1, so a fresh instance reports getVersion() == 1 while
            // hasVersion() is false and writeTo omits field 8.
            version = 1;
            size = 0;
            score = 0;
            extra = "";
        }
        
        /**
         * Cached encoded size; -1 until computeSerializedSize has run.
         */
        private int cachedSize = -1;
        
        @Override
        public int serializedSize() {
            // Recomputes only while the cache is negative.
            if (cachedSize < 0) 
                computeSerializedSize();
            
            return cachedSize;
        }
        
        public ExtendedRecord setKind(int value) {
            kindSet = true;
            kind = value;
            return this;
        }
        
        /**
         * timestamp is a signed long sent with the uint64 writer.
         */
        public ExtendedRecord setTimestamp(long value) {
            timestampSet = true;
            timestamp = value;
            return this;
        }
        
        public ExtendedRecord setTitle(String value) {
            titleSet = true;
            title = value;
            return this;
        }
        
        /**
         * Setting any value, including the default 1, raises versionSet and causes field 8 to be
         * written.
         */
        public ExtendedRecord setVersion(int value) {
            versionSet = true;
            version = value;
            return this;
        }
        
        public ExtendedRecord setSubtitle(String value) {
            subtitleSet = true;
            subtitle = value;
            return this;
        }
        
        /**
         * Sets the size field, not the cached encoded size; the two are unrelated.
         */
        public ExtendedRecord setSize(int value) {
            sizeSet = true;
            size = value;
            return this;
        }
        
        public ExtendedRecord setSummary(String value) {
            summarySet = true;
            summary = value;
            return this;
        }
        
        public ExtendedRecord setScore(int value) {
            scoreSet = true;
            score = value;
            return this;
        }
        
        public ExtendedRecord setNote(String value) {
            noteSet = true;
            note = value;
            return this;
        }
        
        /**
         * The one method in this file that lowers a presence flag; it also restores the empty
         * default. writeTo and computeSerializedSize skip field 6 afterwards, but cachedSize is
         * left as it was until computeSerializedSize runs again.
         */
        public ExtendedRecord clearNote() {
            noteSet = false;
            note = "";
            return this;
        }
        
        public ExtendedRecord setOwner(String value) {
            ownerSet = true;
            owner = value;
            return this;
        }
        
        public ExtendedRecord setExtra(String value) {
            extraSet = true;
            extra = value;
            return this;
        }
        
        @Override
        public MessageBase parseFromReader(InputReader inputStream) {
            return mergeFrom(inputStream);
        }
        
        @Override
        public void writeTo(OutputWriter output) throws java.io.IOException {
            if (hasKind()) {
                output.writeInt32(1, getKind());
            }
            if (hasTimestamp()) {
                // timestamp is written as uint64 and read back with readUInt64 under tag 16 = (2
                // << 3) | 0.
                output.writeUInt64(2, getTimestamp());
            }
            if (hasTitle()) {
                output.writeString(3, getTitle());
            }
            if (hasSubtitle()) {
                output.writeString(4, getSubtitle());
            }
            if (hasSummary()) {
                output.writeString(5, getSummary());
            }
            if (hasNote()) {
                output.writeString(6, getNote());
            }
            if (hasOwner()) {
                output.writeString(7, getOwner());
            }
            if (hasVersion()) {
                // Emitted only when versionSet is true, never for the constructor default alone.
                output.writeInt32(8, getVersion());
            }
            if (hasSize()) {
                output.writeInt32(9, getSize());
            }
            if (hasScore()) {
                output.writeInt32(10, getScore());
            }
            if (hasExtra()) {
                output.writeString(11, getExtra());
            }
        }
        
        @Override
        public int computeSerializedSize() {
            // This local size hides the field size inside this method, so the field is read only
            // through getSize.
            int size = 0;
            if (hasKind()) {
                size += OutputWriter.computeInt32Size(1, getKind());
            }
            if (hasTimestamp()) {
                size += OutputWriter.computeUInt64Size(2, getTimestamp());
            }
            if (hasTitle()) {
                size += OutputWriter.computeStringSize(3, getTitle());
            }
            if (hasSubtitle()) {
                size += OutputWriter.computeStringSize(4, getSubtitle());
            }
            if (hasSummary()) {
                size += OutputWriter.computeStringSize(5, getSummary());
            }
            if (hasNote()) {
                size += OutputWriter.computeStringSize(6, getNote());
            }
            if (hasOwner()) {
                size += OutputWriter.computeStringSize(7, getOwner());
            }
            if (hasVersion()) {
                size += OutputWriter.computeInt32Size(8, getVersion());
            }
            if (hasSize()) {
                size += OutputWriter.computeInt32Size(9, getSize());
            }
            if (hasScore()) {
                size += OutputWriter.computeInt32Size(10, getScore());
            }
            if (hasExtra()) {
                size += OutputWriter.computeStringSize(11, getExtra());
            }
            
            // Stores the total so serializedSize can reuse it.
            cachedSize = size;
            return size;
        }
        
        /**
         * Stops at tag 0 or a refused unknown field; fields repeated in the input keep their last
         * value.
         */
        public ExtendedRecord mergeFrom(InputReader input) {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                // Tags with no case below, including field numbers above 11, go to
                // parseUnknownField.
                default: {
                    if (!parseUnknownField(input, tag))
                        return this;
                    break;
                }
                // 8 and 16 are the varint fields 1 and 2; 26 through 58 are the string fields 3 to
                // 7 with wire type 2.
                case 8: {
                    setKind(input.readInt32());
                    break;
                }
                case 16: {
                    setTimestamp(input.readUInt64());
                    break;
                }
                case 26: {
                    setTitle(input.readString());
                    break;
                }
                case 34: {
                    setSubtitle(input.readString());
                    break;
                }
                case 42: {
                    setSummary(input.readString());
                    break;
                }
                case 50: {
                    setNote(input.readString());
                    break;
                }
                case 58: {
                    setOwner(input.readString());
                    break;
                }
                // 64 = (8 << 3) | 0. An incoming version replaces the default 1 and raises
                // versionSet.
                case 64: {
                    setVersion(input.readInt32());
                    break;
                }
                // 72 and 80 are fields 9 and 10 as varints; 90 = (11 << 3) | 2 carries the extra
                // string.
                case 72: {
                    setSize(input.readInt32());
                    break;
                }
                case 80: {
                    setScore(input.readInt32());
                    break;
                }
                case 90: {
                    setExtra(input.readString());
                    break;
                }
                }
            }
        }
        
        public int getKind() {
            return kind;
        }
        
        public boolean hasKind() {
            return kindSet;
        }
        
        public long getTimestamp() {
            return timestamp;
        }
        
        public boolean hasTimestamp() {
            return timestampSet;
        }
        
        public String getTitle() {
            return title;
        }
        
        public boolean hasTitle() {
            return titleSet;
        }
        
        public String getSubtitle() {
            return subtitle;
        }
        
        public boolean hasSubtitle() {
            return subtitleSet;
        }
        
        public String getSummary() {
            return summary;
        }
        
        public boolean hasSummary() {
            return summarySet;
        }
        
        public String getNote() {
            return note;
        }
        
        public boolean hasNote() {
            return noteSet;
        }
        
        public String getOwner() {
            return owner;
        }
        
        public boolean hasOwner() {
            return ownerSet;
        }
        
        public boolean hasVersion() {
            return versionSet;
        }
        
        public int getVersion() {
            return version;
        }
        
        public int getSize() {
            return size;
        }
        
        public boolean hasSize() {
            return sizeSet;
        }
        
        public int getScore() {
            return score;
        }
        
        public boolean hasScore() {
            return scoreSet;
        }
        
        public String getExtra() {
            return extra;
        }
        
        public boolean hasExtra() {
            return extraSet;
        }
    }
    
    
    /**
     * Holds a boolean as field 1 and three int32 values as fields 3, 4 and 5, and is the type
     * embedded by BytesWithChild, StringWithChild and LargeRecord. No field 2 is defined.
     */
    public static final class IntFlagsMessage extends MessageBase {
        
        private boolean enabledSet;
        private boolean enabled;
        private boolean countSet;
        private int count;
        private boolean levelSet;
        private int level;
        private boolean prioritySet;
        private int priority;
        
        
        /**
         * Defaults are false and zeros, all marked absent.
         */
        public IntFlagsMessage() {
            enabled = false;
            count = 0;
            level = 0;
            priority = 0;
        }
        
        /**
         * Size cache for this message, negative until computed. Parent types include this
         * message's encoded size in their own totals.
         */
        private int cachedSize = -1;
        
        /**
         * Parses a standalone byte array into a new IntFlagsMessage; embedded copies are instead
         * filled by readMessage in the parents' mergeFrom.
         */
        public static IntFlagsMessage parseFrom(byte[] data) {
            return (IntFlagsMessage) new IntFlagsMessage().mergeFromBytes(data);
        }
        
        @Override
        public int serializedSize() {
            // Returns the cached size, computing it on the first call.
            if (cachedSize < 0) 
                computeSerializedSize();
            
            return cachedSize;
        }
        
        /**
         * count is field 3, one past the missing field 2.
         */
        public IntFlagsMessage setCount(int value) {
            countSet = true;
            count = value;
            return this;
        }
        
        /**
         * Raises enabledSet even for false, so an explicit false is written.
         */
        public IntFlagsMessage setEnabled(boolean value) {
            enabledSet = true;
            enabled = value;
            return this;
        }
        
        @Override
        public MessageBase parseFromReader(InputReader inputStream) {
            return mergeFrom(inputStream);
        }
        
        @Override
        public void writeTo(OutputWriter output) throws java.io.IOException {
            // Field numbers written are 1, 3, 4 and 5, with nothing for 2.
            if (hasEnabled()) {
                output.writeBool(1, isEnabled());
            }
            if (hasCount()) {
                output.writeInt32(3, getCount());
            }
            if (hasLevel()) {
                output.writeInt32(4, getLevel());
            }
            if (hasPriority()) {
                output.writeInt32(5, getPriority());
            }
        }
        
        @Override
        public int computeSerializedSize() {
            // Four guarded terms matching writeTo's fields and numbers.
            int size = 0;
            if (hasEnabled()) {
                size += OutputWriter.computeBoolSize(1, isEnabled());
            }
            if (hasCount()) {
                size += OutputWriter.computeInt32Size(3, getCount());
            }
            if (hasLevel()) {
                size += OutputWriter.computeInt32Size(4, getLevel());
            }
            if (hasPriority()) {
                size += OutputWriter.computeInt32Size(5, getPriority());
            }
            
            // Stored for serializedSize.
            cachedSize = size;
            return size;
        }
        
        public IntFlagsMessage setLevel(int value) {
            levelSet = true;
            level = value;
            return this;
        }
        
        public IntFlagsMessage setPriority(int value) {
            prioritySet = true;
            priority = value;
            return this;
        }
        
        /**
         * Reads until tag 0 or a refused unknown field, overwriting fields seen again.
         */
        public IntFlagsMessage mergeFrom(InputReader input) {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                // Any tag for field 2, such as 16 or 18, has no case and lands here, as do all
                // other unmatched tags.
                default: {
                    if (!parseUnknownField(input, tag))
                        return this;
                    break;
                }
                // 8 = (1 << 3) | 0; 24, 32 and 40 are fields 3, 4 and 5 with wire type 0.
                case 8: {
                    setEnabled(input.readBool());
                    break;
                }
                case 24: {
                    setCount(input.readInt32());
                    break;
                }
                case 32: {
                    setLevel(input.readInt32());
                    break;
                }
                case 40: {
                    setPriority(input.readInt32());
                    break;
                }
                }
            }
        }
        
        public boolean isEnabled() {
            return enabled;
        }
        
        public boolean hasEnabled() {
            return enabledSet;
        }
        
        public int getCount() {
            return count;
        }
        
        public boolean hasCount() {
            return countSet;
        }
        
        public int getLevel() {
            return level;
        }
        
        public boolean hasLevel() {
            return levelSet;
        }
        
        public int getPriority() {
            return priority;
        }
        
        public boolean hasPriority() {
            return prioritySet;
        }
    }
}
