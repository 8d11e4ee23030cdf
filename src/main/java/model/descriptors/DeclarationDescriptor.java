package model.descriptors;

/**
 * Common base of all descriptors describing a declaration.
 */
public interface DeclarationDescriptor {
}
