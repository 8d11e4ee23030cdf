package model.descriptors;

import annotations.Nullable;
import annotations.Tracked;

import java.util.List;

/**
 * Interface describing a type reference.
 */
public interface TypeDescriptor extends KotlinType {
    /**
     * @return {@link ClassLikeDescriptor} refering to the corresponding declaration of the type
     */
    @Nullable
    ClassLikeDescriptor getClassifierDescriptor();
    
    /**
     * @return {@link List} of {@link KotlinType} declaring all type arguments
     */
    @Tracked
    List<KotlinType> getArguments();
    
    /**
     * @return whether the {@link TypeDescriptor} is used on a nullable type
     */
    boolean isMarkedNullable();
    
    /**
     * @return {@link String} of the rendered name
     */
    @Tracked
    String getRenderedName();
    
    /**
     * @return {@link String} of the rendered text
     */
    @Tracked
    String getRenderedText();
}
