/*
 * Bundles a diff item callback with an optional main-thread executor and a background executor for
 * computing diffs. The Builder collects the executors. When no background executor was set,
 * build() substitutes a two-thread pool that is created lazily under a lock and shared across the
 * process. The main executor may stay null.
 */
package diffing

import androidx.annotation.RestrictTo
import androidx.recyclerview.widget.DiffUtil
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class DiffConfig<T>(
  @RestrictTo(RestrictTo.Scope.LIBRARY)
  val mainExecutor: Executor?,
  val backgroundThreadExecutor: Executor,
  val diffCallback: DiffUtil.ItemCallback<T>
) {

  /**
   * Builder class for [DiffConfig]
   *
   * @param <T> Type of items in the list
   */
  class Builder<T>(private val mDiffCallback: DiffUtil.ItemCallback<T>) {

     private var mainExecutor : Executor? = null
     private var backgroundExecutor: Executor? = null

    fun setMainThreadExecutor(mainExecutor: Executor?): Builder<T> {
      this.mainExecutor = mainExecutor
      return this
    }

    /**
     * If not set, defaults to a shared fixed pool of two threads
     */
    fun setBackgroundThreadExecutor(backgroundExecutor: Executor?): Builder<T> {
      this.backgroundExecutor = backgroundExecutor
      return this
    }

    /**
     * Creates a [DiffConfig]
     */
    fun build(): DiffConfig<T> {
      // Without a supplied executor, the shared pool is created at most once under LOCK and then
      // reused by every later build.
      if (backgroundExecutor == null) {
        synchronized(LOCK) {
          if (defaultExecutor == null) {
            defaultExecutor = Executors.newFixedThreadPool(2)
          }
        }
        backgroundExecutor = defaultExecutor
      }
      return DiffConfig(mainExecutor, backgroundExecutor!!, mDiffCallback)
    }

    /**
     * This companion state is shared by all Builder instances whatever T is, so every DiffConfig
     * built with the default executor computes its diffs on the same two threads.
     */
    companion object {
      private val LOCK = Any()
      private var defaultExecutor: Executor? = null
    }
  }
}
