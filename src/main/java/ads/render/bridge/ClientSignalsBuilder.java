package ads.render.bridge;

public final class ClientSignalsBuilder extends MessageBuilder<ClientSignals, ClientSignalsBuilder> implements MessageContract {
    public ClientSignalsBuilder() {
        super(ClientSignals.defaultInstance);
    }

    public ClientSignalsBuilder(SyntheticAccessor accessor) {
        this();
    }
}
