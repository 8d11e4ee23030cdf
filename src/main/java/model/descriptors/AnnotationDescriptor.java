package model.descriptors;

/**
 * Describes an annotation found on an {@link AnnotatedDeclaration}.
 */
public interface AnnotationDescriptor {
}
