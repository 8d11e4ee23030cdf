package model.descriptors;

import annotations.Nullable;
import kotlin.reflect.jvm.internal.impl.name.f_2;

/**
 * Represents any element with a {@link f_2}.
 */
public interface NamedDescriptor {
    /**
     * @return {@link f_2}
     */
    @Nullable
    f_2 getName();
}
