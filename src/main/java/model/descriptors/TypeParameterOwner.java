package model.descriptors;

import annotations.Tracked;

import java.util.List;

/**
 * Common interface for {@link ClassDescriptor} and {@link ConstructorDescriptor}, as both can declare type parameters.
 */
public interface TypeParameterOwner extends DeclarationDescriptor {
    /**
     * @return {@link List} of {@link TypeParameterDescriptor} in case the element declares type parameters.
     */
    @Tracked
    List<TypeParameterDescriptor> getTypeParameters();
}
