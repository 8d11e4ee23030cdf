package model.descriptors;

import annotations.Tracked;
import functions.UnaryFunction;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.name.Name;

import java.util.Collection;

/**
 * Annotated declaration describing a package.
 */
public interface PackageLikeDescriptor extends AnnotatedDeclaration, DeclarationDescriptor {
    /**
     * @return {@link FqName} of the package
     */
    @Tracked
    FqName getFqName();
    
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
    Collection<ClassDescriptor> getContributedClasses(@Tracked UnaryFunction<? super Name, Boolean> nameFilter);
}
