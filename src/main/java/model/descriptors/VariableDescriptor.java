package model.descriptors;

import annotations.Nullable;
import annotations.Tracked;
import kotlin.reflect.jvm.internal.impl.name.f_2;

/**
 * Annotated declaration which has a name, can be var or val and has a specific type.
 */
@SuppressWarnings("AbstractClassNeverImplemented")
public interface VariableDescriptor extends AnnotatedDeclaration {
    /**
     * @return <code>true</code> if variable is var, <code>false</code> else
     */
    boolean isVar();
    
    /**
     * @return {@link f_2} referencing the name
     */
    @Nullable
    f_2 getName();
    
    /**
     * @return {@link KotlinType} exposing information about the type of the variable
     */
    @Tracked
    KotlinType getType();
}
