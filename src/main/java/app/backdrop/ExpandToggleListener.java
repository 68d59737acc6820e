/*
 * Toggle for a backdrop layout: each click flips dropped, then sets the matching icon, animates
 * the front layer's translationY and notifies the listener, in that order. dropped is the only
 * state, so the icon, position and reported state stay consistent as long as every toggle goes
 * through onClick.
 */
package app.backdrop;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

/**
 * Click on the backdrop's toolbar icon: slides the front layer down by dropHeight (or back up),
 * swaps the icon between openIcon and closeIcon and reports the new state to listener.
 */
public class ExpandToggleListener implements View.OnClickListener {
    public final Context context;
    public final View front;
    public final View back;
    public final Drawable openIcon;
    public final Drawable closeIcon;
    public final int dropHeight;
    public final Interpolator interpolator;
    public final int duration;
    public BackdropListener listener;
    public boolean dropped = false;

    public ExpandToggleListener(Context context, View front, View back, Drawable openIcon, Drawable closeIcon,
                                int dropHeight, Interpolator interpolator, int duration) {
        this.context = context;
        this.front = front;
        this.back = back;
        this.openIcon = openIcon;
        this.closeIcon = closeIcon;
        this.dropHeight = dropHeight;
        this.interpolator = interpolator;
        this.duration = duration;
    }

    @Override
    public void onClick(View view) {
        // The flag flips first so the icon, the animation and the report all use the new state.
        dropped = !dropped;
        Drawable icon = dropped ? closeIcon : openIcon;
        // The toolbar's own navigation button, or the toolbar itself when toggled from code.
        if (view instanceof Toolbar) {
            ((Toolbar) view).setNavigationIcon(icon);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(icon);
        }
        // translationY moves the drawn layer without a re-layout; with dropHeight 300, the first
        // click animates 0 to 300 and the next back to 0, and a click mid-animation starts from
        // the current position.
        front.animate().translationY(dropped ? dropHeight : 0).setInterpolator(interpolator)
                .setDuration(duration).start();
        // The listener is optional, and without one the toggle still animates.
        if (listener != null) {
            listener.onStateChange(dropped);
        }
    }
}
