package ads.render.bridge;

import java.util.concurrent.Executor;

public final class ExecutorProvider implements InstanceFactory {

    public final InstanceProvider<AdService> serviceProvider;

    public ExecutorProvider(InstanceProvider<AdService> serviceProvider, InstanceProvider<Executor> executorProvider) {
        this.serviceProvider = serviceProvider;
    }

    @Override public final Object get() {
        AdService service = this.serviceProvider.get();
        AdExecutor executor = AdExecutors.defaultExecutor;
        Checks.checkNotNull(executor);
        return new ListenerExecutorPair<>(service, executor);
    }
}
