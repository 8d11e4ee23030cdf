package model.descriptors;

import annotations.Tracked;
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibility;

/**
 * Interface describing the visibility and modifiers of an element.
 */
public interface VisibilityDescriptor extends DeclarationDescriptor {
    /**
     * @return {@link DescriptorVisibility}
     */
    @Tracked
    DescriptorVisibility getVisibility();
    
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
