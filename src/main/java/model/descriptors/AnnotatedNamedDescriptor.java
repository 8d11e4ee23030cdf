package model.descriptors;

import annotations.Tracked;

/**
 * {@link NamedDescriptor} which refers to an {@link AnnotationDescriptor}.
 */
public interface AnnotatedNamedDescriptor extends NamedDescriptor {
    /**
     * @return {@link AnnotationDescriptor}
     */
    @Tracked
    AnnotationDescriptor getAnnotation();
}
