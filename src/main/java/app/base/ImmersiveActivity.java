/*
 * Sets up each full-screen screen in a fixed order: bars hidden, subclass layout set, views bound,
 * then initViews.
 */
package app.base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Base of the full-screen screens: hides the system bars, sets the layout, binds its views, then initViews.
 */
public abstract class ImmersiveActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    public abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        setContentView(getLayoutId());
        // Binding must follow setContentView because the views have to exist first; initViews runs
        // after it so subclasses can use their bound fields.
        ButterKnife.bind(this);
        initViews();
    }
}
