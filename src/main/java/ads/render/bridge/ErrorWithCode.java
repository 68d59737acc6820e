package ads.render.bridge;

public final class ErrorWithCode extends Exception {

    public final int errorCode;

    public ErrorWithCode(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public ErrorWithCode(int errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }
}
