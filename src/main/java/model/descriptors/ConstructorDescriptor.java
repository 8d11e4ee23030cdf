package model.descriptors;

import annotations.Tracked;

import java.util.List;

/**
 * Interface describing a constructor.
 */
public interface ConstructorDescriptor extends MemberDescriptor, TypeParameterOwner {
    /**
     * @return {@link List} of {@link VariableDescriptor} as parameters to the constructor
     */
    @Tracked
    List<VariableDescriptor> getValueParameters();
}
