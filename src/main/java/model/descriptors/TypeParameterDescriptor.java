package model.descriptors;

import annotations.Tracked;

import java.util.Collection;

/**
 * Type parameter with its upper bounds.
 */
public interface TypeParameterDescriptor extends ClassLikeDescriptor {
    /**
     * @return {@link Collection} of {@link TypeDescriptor}s, each of them referencing a different upper bound
     */
    @Tracked
    Collection<TypeDescriptor> getUpperBounds();
}
