package ads.render.bridge;

public final class SignalRendererProvider implements InstanceFactory {
    @Override
    public final Object get() {
        return new StagePair(AdStage.SIGNALS, AdStage.RENDERER);
    }
}
