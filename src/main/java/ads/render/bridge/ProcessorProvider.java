package ads.render.bridge;

public final class ProcessorProvider implements InstanceFactory {

    public final InstanceProvider<SignalProcessor> serviceProvider;

    public ProcessorProvider(InstanceProvider<SignalProcessor> service,
                                        InstanceProvider<AdExecutor> executorProvider) {
        this.serviceProvider = service;
    }

    @Override
    public final Object get() {
        SignalProcessor processor = this.serviceProvider.get();
        AdExecutor executor = AdExecutors.defaultExecutor;
        Checks.checkNotNull(executor);
        return new ExecutorPair<>(processor, executor);
    }
}
