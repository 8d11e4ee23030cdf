package model.descriptors;

import annotations.Tracked;
import functions.UnaryFunction;
import kotlin.reflect.jvm.internal.impl.name.c_2;
import kotlin.reflect.jvm.internal.impl.name.f_2;

import java.util.Collection;

/**
 * Annotated declaration describing a package.
 */
public interface PackageLikeDescriptor extends AnnotatedDeclaration, DeclarationDescriptor {
    /**
     * @return {@link c_2} of the package
     */
    @Tracked
    c_2 getFqName();
    
    /**
     * @return {@link Collection} of all subpackages
     */
    @Tracked
    Collection<PackageLikeDescriptor> getSubpackages();
    
    /**
     * @param nameFilter filter for the name
     * @return {@link Collection} of {@link ClassDescriptor}s which are accessible by the package
     */
    @Tracked
    Collection<ClassDescriptor> getContributedClasses(@Tracked UnaryFunction<? super f_2, Boolean> nameFilter);
}
