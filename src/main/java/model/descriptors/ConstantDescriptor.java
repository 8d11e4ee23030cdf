package model.descriptors;

import annotations.Nullable;

/**
 * {@link NamedDescriptor} holding a constant value.
 */
public interface ConstantDescriptor extends NamedDescriptor {
    /**
     * @return <code>Object</code> holding the real value of the constant
     */
    @Nullable
    Object getValue();
}
