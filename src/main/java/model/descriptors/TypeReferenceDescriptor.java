package model.descriptors;

import annotations.Nullable;
import kotlin.reflect.jvm.internal.impl.builtins.i_2;

/**
 * {@link KotlinType} referencing Kotlin builtin types.
 */
public interface TypeReferenceDescriptor extends KotlinType {
    /**
     * @return {@link i_2}
     */
    @Nullable
    i_2 getType();
}
