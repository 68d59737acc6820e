package ads.render.bridge;

public final class ObjectFactory implements InstanceFactory {
    public ObjectFactory() {
    }

    @Override
    public final Object get() {
        return new PlainObject();
    }
}
