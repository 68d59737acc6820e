package ads.render.bridge;

public final class ConfigMessage extends GeneratedMessage<ConfigMessage, ConfigMessageBuilder> implements MessageContract {

    public static final ConfigMessage defaultInstance;

    static {
        ConfigMessage instance = new ConfigMessage();
        defaultInstance = instance;
        GeneratedMessage.defaultInstances.put(ConfigMessage.class, instance);
    }

    public int bitField0;
    public int timeoutMillis = 1000;
    public TimeoutSettings timeouts;
    public CacheSettings cacheSettings;

    public ConfigMessage() {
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
                    TimeoutVerifier.instance,
                    "",
                    "",
            });
        }
        if (i2 == 3) {
            return new ConfigMessage();
        }
        if (i2 != 4) {
            if (i2 != 5) {
                return null;
            }
            return defaultInstance;
        }
        return new ConfigMessageBuilder();
    }
}
