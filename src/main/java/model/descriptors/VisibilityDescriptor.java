package model.descriptors;

import annotations.Tracked;
import kotlin.reflect.jvm.internal.impl.descriptors.k1;

/**
 * Interface describing the visibility and modifiers of an element.
 */
public interface VisibilityDescriptor extends DeclarationDescriptor {
    /**
     * @return {@link k1}
     */
    @Tracked
    k1 getVisibility();
    
    /**
     * @return whether the declaration is local
     */
    boolean isLocal();
    
    /**
     * @return whether the declaration is final
     */
    boolean isFinal();
    
    /**
     * @return whether the declaration is abstract
     */
    boolean isAbstract();
}
