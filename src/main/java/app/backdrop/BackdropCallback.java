/*
 * Contract through which the backdrop container tells its owner whether the back layer is showing.
 */
package app.backdrop;

/** Told when the backdrop's back layer is revealed (dropped) or hidden again. */
public interface BackdropCallback {
    void setRevealed(boolean isDropped);
}
