package model.descriptors;

import annotations.Nullable;
import kotlin.reflect.jvm.internal.impl.name.b_2;
import kotlin.reflect.jvm.internal.impl.name.f_2;

/**
 * Interface describing the name of a class.
 */
public interface ClassNameDescriptor extends NamedDescriptor {
    /**
     * @return {@link f_2}
     */
    @Nullable
    f_2 getShortName();
    
    /**
     * @return {@link b_2} of the referenced class
     */
    @Nullable
    b_2 getClassId();
}
