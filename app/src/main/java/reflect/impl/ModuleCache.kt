/*
 * Caches one KotlinModule per class loader, keyed by ClassLoaderKey and held through weak
 * references, so a module can be collected once nothing else uses it. getOrCreateModule reads the
 * cache, drops dead entries and creates a module when needed. It then publishes the module with
 * putIfAbsent, so concurrent callers end up sharing one instance.
 */
package reflect.impl

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import loaders.moduleClassLoader
import modules.KotlinModule

internal object ModuleCache {
    /**
     * ConcurrentHashMap lets several threads read and update the map without outside locking.
     */
    private val moduleCache: ConcurrentMap<ClassLoaderKey, WeakReference<KotlinModule>> = ConcurrentHashMap()

    @JvmStatic
    fun clearCache() {
        moduleCache.clear()
    }

    @JvmStatic
    fun Class<*>.getOrCreateModule(): KotlinModule {
        val classLoader = moduleClassLoader
        val weakKey = ClassLoaderKey(classLoader)

        // 第一次尝试读取缓存
        val cachedRef = moduleCache[weakKey]
        if (cachedRef != null) {
            val previous = cachedRef.get()
            if (previous != null) {
                return previous // 缓存命中
            }
            // 清理失效的引用
            moduleCache.remove(weakKey, cachedRef)
        }

        // 创建新的模块
        val newModule = KotlinModule.create(classLoader)

        // 第二次尝试存入缓存
        try {
            // Repeats until either this module is stored or a live module from another thread is
            // found. Each dead incumbent is removed before the next try.
            while (true) {
                val incumbentRef = moduleCache.putIfAbsent(
                    weakKey, WeakReference(newModule)
                )
                when (incumbentRef) {
                    null -> {
                        // 成功存入，直接返回
                        return newModule
                    }
                    else -> {
                        val incumbentModule = incumbentRef.get()
                        if (incumbentModule != null) {
                            // 其他线程已存入有效模块，返回该实例
                            return incumbentModule
                        }
                        // 移除失效的旧引用并重试
                        moduleCache.remove(weakKey, incumbentRef)
                    }
                }
            }
        } finally {
            // 返回前重置缓存键
            weakKey.reset(null)
        }
    }
}
