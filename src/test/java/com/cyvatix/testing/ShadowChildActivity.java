/*
 * Robolectric shadow that replaces Activity.getParent for every activity. It reads the framework's
 * private mParent field by reflection, so child activities started by a host report that host, and
 * an activity built alone reports null.
 */
package com.cyvatix.testing;

import android.app.Activity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Tabs started by the IndexActivity host reach it through getParent(): answer the real mParent. */
@Implements(Activity.class)
public class ShadowChildActivity extends ShadowActivity {
    @RealObject
    private Activity realActivity;

    @Implementation
    @Override
    protected Activity getParent() {
        return ReflectionHelpers.getField(realActivity, "mParent");
    }
}
