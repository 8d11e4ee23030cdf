package model.descriptors;

import annotations.Tracked;
import kotlin.reflect.jvm.internal.impl.name.f_2;

/**
 * Common interface for {@link MemberDescriptor} and {@link ClassLikeDescriptor}, as both of them have a name.
 */
@SuppressWarnings("AbstractClassNeverImplemented")
public interface NamedElement extends DeclarationDescriptor {
    /**
     * @return {@link f_2}
     */
    @Tracked
    f_2 getName();
}
