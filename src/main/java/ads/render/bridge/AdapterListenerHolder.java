package ads.render.bridge;

public final class AdapterListenerHolder<AdapterT, ListenerT extends AdapterListener> {
    public final AdapterT adapter;
    public final String adapterName;
    public final ListenerT listener;

    public AdapterListenerHolder(AdapterT adapter, ListenerT listener, String adapterName) {
        this.adapter = adapter;
        this.listener = listener;
        this.adapterName = adapterName;
    }
}
