package co.ab180.airbridge.core.common.log

import android.util.Log
import java.util.concurrent.ConcurrentHashMap

/**
 * Logger of the SDK: one [Tree] per tag, writing to the Android log at or above its level.
 */
class AbTimber private constructor() {

    class Tree @JvmOverloads constructor(
        val name: String,
        private var logLevel: Int = Log.INFO,
    ) {
        fun setLogLevel(level: Int) {
            logLevel = level
        }

        fun v(message: String) = log(Log.VERBOSE, message, null)

        fun d(message: String) = log(Log.DEBUG, message, null)

        fun i(message: String) = log(Log.INFO, message, null)

        fun i(t: Throwable, message: String) = log(Log.INFO, message, t)

        fun w(message: String) = log(Log.WARN, message, null)

        fun w(t: Throwable) = log(Log.WARN, t.toString(), t)

        private fun log(priority: Int, message: String, t: Throwable?) {
            if (priority < logLevel) return
            Log.println(priority, name, if (t == null) message else message + '\n' + Log.getStackTraceString(t))
        }
    }

    companion object Forest {
        private const val DEFAULT_NAME = "Airbridge"
        private val trees = ConcurrentHashMap<String, Tree>()

        @JvmStatic
        fun plant(tag: String, tree: Tree) {
            trees[tag] = tree
        }

        /**
         * A tag without a planted tree gets a default one, kept for later calls.
         */
        @JvmStatic
        fun getTree(tag: String): Tree = trees.getOrPut(tag) { Tree(DEFAULT_NAME) }

        @JvmStatic
        fun wtf(t: Throwable, message: String) {
            Log.wtf(DEFAULT_NAME, message, t)
        }
    }
}
