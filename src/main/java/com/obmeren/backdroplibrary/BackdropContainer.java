/*
 * Holds the two backdrop layers and the settings the toggle logic reads: the open and close icons,
 * the drop distance, the animation duration in milliseconds and the interpolator. The container
 * only stores these values. Opening and closing are done by the ExpandToggleListener, which
 * toggle() fires with the toolbar as the clicked view, so toolbar, interpolator and toggleListener
 * must all be set before toggle() is called.
 */
package com.obmeren.backdroplibrary;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.jrg.app.document.scanner.docscan.R;

import app.backdrop.BackdropCallback;
import app.backdrop.ExpandToggleListener;

/**
 * Material backdrop: a FrameLayout with two children, the back layer (child 0) and the front layer
 * (child 1), which drops down by dropHeight to reveal the back layer. The host wires the toolbar,
 * the interpolator and the toggle listener; toggle() opens or closes it.
 */
public class BackdropContainer extends FrameLayout {
    public Context context;
    public Toolbar toolbar;
    public Drawable openIcon;
    public Drawable closeIcon;
    public Interpolator interpolator;
    /** Starts as the screen height; the host subtracts the part of the front layer left showing. */
    public int dropHeight;
    public int duration = 300;
    public ExpandToggleListener toggleListener;
    public BackdropCallback stateListener;

    public BackdropContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        openIcon = ContextCompat.getDrawable(context, R.drawable.ic_bd_open);
        closeIcon = ContextCompat.getDrawable(context, R.drawable.ic_bd_close);
        // Example: on a screen 1920 pixels high dropHeight starts at 1920; to leave 400 pixels of
        // the front layer showing, the host sets it to 1520.
        dropHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    public View getBackview() {
        // Returns null while the container has no children.
        return getChildAt(0);
    }

    public void setOnStateListener(BackdropCallback callback) {
        stateListener = callback;
    }

    /** Opens the back layer if it is closed, else closes it, as a tap on the toolbar icon does. */
    public void toggle() {
        toggleListener.onClick(toolbar);
    }
}
