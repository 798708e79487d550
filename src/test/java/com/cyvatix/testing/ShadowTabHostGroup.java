/*
 * Shadow of ActivityGroup whose getCurrentActivity asks the real LocalActivityManager instead of
 * the base shadow. Tabs the app switches by itself are therefore what tests such as home() see.
 */
package com.cyvatix.testing;

import android.app.Activity;
import android.app.ActivityGroup;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;

/** The host's current tab is the one its real LocalActivityManager started last. */
@Implements(ActivityGroup.class)
public class ShadowTabHostGroup extends ShadowActivityGroup {
    @RealObject
    private ActivityGroup realGroup;

    @Implementation
    @Override
    protected Activity getCurrentActivity() {
        return realGroup.getLocalActivityManager().getCurrentActivity();
    }
}
