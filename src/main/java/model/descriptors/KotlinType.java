package model.descriptors;

/**
 * Common base of all descriptors describing a type.
 */
public interface KotlinType {
}
