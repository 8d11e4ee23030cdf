package model.descriptors;

import annotations.Nullable;
import annotations.Tracked;
import kotlin.reflect.jvm.internal.impl.name.Name;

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
     * @return {@link Name} referencing the name
     */
    @Nullable
    Name getName();
    
    /**
     * @return {@link KotlinType} exposing information about the type of the variable
     */
    @Tracked
    KotlinType getType();
}
