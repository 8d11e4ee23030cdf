package model.descriptors;

import annotations.Tracked;

/**
 * Interface describing a field within a class.
 */
public interface FieldDescriptor extends MemberDescriptor {
    /**
     * @return whether the field is var
     */
    boolean isVar();
    
    /**
     * @return whether the field is const
     */
    boolean isConst();
    
    /**
     * @return {@link KotlinType} of the field
     */
    @Tracked
    KotlinType getType();
}
