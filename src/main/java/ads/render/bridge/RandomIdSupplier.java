package ads.render.bridge;

public final class RandomIdSupplier implements InstanceFactory {

    public RandomIdSupplier() {
    }

    @Override public final Object get() {
        String id = String.valueOf(AdRuntime.instance.random.nextInt() & Integer.MAX_VALUE);
        Checks.checkNotNull(id);
        return id;
    }
}
