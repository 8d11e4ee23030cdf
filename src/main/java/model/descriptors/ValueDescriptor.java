package model.descriptors;

import annotations.Tracked;

/**
 * Member describing a value with a specific type.
 */
public interface ValueDescriptor extends MemberDescriptor {
    /**
     * @return {@link KotlinType}
     */
    @Tracked
    KotlinType getType();
    
    /**
     * @return whether the value is a vararg
     */
    boolean isVararg();
}
