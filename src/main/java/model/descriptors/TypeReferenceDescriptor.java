package model.descriptors;

import annotations.Nullable;
import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType;

/**
 * {@link KotlinType} referencing Kotlin builtin types.
 */
public interface TypeReferenceDescriptor extends KotlinType {
    /**
     * @return {@link PrimitiveType}
     */
    @Nullable
    PrimitiveType getType();
}
