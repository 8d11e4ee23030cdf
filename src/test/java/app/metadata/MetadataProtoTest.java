/*
 * Checks MetadataProto's extensions. The test writes a message followed by one extra annotation
 * field, then parses the same bytes before and after the extensions are registered. Unregistered,
 * the field is not read as an extension. Registered, each field number fills only its own
 * extension.
 */
package app.metadata;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedOutputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite;
import kotlin.reflect.jvm.internal.impl.protobuf.MessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.Parser;
import org.junit.Test;

public class MetadataProtoTest {
    /**
     * Id 7 marks this annotation, so a parsed extension is recognised by that id.
     */
    private static final ProtoBuf.Annotation ANNOTATION = ProtoBuf.Annotation.newBuilder().setId(7).build();

    /** The message followed by one extension field holding ANNOTATION, as a writer with the extension set emits it. */
    private static ByteArrayInputStream withExtension(MessageLite message, int field) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // 256 is the buffer size; flush moves the buffered bytes into the array before they are
        // read.
        CodedOutputStream out = CodedOutputStream.newInstance(bytes, 256);
        message.writeTo(out);
        // Fields may appear in any order in protobuf, so the appended field reads as part of the
        // message.
        out.writeMessage(field, ANNOTATION);
        out.flush();
        return new ByteArrayInputStream(bytes.toByteArray());
    }

    private static <T> T parse(Parser<T> parser, MessageLite message, int field, ExtensionRegistryLite registry)
            throws IOException {
        // The parser consults the registry while it parses, so what it holds at that moment
        // decides which field numbers become extensions.
        return parser.parseFrom(withExtension(message, field), registry);
    }

    @Test
    public void extensionsParseBackOnlyAfterRegistration() throws IOException {
        ProtoBuf.Class cls = ProtoBuf.Class.newBuilder().setFqName(3).build();
        ProtoBuf.Property property = ProtoBuf.Property.newBuilder().setName(4).build();
        ExtensionRegistryLite registry = ExtensionRegistryLite.newInstance();

        // With the registry still empty, field 150 is not taken as classAnnotation, so the count
        // is zero.
        assertEquals(0, parse(ProtoBuf.Class.PARSER, cls, 150, registry).getExtensionCount(MetadataProto.classAnnotation));
        assertEquals(0, parse(ProtoBuf.Property.PARSER, property, 152, registry)
                .getExtensionCount(MetadataProto.propertyGetterAnnotation));

        // The same bytes now parse with 150 as classAnnotation and 152 as
        // propertyGetterAnnotation.
        MetadataProto.registerAllExtensions(registry);
        assertEquals(7, parse(ProtoBuf.Class.PARSER, cls, 150, registry)
                .getExtension(MetadataProto.classAnnotation, 0).getId());
        ProtoBuf.Property parsed = parse(ProtoBuf.Property.PARSER, property, 152, registry);
        assertEquals(7, parsed.getExtension(MetadataProto.propertyGetterAnnotation, 0).getId());
        // 152 is the getter's alone: the property and setter annotations stay empty
        assertEquals(0, parsed.getExtensionCount(MetadataProto.propertyAnnotation));
        assertEquals(0, parsed.getExtensionCount(MetadataProto.propertySetterAnnotation));
    }
}
