// Stand-in for Fabric Loader: applies the mods' mixins with Mixin and starts their main entry points.
package net.fabricmc.loader

import com.google.gson.JsonParser
import net.bytebuddy.agent.ByteBuddyAgent
import net.fabricmc.api.ModInitializer
import org.objectweb.asm.ClassReader
import org.objectweb.asm.tree.ClassNode
import org.spongepowered.asm.launch.MixinBootstrap
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual
import org.spongepowered.asm.mixin.MixinEnvironment
import org.spongepowered.asm.mixin.Mixins
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory
import org.spongepowered.asm.service.*
import java.lang.instrument.ClassFileTransformer
import java.net.URL
import java.security.ProtectionDomain

class Knot : MixinServiceAbstract(), IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {
    data class Key(val name: String) : IPropertyKey

    override fun getName() = "Knot"
    override fun isValid() = true
    override fun getInitialPhase() = MixinEnvironment.Phase.DEFAULT
    override fun getClassProvider() = this
    override fun getBytecodeProvider() = this
    override fun getTransformerProvider() = null
    override fun getClassTracker() = null
    override fun getAuditTrail() = null
    override fun getPlatformAgents() = listOf<String>()
    override fun getPrimaryContainer() = ContainerHandleVirtual(name)
    override fun getResourceAsStream(name: String) = javaClass.classLoader.getResourceAsStream(name)

    override fun getClassPath() = arrayOf<URL>()
    override fun findClass(name: String) = findClass(name, true)
    override fun findClass(name: String, initialize: Boolean) = Class.forName(name, initialize, javaClass.classLoader)
    override fun findAgentClass(name: String, initialize: Boolean) = findClass(name, initialize)

    override fun getClassNode(name: String) = getClassNode(name, true)
    override fun getClassNode(name: String, runTransformers: Boolean) = getClassNode(name, runTransformers, 0)
    override fun getClassNode(name: String, runTransformers: Boolean, readerFlags: Int) =
        ClassNode().also { ClassReader(getResourceAsStream(name.replace('.', '/') + ".class")).accept(it, readerFlags) }

    override fun resolveKey(name: String) = Key(name)
    override fun <T> getProperty(key: IPropertyKey) = properties[key] as T
    override fun setProperty(key: IPropertyKey, value: Any?) { properties[key] = value }
    override fun <T> getProperty(key: IPropertyKey, defaultValue: T) = getProperty(key) ?: defaultValue
    override fun getPropertyString(key: IPropertyKey, defaultValue: String) = getProperty(key, defaultValue)

    companion object {
        private val properties = HashMap<IPropertyKey, Any?>()

        @JvmStatic
        fun main(args: Array<String>) {
            val mod = JsonParser().parse(Knot::class.java.getResourceAsStream("/fabric.mod.json")!!.reader()).asJsonObject
            MixinBootstrap.init()
            // Each entry is read as a plain string, so an object entry, which the Fabric mod
            // format also allows for a mixin config, makes this throw.
            mod["mixins"].asJsonArray.forEach { Mixins.addConfiguration(it.asString) }
            val mixins = (MixinService.getService() as Knot).getInternal(IMixinTransformerFactory::class.java).createTransformer()
            ByteBuddyAgent.install().addTransformer(object : ClassFileTransformer {
                override fun transform(loader: ClassLoader?, name: String, type: Class<*>?, domain: ProtectionDomain?, bytes: ByteArray) =
                    name.replace('/', '.').let { if (it.startsWith("net.minecraft.")) mixins.transformClassBytes(it, it, bytes) else null }
            })
            // Only the "main" entrypoints run, each as a class with a no-argument constructor;
            // Fabric Loader also runs client or server entrypoints by side and accepts method or
            // field references.
            mod["entrypoints"].asJsonObject["main"].asJsonArray.forEach {
                (Class.forName(it.asString).getDeclaredConstructor().newInstance() as ModInitializer).onInitialize()
            }
        }
    }
}
