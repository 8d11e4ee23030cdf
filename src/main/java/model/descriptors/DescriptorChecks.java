package model.descriptors;

import annotations.Nullable;

/**
 * Class with some handy utility functions which should help you not to use null checks all the time.
 */
public final class DescriptorChecks {
    
    /**
     * Checks whether the provided type is a vararg parameter.
     * 
     * @param parameter {@link KotlinType}, may be <code>null</code>
     * @return <code>true</code> if it is a {@link ParameterDescriptor} with a vararg element type and without a
     *         default value, <code>false</code> otherwise
     */
    @SuppressWarnings("all")
    public static final boolean isVararg(@Nullable KotlinType parameter) {
        ParameterDescriptor descriptor = null;
        // instanceof is false for null, so a null parameter ends up as false without a separate
        // null check.
        if (parameter instanceof ParameterDescriptor) {
            descriptor = (ParameterDescriptor) parameter;
        }
        // A vararg parameter that also declares a default value counts as not vararg here.
        return descriptor != null && descriptor.getVarargElementType() != null && !descriptor.declaresDefaultValue();
    }
}
