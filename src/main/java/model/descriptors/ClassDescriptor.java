package model.descriptors;

import annotations.Nullable;
import annotations.Tracked;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.name.Name;

import java.util.Collection;

/**
 * Interface describing a class.
 */
public interface ClassDescriptor extends ClassLikeDescriptor, VisibilityDescriptor, TypeParameterOwner {
    /**
     * @return {@link FqName} of the class
     */
    @Nullable
    FqName getClassId();
    
    /**
     * @return {@link Collection} of {@link Name} of all nested classes
     */
    @Tracked
    Collection<Name> getNestedClassNames();
    
    /**
     * @return {@link Collection} of all nested classes
     */
    @Tracked
    Collection<ClassDescriptor> getNestedClasses();
    
    /**
     * @return {@link Collection} of {@link TypeDescriptor}s, every {@link TypeDescriptor} referencing a different
     *         supertype
     */
    @Tracked
    Collection<TypeDescriptor> getSupertypeTypes();
    
    /**
     * @return {@link ClassDescriptor} of the companion object, or <code>null</code>
     */
    @Nullable
    ClassDescriptor getCompanionObject();
    
    /**
     * @return {@link Collection} of {@link ConstructorDescriptor}s or empty if there are no constructors
     */
    @Tracked
    Collection<ConstructorDescriptor> getConstructors();
    
    /**
     * @return {@link Collection} of all {@link FieldDescriptor}s
     */
    @Tracked
    Collection<FieldDescriptor> getFields();
    
    /**
     * @return {@link Collection} of all sealed subclasses
     */
    @Tracked
    Collection<TypeDescriptor> getSealedSubclasses();
    
    /**
     * @return {@link Collection} of all receiver parameters
     */
    @Tracked
    Collection<ValueDescriptor> getReceiverParameters();
    
    /**
     * @return whether the class is a companion class
     */
    boolean isCompanion();
    
    /**
     * @return whether the class is a data class
     */
    boolean isData();
    
    /**
     * @return whether the class is an inner class
     */
    boolean isInner();
    
    /**
     * @return whether the class is an inline class
     */
    boolean isInline();
    
    /**
     * @return {@link InlineClassRepresentation} if the class is an inline class, <code>null</code> else
     */
    @Nullable
    InlineClassRepresentation getInlineClassRepresentation();
    
    /**
     * @return whether the class is a function
     */
    boolean isFun();
    
    /**
     * @return whether the class is a value class
     */
    boolean isValue();
}
