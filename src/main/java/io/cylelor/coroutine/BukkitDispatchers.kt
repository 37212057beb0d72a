package io.cylelor.coroutine

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import org.bukkit.Bukkit
import org.bukkit.plugin.java.JavaPlugin

/**
 * Coroutine dispatchers backed by the server's scheduler: main runs blocks on the server thread,
 * async on the scheduler's async task pool.
 */
object BukkitDispatchers {
    fun main(plugin: JavaPlugin): CoroutineDispatcher = object : CoroutineDispatcher() {
        override fun dispatch(context: CoroutineContext, block: Runnable) {
            Bukkit.getScheduler().runTask(plugin, block)
        }
    }

    fun async(plugin: JavaPlugin): CoroutineDispatcher = object : CoroutineDispatcher() {
        override fun dispatch(context: CoroutineContext, block: Runnable) {
            Bukkit.getScheduler().runTaskAsynchronously(plugin, block)
        }
    }
}

/**
 * The plugin's scope on the main thread. The SupervisorJob keeps one failed launch from cancelling
 * the others, and cancelling the scope on disable stops them all.
 */
fun minecraftScope(plugin: JavaPlugin): CoroutineScope =
    CoroutineScope(SupervisorJob() + BukkitDispatchers.main(plugin))
