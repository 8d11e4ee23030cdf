package model.descriptors;

/**
 * Describes a function.
 */
public interface FunctionDescriptor {
}
