/*
 * Declares one tracked accessor returning a human-readable description of an object.
 */
package app.errors;

import annotations.Tracked;

public interface Describable {

    @Tracked
    String getDescription();
}
