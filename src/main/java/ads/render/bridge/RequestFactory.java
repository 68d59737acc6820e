package ads.render.bridge;

public final class RequestFactory implements RequestSpecFactory {
    public final boolean testMode;
    public final AdConfig adConfig;
    public final String adUnitId;

    @Override
    public final RequestSpec create() {

        // The ad configuration is only passed on in test mode.
        AdRequestSpec m = new AdRequestSpec(adUnitId, testMode ? adConfig : null,
                adConfig.options.firstValue, adConfig.options.secondValue);
        return m;
    }

    public RequestFactory(AdConfig adConfig, String adUnitId, boolean testMode) {
        this.adConfig = adConfig;
        this.adUnitId = adUnitId;
        this.testMode = testMode;
    }
}
