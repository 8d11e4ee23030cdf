package model.descriptors;

import annotations.Tracked;

/**
 * {@link KotlinType} which refers to another {@link KotlinType}.
 */
@SuppressWarnings("AbstractClassNeverImplemented")
public interface DelegatingTypeDescriptor extends KotlinType {
    /**
     * Delegates to another {@link KotlinType}.
     * 
     * @return {@link KotlinType}
     */
    @Tracked
    KotlinType getExpandedType();
}
