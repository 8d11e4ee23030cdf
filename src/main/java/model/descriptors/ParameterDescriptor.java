package model.descriptors;

import annotations.Nullable;

/**
 * {@link KotlinType} which may describe a vararg parameter.
 */
public interface ParameterDescriptor extends KotlinType {
    /**
     * @return {@link KotlinType} if the parameter is a vararg, <code>null</code> otherwise
     */
    @Nullable
    KotlinType getVarargElementType();
    
    /**
     * Checks if the parameter declares a default value.
     * 
     * @return <code>true</code> if the parameter declares a default value
     */
    boolean declaresDefaultValue();
}
