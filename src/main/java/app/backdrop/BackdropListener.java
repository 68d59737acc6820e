/*
 * Relay between ExpandToggleListener and the container: each state change is forwarded to the
 * container's stateListener when one is set.
 */
package app.backdrop;

import com.obmeren.backdroplibrary.BackdropContainer;

/** Passes the state reported by ExpandToggleListener on to the container's BackdropCallback. */
public class BackdropListener {
    public final BackdropContainer container;

    public BackdropListener(BackdropContainer container) {
        this.container = container;
    }

    public void onStateChange(boolean isDropped) {
        // With no callback set the change is dropped rather than stored, so a callback set later
        // learns the state only at the next toggle.
        if (container.stateListener != null) {
            container.stateListener.setRevealed(isDropped);
        }
    }
}
