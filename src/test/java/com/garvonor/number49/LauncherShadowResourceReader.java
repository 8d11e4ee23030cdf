/*
 * Shadow of StringResourceValueReader that keeps the Context given to its constructor and answers
 * getString by looking the name up as a string resource of that context's package.
 */
package com.garvonor.number49;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.common.internal.StringResourceValueReader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * play-services-basement's StringResourceValueReader learns the app's resource package from its own
 * R class, which only an Android resource build generates (this Maven build has none). This shadow
 * reads string resources from the app's package instead, as the real one does. Needs
 * instrumentedPackages = "com.google.android.gms.common.internal" in @Config.
 */
@Implements(StringResourceValueReader.class)
public class LauncherShadowResourceReader {
    private Context context;

    /**
     * __constructor__ is Robolectric's hook for the real constructor. It stores the context that
     * getString needs, so getString depends on it having run.
     */
    @Implementation
    protected void __constructor__(Context context) {
        this.context = context;
    }

    @Implementation
    protected String getString(String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "string", context.getPackageName());
        // getIdentifier returns 0 for an unknown name, which yields null here instead of an
        // exception from getString.
        return id == 0 ? null : resources.getString(id);
    }
}
