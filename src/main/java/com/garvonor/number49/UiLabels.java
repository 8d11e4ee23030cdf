/*
 * Fixed uppercase text labels for the leaderboard, rating and theme-switch actions.
 */
package com.garvonor.number49;

public class UiLabels {
    public static final String OPEN_LEADERBOARD_LABEL = "OPEN LEADERBOARD";
    public static final String RATE_APP_LABEL = "RATE APP";
    public static final String SWITCH_THEME_LABEL = "SWITCH THEME";
}
