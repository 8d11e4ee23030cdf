package com.garvonor.number49;

// remote settings read from the database
public class SaveData {
    /**
     * Public fields plus the implicit no-arg constructor let DataSnapshot.getValue fill them by
     * child name.
     */
    public int configVersion;
    public boolean soundEnabled;
    public boolean vibrationEnabled;
}
