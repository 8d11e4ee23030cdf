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
     * Field numbers are scoped per extended type, so 150 can repeat across types below. On n_2,
     * 150, 151, 152 and 153 must stay distinct. Changing a number stops old data from being read
     * back. This one is an int32 extension with default 0 and no enum map.
     */
    public static final GeneratedMessageLite.GeneratedExtension<kotlin.reflect.jvm.internal.impl.metadata.a_2.l_2, Integer> packageFlags = GeneratedMessageLite.newSingularGeneratedExtension(
            kotlin.reflect.jvm.internal.impl.metadata.a_2.l_2.G(),
            0, null, null, 151, WireFormat.FieldType.INT32, Integer.class);
    /**
     * Repeated message extension: b_2.v() is the element default instance used to build parsed
     * elements. Null means no enum map, and false means unpacked encoding.
     */
    public static final GeneratedMessageLite.GeneratedExtension<kotlin.reflect.jvm.internal.impl.metadata.a_2.c_2, List<kotlin.reflect.jvm.internal.impl.metadata.a_2.b_2>> classAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(
            kotlin.reflect.jvm.internal.impl.metadata.a_2.c_2.g0(),
            kotlin.reflect.jvm.internal.impl.metadata.a_2.b_2.v(),
            null, 150, WireFormat.FieldType.MESSAGE, false,
            kotlin.reflect.jvm.internal.impl.metadata.a_2.b_2.class);
    public static final GeneratedMessageLite.GeneratedExtension<kotlin.reflect.jvm.internal.impl.metadata.a_2.d_2, List<kotlin.reflect.jvm.internal.impl.metadata.a_2.b_2>> constructorAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(
            kotlin.reflect.jvm.internal.impl.metadata.a_2.d_2.D(),
            kotlin.reflect.jvm.internal.impl.metadata.a_2.b_2.v(),
            null, 150, WireFormat.FieldType.MESSAGE, false,
            kotlin.reflect.jvm.internal.impl.metadata.a_2.b_2.class);
    public static final GeneratedMessageLite.GeneratedExtension<kotlin.reflect.jvm.internal.impl.metadata.a_2.i_2, List<kotlin.reflect.jvm.internal.impl.metadata.a_2.b_2>> functionAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(
            kotlin.reflect.jvm.internal.impl.metadata.a_2.i_2.O(),
            kotlin.reflect.jvm.internal.impl.metadata.a_2.b_2.v(),
            null, 150, WireFormat.FieldType.MESSAGE, false,
            kotlin.reflect.jvm.internal.impl.metadata.a_2.b_2.class);
    public static final GeneratedMessageLite.GeneratedExtension<kotlin.reflect.jvm.internal.impl.metadata.a_2.n_2, List<kotlin.reflect.jvm.internal.impl.metadata.a_2.b_2>> propertyAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(
            kotlin.reflect.jvm.internal.impl.metadata.a_2.n_2.M(),
            kotlin.reflect.jvm.internal.impl.metadata.a_2.b_2.v(),
            null, 150, WireFormat.FieldType.MESSAGE, false,
            kotlin.reflect.jvm.internal.impl.metadata.a_2.b_2.class);
    /**
     * Same containing type and element type as propertyAnnotation, told apart only by field number
     * 152.
     */
    public static final GeneratedMessageLite.GeneratedExtension<kotlin.reflect.jvm.internal.impl.metadata.a_2.n_2, List<kotlin.reflect.jvm.internal.impl.metadata.a_2.b_2>> propertyGetterAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(
            kotlin.reflect.jvm.internal.impl.metadata.a_2.n_2.M(),
            kotlin.reflect.jvm.internal.impl.metadata.a_2.b_2.v(),
            null, 152, WireFormat.FieldType.MESSAGE, false,
            kotlin.reflect.jvm.internal.impl.metadata.a_2.b_2.class);
    /**
     * Same containing type and element type as propertyAnnotation, told apart only by field number
     * 153.
     */
    public static final GeneratedMessageLite.GeneratedExtension<kotlin.reflect.jvm.internal.impl.metadata.a_2.n_2, List<kotlin.reflect.jvm.internal.impl.metadata.a_2.b_2>> propertySetterAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(
            kotlin.reflect.jvm.internal.impl.metadata.a_2.n_2.M(),
            kotlin.reflect.jvm.internal.impl.metadata.a_2.b_2.v(),
            null, 153, WireFormat.FieldType.MESSAGE, false,
            kotlin.reflect.jvm.internal.impl.metadata.a_2.b_2.class);
    /**
     * Singular message extension whose default value is the element default instance, so reading
     * an absent field yields that instance rather than null.
     */
    public static final GeneratedMessageLite.GeneratedExtension<kotlin.reflect.jvm.internal.impl.metadata.a_2.n_2, kotlin.reflect.jvm.internal.impl.metadata.a_2.b_2.b_3.c_2> compileTimeValue = GeneratedMessageLite.newSingularGeneratedExtension(
            kotlin.reflect.jvm.internal.impl.metadata.a_2.n_2.M(),
            kotlin.reflect.jvm.internal.impl.metadata.a_2.b_2.b_3.c_2.H(),
            kotlin.reflect.jvm.internal.impl.metadata.a_2.b_2.b_3.c_2.H(),
            null, 151, WireFormat.FieldType.MESSAGE,
            kotlin.reflect.jvm.internal.impl.metadata.a_2.b_2.b_3.c_2.class);
    public static final GeneratedMessageLite.GeneratedExtension<kotlin.reflect.jvm.internal.impl.metadata.a_2.g_2, List<kotlin.reflect.jvm.internal.impl.metadata.a_2.b_2>> typeAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(
            kotlin.reflect.jvm.internal.impl.metadata.a_2.g_2.z(),
            kotlin.reflect.jvm.internal.impl.metadata.a_2.b_2.v(),
            null, 150, WireFormat.FieldType.MESSAGE, false,
            kotlin.reflect.jvm.internal.impl.metadata.a_2.b_2.class);
    public static final GeneratedMessageLite.GeneratedExtension<kotlin.reflect.jvm.internal.impl.metadata.a_2.u_2, List<kotlin.reflect.jvm.internal.impl.metadata.a_2.b_2>> typeParameterAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(
            kotlin.reflect.jvm.internal.impl.metadata.a_2.u_2.E(),
            kotlin.reflect.jvm.internal.impl.metadata.a_2.b_2.v(),
            null, 150, WireFormat.FieldType.MESSAGE, false,
            kotlin.reflect.jvm.internal.impl.metadata.a_2.b_2.class);
    public static final GeneratedMessageLite.GeneratedExtension<kotlin.reflect.jvm.internal.impl.metadata.a_2.q_2, List<kotlin.reflect.jvm.internal.impl.metadata.a_2.b_2>> valueParameterAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(
            kotlin.reflect.jvm.internal.impl.metadata.a_2.q_2.T(),
            kotlin.reflect.jvm.internal.impl.metadata.a_2.b_2.v(),
            null, 150, WireFormat.FieldType.MESSAGE, false,
            kotlin.reflect.jvm.internal.impl.metadata.a_2.b_2.class);
    public static final GeneratedMessageLite.GeneratedExtension<kotlin.reflect.jvm.internal.impl.metadata.a_2.s, List<kotlin.reflect.jvm.internal.impl.metadata.a_2.b_2>> typeAliasAnnotation = GeneratedMessageLite.newRepeatedGeneratedExtension(
            kotlin.reflect.jvm.internal.impl.metadata.a_2.s.G(),
            kotlin.reflect.jvm.internal.impl.metadata.a_2.b_2.v(),
            null, 150, WireFormat.FieldType.MESSAGE, false,
            kotlin.reflect.jvm.internal.impl.metadata.a_2.b_2.class);
}
