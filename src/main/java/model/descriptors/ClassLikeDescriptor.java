package model.descriptors;

/**
 * Common interface for {@link ClassDescriptor} and {@link TypeParameterDescriptor}, describing all declarations which
 * behave like a class.
 */
@SuppressWarnings("AbstractClassNeverImplemented")
public interface ClassLikeDescriptor extends AnnotatedDeclaration, NamedElement {
}
