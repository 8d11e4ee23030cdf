package model.descriptors;

import annotations.Nullable;
import kotlin.reflect.jvm.internal.impl.name.Name;

/**
 * Represents any element with a {@link Name}.
 */
public interface NamedDescriptor {
    /**
     * @return {@link Name}
     */
    @Nullable
    Name getName();
}
