package ads.render.bridge;

public final class CallbackRunnable implements Runnable {

    public final RequestRunner owner;
    public final PendingRequest request;

    public CallbackRunnable(RequestRunner owner, PendingRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void run() {
        RequestRunner.process(this.owner, this.request);
    }
}
