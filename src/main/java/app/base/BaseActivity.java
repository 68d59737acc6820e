/*
 * Template for the app's activities: onCreate sets the layout from getLayoutId, binds annotated
 * views with ButterKnife, and only then calls initViews, so subclasses can use their bound fields
 * there.
 */
package app.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Base of the app's toolbar screens: sets the layout, binds its views, then hands over to initViews.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    public abstract void initViews(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must follow setContentView, because ButterKnife looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);
        initViews(savedInstanceState);
    }

    public void openActivity(Class<?> cls) {
        // Starts an explicit Intent from this activity, with no extras or flags.
        startActivity(new Intent(this, cls));
    }
}
