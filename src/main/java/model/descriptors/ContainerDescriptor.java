package model.descriptors;

import annotations.Tracked;

import java.util.List;

/**
 * {@link NamedDescriptor} which holds further {@link NamedDescriptor}s.
 */
public interface ContainerDescriptor extends NamedDescriptor {
    /**
     * @return {@link List} of {@link NamedDescriptor}s
     */
    @Tracked
    List<NamedDescriptor> getSupertypes();
}
