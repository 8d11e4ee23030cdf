package model.descriptors;

import annotations.Nullable;
import annotations.Tracked;
import kotlin.reflect.jvm.internal.impl.name.FqName;

import java.util.Collection;

/**
 * Declaration which can be annotated.
 */
public interface AnnotatedDeclaration extends DeclarationDescriptor {
    /**
     * @return whether the delcaration is deprecated
     */
    boolean isDeprecated();
    
    /**
     * Shortcut to lookup a certain annotation on the declaration.
     * 
     * @param fqName {@link FqName} of the annotation
     * @return {@link AnnotationDescriptor} or <code>null</code>
     */
    @Nullable
    AnnotationDescriptor findAnnotation(@Tracked FqName fqName);
    
    /**
     * @return {@link Collection} of all annotations the declaration is annotated to
     */
    @Tracked
    Collection<AnnotationDescriptor> getAnnotations();
}
