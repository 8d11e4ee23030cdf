package model.descriptors;

import annotations.Tracked;

/**
 * {@link NamedDescriptor} which refers to a {@link KotlinType}.
 */
public interface ReceiverDescriptor extends NamedDescriptor {
    /**
     * @return {@link KotlinType}
     */
    @Tracked
    KotlinType getExtensionReceiver();
}
