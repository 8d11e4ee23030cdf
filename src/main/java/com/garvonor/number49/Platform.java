package com.garvonor.number49;

/**
 * Platform is a compile-time constant; changing it needs a rebuild.
 */
public class Platform {

    // Define the type of platform
    public enum PlatformType {
        ANDROID,
        IOS,
        DESKTOP
    }

    // platform the game runs on
    public static final PlatformType DEFAULT_PLATFORM = PlatformType.ANDROID;
}
