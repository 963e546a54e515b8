/*
 * Declares protobuf-lite extension descriptors that attach extra fields to metadata messages, and
 * registers them into an extension registry. Most descriptors are repeated AnnotationProto lists
 * built in the static block; two are singular. registerExtensions reads these static fields, and
 * Java class initialization runs the static block before that method can use them.
 */
package protobuf.extensions;

import metadata.AnnotationProto;
import metadata.ClassProto;
import metadata.ConstructorProto;
import metadata.EnumEntryProto;
import metadata.FunctionProto;
import metadata.PackageProto;
import metadata.PropertyProto;
import metadata.TypeParameterProto;
import metadata.TypeProto;
import metadata.ValueParameterProto;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.p_2;

public final class MetadataExtensions {
    
    /**
     * Singular INT32 extension with field number 151 on PackageProto. It is built at declaration,
     * so it exists before the static block runs.
     */
    public static final kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite.e_2<PackageProto, Integer> intExtension = GeneratedMessageLite.h(PackageProto.defaultInstance, 0, null, 151, p_2.INT32, Integer.class);
    
    /**
     * The list extensions below are assigned in the static block. Each field's declared extendee
     * type is the message it attaches to, and the names do not always match that type:
     * functionAnnotationList, for example, extends ConstructorProto.
     */
    public static final kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite.e_2<ClassProto, List<AnnotationProto>> classAnnotationList;
    
    public static final kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite.e_2<ConstructorProto, List<AnnotationProto>> functionAnnotationList;
    
    public static final kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite.e_2<FunctionProto, List<AnnotationProto>> propertyAnnotationList;
    
    public static final kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite.e_2<PropertyProto, List<AnnotationProto>> constructorAnnotationList;
    
    public static final kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite.e_2<PropertyProto, List<AnnotationProto>> typeAnnotationList;
    
    public static final kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite.e_2<PropertyProto, List<AnnotationProto>> enumEntryAnnotationList;
    
    public static final kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite.e_2<PropertyProto, AnnotationProto.Argument.Value> valueParameterAnnotation;
    
    public static final kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite.e_2<EnumEntryProto, List<AnnotationProto>> typeParameterAnnotationList;
    
    public static final kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite.e_2<ValueParameterProto, List<AnnotationProto>> receiverAnnotationList;
    
    public static final kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite.e_2<TypeProto, List<AnnotationProto>> packageAnnotationList;
    
    public static final kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite.e_2<TypeParameterProto, List<AnnotationProto>> enumEntryAnnotationListAlt;

    static {
        // These shared locals are the arguments common to every repeated extension: the
        // AnnotationProto default instance as the element prototype and MESSAGE as the wire type.
        ClassProto defaultClass = ClassProto.defaultInstance;
        AnnotationProto defaultAnnotation = AnnotationProto.defaultInstance;
        p_2 resolveType = p_2.MESSAGE;
        // Each g call creates a list-valued extension. Field number 150 is reused across different
        // extendee messages, which protobuf permits because extension numbers only need to be
        // unique within one extended message.
        classAnnotationList = GeneratedMessageLite.g(defaultClass, defaultAnnotation, 150, resolveType, AnnotationProto.class);
        functionAnnotationList = GeneratedMessageLite.g(ConstructorProto.defaultInstance, defaultAnnotation, 150, resolveType, AnnotationProto.class);
        propertyAnnotationList = GeneratedMessageLite.g(FunctionProto.defaultInstance, defaultAnnotation, 150, resolveType, AnnotationProto.class);
        // PropertyProto receives four extensions, and each uses a distinct number: 150 here, 152
        // and 153 below, and 151 for valueParameterAnnotation. A duplicate number on the same
        // message would make two of these extensions indistinguishable on the wire.
        constructorAnnotationList = GeneratedMessageLite.g(PropertyProto.defaultInstance, defaultAnnotation, 150, resolveType, AnnotationProto.class);
        typeAnnotationList = GeneratedMessageLite.g(PropertyProto.defaultInstance, defaultAnnotation, 152, resolveType, AnnotationProto.class);
        enumEntryAnnotationList = GeneratedMessageLite.g(PropertyProto.defaultInstance, defaultAnnotation, 153, resolveType, AnnotationProto.class);

        AnnotationProto.Argument.Value defaultInstance = AnnotationProto.Argument.Value.defaultInstance;
        // The h variant builds a single-valued extension rather than a list. It takes the Value
        // default instance as its default, so reading an absent field yields that default rather
        // than null.
        valueParameterAnnotation = GeneratedMessageLite.h(PropertyProto.defaultInstance, defaultInstance, defaultInstance, 151, resolveType, AnnotationProto.Argument.Value.class);
        typeParameterAnnotationList = GeneratedMessageLite.g(EnumEntryProto.defaultInstance, defaultAnnotation, 150, resolveType, AnnotationProto.class);
        receiverAnnotationList = GeneratedMessageLite.g(ValueParameterProto.defaultInstance, defaultAnnotation, 150, resolveType, AnnotationProto.class);
        packageAnnotationList = GeneratedMessageLite.g(TypeProto.defaultInstance, defaultAnnotation, 150, resolveType, AnnotationProto.class);
        enumEntryAnnotationListAlt = GeneratedMessageLite.g(TypeParameterProto.defaultInstance, defaultAnnotation, 150, resolveType, AnnotationProto.class);
    }

    /**
     * Adds all twelve extension descriptors to the given registry. Parsing through this registry
     * recognizes only the extensions added here, so any new descriptor must also be listed here or
     * its field will not be read as an extension.
     */
    public static void registerExtensions(kotlin.reflect.jvm.internal.impl.protobuf.d_2 registry) {
        registry.a(MetadataExtensions.intExtension);
        registry.a(MetadataExtensions.classAnnotationList);
        registry.a(MetadataExtensions.functionAnnotationList);
        registry.a(MetadataExtensions.propertyAnnotationList);
        registry.a(MetadataExtensions.constructorAnnotationList);
        registry.a(MetadataExtensions.typeAnnotationList);
        registry.a(MetadataExtensions.enumEntryAnnotationList);
        registry.a(MetadataExtensions.valueParameterAnnotation);
        registry.a(MetadataExtensions.typeParameterAnnotationList);
        registry.a(MetadataExtensions.receiverAnnotationList);
        registry.a(MetadataExtensions.packageAnnotationList);
        registry.a(MetadataExtensions.enumEntryAnnotationListAlt);
    }
}
