package ads.render.bridge;

public final class AdRequestInfo extends GeneratedMessage<AdRequestInfo, AdRequestInfoBuilder> implements MessageContract {
    public static final AdRequestInfo defaultInstance;

    static {
        AdRequestInfo instance = new AdRequestInfo();
        defaultInstance = instance;
        GeneratedMessage.defaultInstances.put(AdRequestInfo.class, instance);
    }

    public int bitField0;
    public int sourceCode;
    public int flags;

    public AdRequestInfo() {
    }

    public static void setSourceCode(
            AdRequestInfo info, SourceCode value) {
        info.sourceCode = value.number;
        info.bitField0 |= 1;
    }

    // Dispatches the message operations by their index.
    @Override
    public final Object dynamicMethod(int i, Object obj, Object obj2) {
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 == 2) {
            return new RawMessageInfo(defaultInstance, "", new Object[]{
                    "",
                    "",
                    SourceCodeVerifier.instance,
                    "",
                    FlagsVerifier.instance,
            });
        }
        if (i2 == 3) {
            return new AdRequestInfo();
        }
        if (i2 != 4) {
            if (i2 != 5) {
                return null;
            }
            return defaultInstance;
        }
        return new AdRequestInfoBuilder(null);
    }
}
