/*
 * Opens the app-private SharedPreferences file named after the package and keeps one Editor on it;
 * edits persist only after apply or commit.
 */
package app.download;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesWrapper {
    public SharedPreferences preferences = null;
    public SharedPreferences.Editor editor;

    public PreferencesWrapper(Context context) {
        if (preferences == null)
            preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        editor = preferences.edit();
    }
}
