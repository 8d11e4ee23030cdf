package model.descriptors;

import annotations.Tracked;

/**
 * Common interface for {@link ValueDescriptor}, {@link FieldDescriptor} and {@link ConstructorDescriptor}, as they
 * all have a name and describe a class member.
 */
public interface MemberDescriptor extends AnnotatedDeclaration, VisibilityDescriptor, NamedElement {
    /**
     * @return {@link ClassDescriptor} containing the member
     */
    @Tracked
    ClassDescriptor getContainingClass();
}
