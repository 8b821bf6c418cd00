/*
 * Does the same job for ManualInitialize: it gathers the classes annotated with it in a round and
 * emits ManualInitializeList in the generated startup package, whose getInitializers() lists them.
 * After init caches the messager and filer, process narrows the annotated elements to types and
 * calls generateInitializerList. That method concatenates the Java source line by line and writes
 * it through the filer.
 */
package com.bh.annotation_compiler

import com.google.auto.service.AutoService
import javax.annotation.processing.AbstractProcessor
import javax.annotation.processing.Filer
import javax.annotation.processing.Messager
import javax.annotation.processing.ProcessingEnvironment
import javax.annotation.processing.Processor
import javax.annotation.processing.RoundEnvironment
import javax.lang.model.SourceVersion
import javax.lang.model.element.TypeElement
import javax.lang.model.util.Elements
import javax.tools.Diagnostic

@AutoService(Processor::class)
class ManualInitializeProcessor : AbstractProcessor() {
    /**
     * These lateinit fields are unset until init runs, so touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var messager: Messager
    private lateinit var elementUtils: Elements
    private lateinit var filer: Filer

    override fun getSupportedAnnotationTypes(): Set<String> =
        setOf(ManualInitialize::class.java.canonicalName)

    override fun getSupportedSourceVersion(): SourceVersion =
        SourceVersion.latestSupported()

    override fun init(processingEnv: ProcessingEnvironment) {
        super.init(processingEnv)
        messager = processingEnv.messager
        elementUtils = processingEnv.elementUtils
        filer = processingEnv.filer
    }

    override fun process(
        annotations: Set<TypeElement>,
        roundEnv: RoundEnvironment
    ): Boolean {
        val elements = roundEnv.getElementsAnnotatedWith(ManualInitialize::class.java)
        if (elements.isEmpty()) {
            // An empty round returns false, so the annotation is not claimed and nothing is
            // generated.
            return false
        }

        val initializers = elements.mapNotNull { it as? TypeElement }
        generateInitializerList(initializers)
        
        // Returning true claims ManualInitialize so other processors are not asked to handle it.
        return true
    }

    /**
     * Generates a Java class whose getInitializers() returns the annotated initializer classes.
     */
    private fun generateInitializerList(initializers: List<TypeElement>) {
        val source = buildString {
            append("package com.bh.gpcs.startup.generated;\n\n")
            append("import com.bh.annotation_compiler.BaseInitializer;\n")
            append("import java.util.ArrayList;\n")
            append("import java.util.List;\n\n")
            append("public final class ManualInitializeList {\n")
            append("    public static List<Class<? extends BaseInitializer>> getInitializers() {\n")
            append("        List<Class<? extends BaseInitializer>> list = new ArrayList<>();\n")
            
            // A class com.x.Splash, say, produces the line list.add(com.x.Splash.class); with
            // order following the round's element set. javac rejects the output if an entry is not
            // a BaseInitializer subtype.
            initializers.forEach { initializer ->
                append("        list.add(${initializer.qualifiedName}.class);\n")
            }
            
            append("        return list;\n")
            append("    }\n")
            append("}\n")
        }

        try {
            val file = filer.createSourceFile("com.bh.gpcs.startup.generated.ManualInitializeList")
            val writer = file.openWriter()
            writer.write(source)
            writer.close()
        } catch (e: Exception) {
            // Any exception from creating or writing the file becomes a compile ERROR carrying its
            // message.
            messager.printMessage(Diagnostic.Kind.ERROR, "Failed to generate ManualInitializeList: ${e.message}")
        }
    }
}
