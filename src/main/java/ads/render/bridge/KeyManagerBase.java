package ads.render.bridge;

public abstract class KeyManagerBase<KeyFormatProtoT extends ProtoMessage, KeyT> {

    /**
     * The class object for the type of this manager's key formats.
     */
    public final Class<KeyFormatProtoT> keyFormatClass;

    public KeyManagerBase(Class<KeyFormatProtoT> keyFormatClass) {
        this.keyFormatClass = keyFormatClass;
    }

    public abstract void validateKeyFormat
            (KeyFormatProtoT keyFormat);

    public abstract KeyT createKey(KeyFormatProtoT format);

    public abstract KeyFormatProtoT parseKeyFormat(ByteData byteString);
}
