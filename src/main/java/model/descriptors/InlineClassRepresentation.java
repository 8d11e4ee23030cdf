package model.descriptors;

/**
 * Representation of an inline class, see {@link ClassDescriptor#getInlineClassRepresentation()}.
 */
public interface InlineClassRepresentation {
}
