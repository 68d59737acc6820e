/*
 * Binds MarkActivity's close and save icons and its image view through ButterKnife, sending both
 * icon clicks to onViewClicked through debouncing listeners. unbind may run once: it clears the
 * three fields and both listeners, and a second call throws.
 */
package com.obmeren.camscanner;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jrg.app.document.scanner.docscan.R;

public class MarkActivity_ViewBinding implements Unbinder {
    public MarkActivity target;
    public View viewIvClose;
    public View viewIvSave;

    /**
     * A missing id or a wrong view type makes the lookup throw while binding.
     */
    public MarkActivity_ViewBinding(MarkActivity target, View source) {
        this.target = target;
        View ivClose = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(ivClose, R.id.iv_close, "field 'ivClose'", ImageView.class);
        viewIvClose = ivClose;
        ivClose.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        View ivSave = Utils.findRequiredView(source, R.id.iv_save, "field 'ivSave' and method 'onViewClicked'");
        target.ivSave = Utils.castView(ivSave, R.id.iv_save, "field 'ivSave'", ImageView.class);
        viewIvSave = ivSave;
        ivSave.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        target.mIvImage = Utils.findRequiredViewAsType(source, R.id.mIvImage, "field 'mIvImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        MarkActivity target = this.target;
        // A null target means unbind already ran, so a repeat call is rejected here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ivClose = null;
        target.ivSave = null;
        target.mIvImage = null;
        // Listeners are removed through the stored views, since the activity's fields were nulled
        // just above.
        this.viewIvClose.setOnClickListener(null);
        this.viewIvClose = null;
        this.viewIvSave.setOnClickListener(null);
        this.viewIvSave = null;
    }
}
