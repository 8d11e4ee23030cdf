package model.descriptors;

import annotations.Nullable;
import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.Name;

/**
 * Interface describing the name of a class.
 */
public interface ClassNameDescriptor extends NamedDescriptor {
    /**
     * @return {@link Name}
     */
    @Nullable
    Name getShortName();
    
    /**
     * @return {@link ClassId} of the referenced class
     */
    @Nullable
    ClassId getClassId();
}
