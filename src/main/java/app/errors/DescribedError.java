/*
 * Builds an error's text from its message, adding the cause's description in parentheses when
 * there is one.
 */
package app.errors;

import annotations.Tracked;

public abstract class DescribedError {

    @Tracked
    public String getCauseDescription() {
        Describable cause = getCause();
        return cause != null ? cause.getDescription() : "";
    }

    @Tracked
    public Describable getCause() {
        return cause;
    }


    @Tracked
    private String message;

    @Tracked
    private Describable cause;

    @Override
    @Tracked
    public String toString() {
        String description = getCauseDescription();
        // A null cause or an empty description yields the bare message; otherwise the result is
        // "message (description)".
        return description.length() > 0 ? message + " (" + description + ")" : message;
    }
}
