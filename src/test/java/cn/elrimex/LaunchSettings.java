/*
 * Starts the app the way a launcher does and prints its settings screen as a tree. It resolves the
 * launcher intent within this package. For an activity-alias it builds the target class but sends
 * the intent to the alias name. It then prints each category as a heading and each entry indented,
 * marked [on] or [off], with its summary when there is one.
 */
package cn.elrimex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: opens the launcher's activity through the manifest, the way the launcher does, and
 * prints the settings screen. Run it with the README's start command; it is no test.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchSettings {

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Limiting the intent to this package makes the resolution find this app's launcher entry.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ActivityInfo info = app.getPackageManager().resolveActivity(main, 0).activityInfo;
        // An activity-alias reports its real class in targetActivity, while a plain activity has
        // only its own name.
        String target = info.targetActivity != null ? info.targetActivity : info.name;
        // The activity is cast to PreferenceActivity, so the launcher entry must resolve to a
        // preference screen.
        PreferenceActivity screen = (PreferenceActivity) Robolectric
                .buildActivity(Class.forName(target).asSubclass(Activity.class), main.setClassName(app, info.name))
                .setup().get();
        System.out.println("== " + screen.getClass().getSimpleName() + " (launcher entry " + info.name + ")");
        print(screen.getPreferenceScreen(), "");
    }

    private static void print(PreferenceGroup group, String indent) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference p = group.getPreference(i);
            if (p instanceof PreferenceCategory) {
                System.out.println("-- " + p.getTitle());
                // Each nesting level adds four spaces of indent to the entries under it, while the
                // category heading itself is printed without indent.
                print((PreferenceCategory) p, indent + "    ");
            } else {
                // The [on] and [off] marks follow isEnabled, and the summary is appended after a
                // dash only when it is not null.
                System.out.println(indent + (p.isEnabled() ? "[on]  " : "[off] ") + p.getTitle()
                        + (p.getSummary() == null ? "" : " - " + p.getSummary()));
            }
        }
    }
}
