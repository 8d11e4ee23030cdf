/*
 * Declares protobuf extension fields that attach annotation lists, package flags and a
 * compile-time constant value to Kotlin metadata messages such as classes, functions, properties
 * and types. Each field is a static GeneratedExtension that pairs an extended message type with a
 * field number, a wire type and a value class. registerAllExtensions adds all twelve fields to a
 * registry. A parser only decodes these fields as typed values when it is given a registry that
 * holds them.
 */
package app.metadata;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite;
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.WireFormat;

public final class MetadataProto {

    /**
     * Call this on a registry before parsing with it. The registry keys each extension by its
     * extended type and field number. Because of this, the four Property extensions at 150 to 153
     * each keep their own slot.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
        registry.add(packageFlags);
        registry.add(classAnnotation);
        registry.add(constructorAnnotation);
        registry.add(functionAnnotation);
        registry.add(propertyAnnotation);
        registry.add(propertyGetterAnnotation);
        registry.add(propertySetterAnnotation);
        registry.add(compileTimeValue);
        registry.add(typeAnnotation);
        registry.add(typeParameterAnnotation);
        registry.add(valueParameterAnnotation);
        registry.add(typeAliasAnnotation);
    }

    /**
     * Field numbers are scoped per extended type, so 150 can repeat across types below. On ProtoBuf.Property,
     * 150, 151, 152 and 153 must stay distinct. Changing a number stops old data from being read
     * back. This one is an int32 extension with default 0 and no enum map.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Package, Integer> packageFlags = GeneratedMessageLite.newSingularGeneratedExtension(
            ProtoBuf.Package.getDefaultInstance(),
            0, null, null, 151, WireFormat.FieldType.INT32, Integer.class);
    /**
     * Repeated message extension: Annotation.getDefaultInstance() is the element default instance used to build parsed
     * elements. Null means no enum map, and false means unpacked encoding.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Class, List<ProtoBuf.Annotation>> classAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(
            ProtoBuf.Class.getDefaultInstance(),
            ProtoBuf.Annotation.getDefaultInstance(),
            null, 150, WireFormat.FieldType.MESSAGE, false,
            ProtoBuf.Annotation.class);
    /**
     * Repeated Annotation list on ProtoBuf.Constructor; reading it from a message that lacks the
     * field gives an empty list.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Constructor, List<ProtoBuf.Annotation>> constructorAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(
            ProtoBuf.Constructor.getDefaultInstance(),
            ProtoBuf.Annotation.getDefaultInstance(),
            null, 150, WireFormat.FieldType.MESSAGE, false,
            ProtoBuf.Annotation.class);
    /**
     * Annotation list on ProtoBuf.Function. Message-typed fields cannot use packed encoding, so
     * the packed flag here must stay false.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Function, List<ProtoBuf.Annotation>> functionAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(
            ProtoBuf.Function.getDefaultInstance(),
            ProtoBuf.Annotation.getDefaultInstance(),
            null, 150, WireFormat.FieldType.MESSAGE, false,
            ProtoBuf.Annotation.class);
    /**
     * Annotations on the property itself. Its getter and setter annotations sit on the same
     * Property message under 152 and 153, so only the extension used tells them apart.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Property, List<ProtoBuf.Annotation>> propertyAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(
            ProtoBuf.Property.getDefaultInstance(),
            ProtoBuf.Annotation.getDefaultInstance(),
            null, 150, WireFormat.FieldType.MESSAGE, false,
            ProtoBuf.Annotation.class);
    /**
     * Getter annotations, stored on the Property message at field 152.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Property, List<ProtoBuf.Annotation>> propertyGetterAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(
            ProtoBuf.Property.getDefaultInstance(),
            ProtoBuf.Annotation.getDefaultInstance(),
            null, 152, WireFormat.FieldType.MESSAGE, false,
            ProtoBuf.Annotation.class);
    /**
     * Setter annotations, stored on the Property message at field 153.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Property, List<ProtoBuf.Annotation>> propertySetterAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(
            ProtoBuf.Property.getDefaultInstance(),
            ProtoBuf.Annotation.getDefaultInstance(),
            null, 153, WireFormat.FieldType.MESSAGE, false,
            ProtoBuf.Annotation.class);
    /**
     * Singular message extension on ProtoBuf.Property. Unlike the repeated ones, it takes a
     * default value, the empty Value instance, which a read returns when the field is absent.
     * hasExtension tells that case apart from a stored empty value.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Property, ProtoBuf.Annotation.Argument.Value> compileTimeValue = GeneratedMessageLite.newSingularGeneratedExtension(
            ProtoBuf.Property.getDefaultInstance(),
            ProtoBuf.Annotation.Argument.Value.getDefaultInstance(),
            ProtoBuf.Annotation.Argument.Value.getDefaultInstance(),
            null, 151, WireFormat.FieldType.MESSAGE,
            ProtoBuf.Annotation.Argument.Value.class);
    /**
     * Annotation list on ProtoBuf.Type at field 150.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Type, List<ProtoBuf.Annotation>> typeAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(
            ProtoBuf.Type.getDefaultInstance(),
            ProtoBuf.Annotation.getDefaultInstance(),
            null, 150, WireFormat.FieldType.MESSAGE, false,
            ProtoBuf.Annotation.class);
    /**
     * Annotation list on ProtoBuf.TypeParameter at field 150.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.TypeParameter, List<ProtoBuf.Annotation>> typeParameterAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(
            ProtoBuf.TypeParameter.getDefaultInstance(),
            ProtoBuf.Annotation.getDefaultInstance(),
            null, 150, WireFormat.FieldType.MESSAGE, false,
            ProtoBuf.Annotation.class);
    /**
     * Annotation list on ProtoBuf.ValueParameter at field 150.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.ValueParameter, List<ProtoBuf.Annotation>> valueParameterAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(
            ProtoBuf.ValueParameter.getDefaultInstance(),
            ProtoBuf.Annotation.getDefaultInstance(),
            null, 150, WireFormat.FieldType.MESSAGE, false,
            ProtoBuf.Annotation.class);
    /**
     * Annotation list on ProtoBuf.TypeAlias at field 150.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.TypeAlias, List<ProtoBuf.Annotation>> typeAliasAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(
            ProtoBuf.TypeAlias.getDefaultInstance(),
            ProtoBuf.Annotation.getDefaultInstance(),
            null, 150, WireFormat.FieldType.MESSAGE, false,
            ProtoBuf.Annotation.class);
}
