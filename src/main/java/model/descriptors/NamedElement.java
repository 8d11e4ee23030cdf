package model.descriptors;

import annotations.Tracked;
import kotlin.reflect.jvm.internal.impl.name.Name;

/**
 * Common interface for {@link MemberDescriptor} and {@link ClassLikeDescriptor}, as both of them have a name.
 */
@SuppressWarnings("AbstractClassNeverImplemented")
public interface NamedElement extends DeclarationDescriptor {
    /**
     * @return {@link Name}
     */
    @Tracked
    Name getName();
}
