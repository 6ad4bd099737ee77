// Stand-in for Fabric Loader's part in Mixin: an agent that boots Mixin with the configs fabric.mod.json names and hands it each class
// that loads; the Mixin service over the class path; Mixin's global properties in a map.
package net.fabricmc.loader.launch

import com.google.gson.JsonParser
import java.lang.instrument.ClassFileTransformer
import java.lang.instrument.Instrumentation
import java.net.URL
import java.security.ProtectionDomain
import org.objectweb.asm.ClassReader
import org.objectweb.asm.tree.ClassNode
import org.spongepowered.asm.launch.MixinBootstrap
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual
import org.spongepowered.asm.mixin.MixinEnvironment
import org.spongepowered.asm.mixin.Mixins
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory
import org.spongepowered.asm.service.IClassBytecodeProvider
import org.spongepowered.asm.service.IClassProvider
import org.spongepowered.asm.service.IGlobalPropertyService
import org.spongepowered.asm.service.IMixinInternal
import org.spongepowered.asm.service.IPropertyKey
import org.spongepowered.asm.service.MixinServiceAbstract

class MixinAgent : MixinServiceAbstract(), IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {
    override fun offer(internal: IMixinInternal) {
        if (internal is IMixinTransformerFactory) factory = internal
        super.offer(internal)
    }

    override fun getName() = "Fabric stand-in"
    override fun isValid() = true
    override fun getClassProvider() = this
    override fun getBytecodeProvider() = this
    override fun getTransformerProvider() = null
    override fun getClassTracker() = null
    override fun getAuditTrail() = null
    override fun getPlatformAgents() = listOf<String>()
    override fun getPrimaryContainer() = ContainerHandleVirtual(name)
    override fun getResourceAsStream(name: String) = ClassLoader.getSystemResourceAsStream(name)

    override fun getClassPath() = arrayOf<URL>()
    override fun findClass(name: String) = findClass(name, true)
    override fun findClass(name: String, initialize: Boolean): Class<*> = Class.forName(name, initialize, ClassLoader.getSystemClassLoader())
    override fun findAgentClass(name: String, initialize: Boolean) = findClass(name, initialize)

    override fun getClassNode(name: String) = getClassNode(name, true)
    override fun getClassNode(name: String, runTransformers: Boolean) = getClassNode(name, runTransformers, 0)
    override fun getClassNode(name: String, runTransformers: Boolean, readerFlags: Int) = ClassNode().also { node ->
        (getResourceAsStream(name.replace('.', '/') + ".class") ?: throw ClassNotFoundException(name)).use { ClassReader(it).accept(node, readerFlags) }
    }

    private data class Key(val name: String) : IPropertyKey

    override fun resolveKey(name: String): IPropertyKey = Key(name)
    @Suppress("UNCHECKED_CAST")
    override fun <T> getProperty(key: IPropertyKey) = properties[key] as T
    override fun setProperty(key: IPropertyKey, value: Any?) { properties[key] = value }
    @Suppress("UNCHECKED_CAST")
    override fun <T> getProperty(key: IPropertyKey, otherwise: T) = (properties[key] ?: otherwise) as T
    override fun getPropertyString(key: IPropertyKey, otherwise: String?) = properties[key]?.toString() ?: otherwise

    companion object {
        private var factory: IMixinTransformerFactory? = null
        private val properties = HashMap<IPropertyKey, Any?>()

        @JvmStatic fun premain(arguments: String?, instrumentation: Instrumentation) {
            MixinBootstrap.init()
            // Only string entries of mixins are read; Fabric also takes objects with a config and
            // an environment.
            ClassLoader.getSystemResourceAsStream("fabric.mod.json")!!.reader().use { reader ->
                JsonParser.parseReader(reader).asJsonObject.getAsJsonArray("mixins").forEach { Mixins.addConfiguration(it.asString) }
            }
            MixinEnvironment::class.java.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase::class.java).apply { isAccessible = true }
                .invoke(null, MixinEnvironment.Phase.DEFAULT)
            val transformer = factory!!.createTransformer()
            // Every class from a non-bootstrap loader goes through Mixin here; Fabric transforms
            // only classes its own loader defines.
            instrumentation.addTransformer(object : ClassFileTransformer {
                override fun transform(loader: ClassLoader?, name: String, redefined: Class<*>?, domain: ProtectionDomain?, bytes: ByteArray) =
                    if (loader == null) null else name.replace('/', '.').let { transformer.transformClassBytes(it, it, bytes) }
            })
        }
    }
}
