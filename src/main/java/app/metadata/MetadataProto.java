package app.metadata;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite;
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.WireFormat;

public final class MetadataProto {

    /**
     * Must be applied to the registry before the extended messages are parsed. Otherwise these
     * fields are treated as unknown data.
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
    public static final GeneratedMessageLite.GeneratedExtension<kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Package, Integer> packageFlags = GeneratedMessageLite.newSingularGeneratedExtension(
            kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Package.getDefaultInstance(),
            0, null, null, 151, WireFormat.FieldType.INT32, Integer.class);
    /**
     * Repeated message extension: Annotation.getDefaultInstance() is the element default instance used to build parsed
     * elements. Null means no enum map, and false means unpacked encoding.
     */
    public static final GeneratedMessageLite.GeneratedExtension<kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Class, List<kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Annotation>> classAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(
            kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Class.getDefaultInstance(),
            kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Annotation.getDefaultInstance(),
            null, 150, WireFormat.FieldType.MESSAGE, false,
            kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Annotation.class);
    public static final GeneratedMessageLite.GeneratedExtension<kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Constructor, List<kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Annotation>> constructorAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(
            kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Constructor.getDefaultInstance(),
            kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Annotation.getDefaultInstance(),
            null, 150, WireFormat.FieldType.MESSAGE, false,
            kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Annotation.class);
    public static final GeneratedMessageLite.GeneratedExtension<kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Function, List<kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Annotation>> functionAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(
            kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Function.getDefaultInstance(),
            kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Annotation.getDefaultInstance(),
            null, 150, WireFormat.FieldType.MESSAGE, false,
            kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Annotation.class);
    public static final GeneratedMessageLite.GeneratedExtension<kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Property, List<kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Annotation>> propertyAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(
            kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Property.getDefaultInstance(),
            kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Annotation.getDefaultInstance(),
            null, 150, WireFormat.FieldType.MESSAGE, false,
            kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Annotation.class);
    /**
     * Same containing type and element type as propertyAnnotation, told apart only by field number
     * 152.
     */
    public static final GeneratedMessageLite.GeneratedExtension<kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Property, List<kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Annotation>> propertyGetterAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(
            kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Property.getDefaultInstance(),
            kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Annotation.getDefaultInstance(),
            null, 152, WireFormat.FieldType.MESSAGE, false,
            kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Annotation.class);
    /**
     * Same containing type and element type as propertyAnnotation, told apart only by field number
     * 153.
     */
    public static final GeneratedMessageLite.GeneratedExtension<kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Property, List<kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Annotation>> propertySetterAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(
            kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Property.getDefaultInstance(),
            kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Annotation.getDefaultInstance(),
            null, 153, WireFormat.FieldType.MESSAGE, false,
            kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Annotation.class);
    /**
     * Singular message extension whose default value is the element default instance, so reading
     * an absent field yields that instance rather than null.
     */
    public static final GeneratedMessageLite.GeneratedExtension<kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Property, kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Annotation.Argument.Value> compileTimeValue = GeneratedMessageLite.newSingularGeneratedExtension(
            kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Property.getDefaultInstance(),
            kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Annotation.Argument.Value.getDefaultInstance(),
            kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Annotation.Argument.Value.getDefaultInstance(),
            null, 151, WireFormat.FieldType.MESSAGE,
            kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Annotation.Argument.Value.class);
    public static final GeneratedMessageLite.GeneratedExtension<kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Type, List<kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Annotation>> typeAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(
            kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Type.getDefaultInstance(),
            kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Annotation.getDefaultInstance(),
            null, 150, WireFormat.FieldType.MESSAGE, false,
            kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Annotation.class);
    public static final GeneratedMessageLite.GeneratedExtension<kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.TypeParameter, List<kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Annotation>> typeParameterAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(
            kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.TypeParameter.getDefaultInstance(),
            kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Annotation.getDefaultInstance(),
            null, 150, WireFormat.FieldType.MESSAGE, false,
            kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Annotation.class);
    public static final GeneratedMessageLite.GeneratedExtension<kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.ValueParameter, List<kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Annotation>> valueParameterAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(
            kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.ValueParameter.getDefaultInstance(),
            kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Annotation.getDefaultInstance(),
            null, 150, WireFormat.FieldType.MESSAGE, false,
            kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Annotation.class);
    public static final GeneratedMessageLite.GeneratedExtension<kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.TypeAlias, List<kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Annotation>> typeAliasAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(
            kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.TypeAlias.getDefaultInstance(),
            kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Annotation.getDefaultInstance(),
            null, 150, WireFormat.FieldType.MESSAGE, false,
            kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Annotation.class);
}
