package ads.render.bridge;

import android.content.Context;

public final class ContextModule implements InstanceFactory {
    public final InstanceProvider<Context> contextProvider;

    public ContextModule(InstanceProvider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        return new ContextInfo(((AppContextProvider) this.contextProvider).getContext());
    }
}
