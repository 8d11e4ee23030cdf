/*
 * Robolectric shadow that makes AndroidGraphics.checkGL20 always report GLES 2.0 support, so the
 * launcher's graphics set-up goes through without a GL context.
 */
package com.garvonor.number49;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no EGL, so AndroidGraphics.checkGL20 (which asks EGL for a GLES 2.0 config)
 * answers true; AndroidApplication.initialize then runs through. Needs
 * instrumentedPackages = "com.badlogic.gdx.backends.android" in @Config.
 */
@Implements(AndroidGraphics.class)
public class LauncherShadowGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
