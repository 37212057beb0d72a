// Stand-in of a Minecraft server (none can be had here): it loads the plug-in the way a server
// does, ticks a main thread, keeps worlds as folders and reads console lines from standard input.
package standin.server

import java.io.File
import java.io.PrintStream
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import net.kyori.adventure.bossbar.BossBar
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.minimessage.MiniMessage
import org.bukkit.Bukkit
import org.bukkit.Server
import org.bukkit.World
import org.bukkit.WorldCreator
import org.bukkit.command.CommandSender
import org.bukkit.command.PluginCommand
import org.bukkit.entity.Player
import org.bukkit.metadata.MetadataValue
import org.bukkit.plugin.Plugin
import org.bukkit.plugin.PluginManager
import org.bukkit.plugin.java.JavaPlugin
import org.bukkit.scheduler.BukkitScheduler
import org.bukkit.scheduler.BukkitTask
import org.yaml.snakeyaml.Yaml

/** Usage: StandInServer [server folder]; then type `backup …`, `@<player> backup …`, `tab backup …`, `stop`. */
fun main(args: Array<String>) {
    val server = StandInServer(File(args.firstOrNull() ?: ".").absoluteFile, System.out)
    server.start()
    generateSequence(::readLine).takeWhile { server.handle(it) }.count()
    server.stop()
}

class StandInServer(private val folder: File, private val out: PrintStream) : Server, PluginManager {
    private val worlds = LinkedHashMap<String, StandInWorld>()
    private val commands = ConcurrentHashMap<String, PluginCommand>()
    private val plugins = mutableListOf<JavaPlugin>()
    private val players = ConcurrentHashMap<String, StandInPlayer>()
    private val scheduler = StandInScheduler(out)
    val console: CommandSender = StandInSender("console", out)

    /** Loads the default world `world` (creating it when missing), then the other worlds in the folder, and enables the plug-in. */
    fun start() {
        Bukkit.setServer(this)
        createWorld(WorldCreator("world"))
        // Every folder holding a level.dat is loaded at start, where a server loads only its
        // configured worlds and leaves other folders to plug-ins.
        folder.listFiles { dir -> File(dir, "level.dat").isFile }?.sorted()?.forEach { createWorld(WorldCreator(it.name)) }
        scheduler.start()
        val loader = Thread.currentThread().contextClassLoader
        // Plug-ins come from every plugin.yml on the class path rather than from jars in the
        // plugins folder. Their dependencies do not order the enabling.
        loader.getResources("plugin.yml").toList().forEach { url ->
            val description = url.openStream().use { Yaml().load<Map<String, Any?>>(it) }
            val name = description["name"].toString()
            val plugin = Class.forName(description["main"].toString(), true, loader)
                .getDeclaredConstructor().newInstance() as JavaPlugin
            plugin.init(this, name, File(folder, "plugins/$name"), pluginLogger(name))
            (description["commands"] as? Map<*, *>)?.keys?.forEach { commands[it.toString()] = PluginCommand(it.toString(), plugin) }
            synchronized(plugins) { plugins.add(plugin) }
            out.println("[server] Enabling $name ${description["version"]}")
            sync { plugin.setEnabled(true) }.get()
        }
    }

    /** Disables every plug-in on the main thread, then stops the scheduler. */
    fun stop() {
        sync { synchronized(plugins) { plugins.toList() }.forEach { it.setEnabled(false) } }.get()
        scheduler.shutdown()
        out.println("[server] Stopped")
    }

    /** One console line; false for `stop`. Commands and tab completion run on the main thread. */
    fun handle(line: String): Boolean {
        var text = line.trimStart()
        if (text == "stop") return false
        var sender = console
        if (text.startsWith("@")) {
            val name = text.substring(1).substringBefore(" ")
            sender = players.computeIfAbsent(name) { StandInPlayer(it, out) }
            text = text.substringAfter(" ", "").trimStart()
        }
        val complete = text.startsWith("tab ")
        val words = text.removePrefix("tab ").trimStart().removePrefix("/").split(Regex(" +"))
        if (words[0].isEmpty()) return true
        // The typed name is lowercased but declared names are stored as written, and aliases are
        // not registered. Bukkit's command map lowercases labels and adds aliases.
        val command = commands[words[0].lowercase()]?.takeIf { it.executor != null }
        if (command == null) {
            out.println("[${sender.name}] Unknown command: ${words[0]}")
            return true
        }
        sync {
            if (complete) {
                val options = command.tabCompleter?.onTabComplete(sender, command, words[0], words.drop(1).toTypedArray())
                out.println("[${sender.name}] tab: ${options.orEmpty().joinToString(", ")}")
            } else {
                command.executor?.onCommand(sender, command, words[0], words.drop(1).filter { it.isNotEmpty() }.toTypedArray())
            }
        }.get()
        return true
    }

    fun <T> sync(task: () -> T): Future<T> = scheduler.sync(Callable(task))

    private fun pluginLogger(name: String): Logger = Logger.getAnonymousLogger().apply {
        useParentHandlers = false
        addHandler(object : Handler() {
            override fun publish(record: LogRecord) {
                val thrown = record.thrown?.let { " ($it)" } ?: ""
                out.println("[$name] ${record.level}: ${record.message}$thrown")
            }

            override fun flush() = out.flush()
            override fun close() {}
        })
    }

    /**
     * Names match exactly here, where a Bukkit server looks worlds up ignoring case.
     */
    override fun getWorld(name: String): World? = synchronized(worlds) { worlds[name] }

    override fun getWorlds(): List<World> = synchronized(worlds) { worlds.values.toList() }

    override fun getScheduler(): BukkitScheduler = scheduler

    override fun getPluginManager(): PluginManager = this

    override fun getPlugins(): Array<Plugin> = synchronized(plugins) { plugins.toTypedArray() }

    override fun getWorldContainer(): File = folder

    override fun getPluginCommand(name: String): PluginCommand? = commands[name]

    /** As on a server, the default world is never unloaded. */
    override fun unloadWorld(world: World, save: Boolean): Boolean {
        if (world.name == "world") return false
        if (save) world.save()
        return synchronized(worlds) { worlds.remove(world.name) } != null
    }

    /** Loads the world folder of that name, making a new world there if it holds none. */
    override fun createWorld(creator: WorldCreator): World = synchronized(worlds) {
        worlds.getOrPut(creator.name()) {
            StandInWorld(creator.name(), File(folder, creator.name())).also {
                it.save()
                out.println("[server] Loaded world ${it.name}")
            }
        }
    }
}

/** A world is its folder; saving writes its level.dat. */
class StandInWorld(private val name: String, private val folder: File) : World {
    override fun getName() = name

    override fun getWorldFolder() = folder

    override fun save() {
        folder.mkdirs()
        val level = File(folder, "level.dat")
        if (!level.exists()) level.writeText("world $name\n")
    }
}

/** Prints what it is sent, MiniMessage-serialized so that click and hover actions show. */
open class StandInSender(private val name: String, protected val out: PrintStream) : CommandSender {
    override fun getName() = name

    override fun sendMessage(message: Component) = out.println("[$name] ${MiniMessage.miniMessage().serialize(message)}")
}

class StandInPlayer(name: String, out: PrintStream) : StandInSender(name, out), Player {
    private val uuid = UUID.nameUUIDFromBytes("OfflinePlayer:$name".toByteArray())
    private val metadata = ConcurrentHashMap<String, MetadataValue>()
    private val bossBarListener = object : BossBar.Listener {
        override fun bossBarProgressChanged(bar: BossBar, oldValue: Float, newValue: Float) =
            out.println("[$name] boss bar progress: $newValue")

        override fun bossBarColorChanged(bar: BossBar, oldValue: BossBar.Color, newValue: BossBar.Color) =
            out.println("[$name] boss bar color: $newValue")
    }

    override fun getUniqueId(): UUID = uuid

    override fun getMetadata(key: String): List<MetadataValue> = listOfNotNull(metadata[key])

    /**
     * Keeps one value per key, whichever plug-in sets it. Bukkit keeps one per plug-in, and its
     * removeMetadata takes away only the named plug-in's value.
     */
    override fun setMetadata(key: String, value: MetadataValue) {
        metadata[key] = value
    }

    override fun removeMetadata(key: String, owningPlugin: Plugin) {
        metadata.remove(key)
    }

    override fun showBossBar(bar: BossBar) {
        bar.addListener(bossBarListener)
        out.println("[$name] boss bar shown: ${MiniMessage.miniMessage().serialize(bar.name())} ${bar.progress()} ${bar.color()}")
    }

    override fun hideBossBar(bar: BossBar) {
        bar.removeListener(bossBarListener)
        out.println("[$name] boss bar hidden")
    }
}

/** Sync tasks run on the main thread, which ticks 20 times a second; async tasks run on a pool. */
class StandInScheduler(private val out: PrintStream) : BukkitScheduler {
    private class Task(val id: Int, val runnable: Runnable, var nextTick: Long, val period: Long) : BukkitTask {
        override fun getTaskId() = id
    }

    private val ids = AtomicInteger()
    private val tasks = ConcurrentHashMap<Int, Task>()
    private val async = Executors.newCachedThreadPool { Thread(it, "Async task").apply { isDaemon = true } }
    private val mainThread = Thread(::tickLoop, "Server thread")

    @Volatile
    private var tick = 0L

    @Volatile
    private var running = true

    fun start() = mainThread.start()

    /** How many sync tasks are still to run, repeating ones included. */
    val pendingTaskCount: Int get() = tasks.size

    fun shutdown() {
        running = false
        mainThread.join()
        async.shutdown()
    }

    private fun tickLoop() {
        while (running) {
            val started = System.nanoTime()
            tick++
            tasks.values.filter { it.nextTick <= tick }.sortedBy { it.id }.forEach { task ->
                if (tasks[task.id] !== task) return@forEach
                if (task.period > 0) task.nextTick = tick + task.period else tasks.remove(task.id)
                try {
                    task.runnable.run()
                } catch (e: Throwable) {
                    out.println("[server] Task ${task.id} threw ${e.stackTraceToString()}")
                }
            }
            TimeUnit.NANOSECONDS.sleep(50_000_000 - (System.nanoTime() - started))
        }
    }

    private fun schedule(runnable: Runnable, delay: Long, period: Long): Task =
        Task(ids.incrementAndGet(), runnable, tick + maxOf(delay, 1), period).also { tasks[it.id] = it }

    fun <T> sync(callable: Callable<T>): Future<T> = FutureTask(callable).also { schedule(it, 0, -1) }

    override fun runTask(plugin: Plugin, task: Runnable): BukkitTask = schedule(task, 0, -1)

    override fun runTaskLater(plugin: Plugin, task: Runnable, delay: Long): BukkitTask = schedule(task, delay, -1)

    override fun runTaskAsynchronously(plugin: Plugin, task: Runnable): BukkitTask =
        Task(ids.incrementAndGet(), task, tick, -1).also { async.execute(task) }

    override fun scheduleSyncRepeatingTask(plugin: Plugin, task: Runnable, delay: Long, period: Long): Int =
        schedule(task, delay, maxOf(period, 1)).id

    override fun cancelTask(taskId: Int) {
        tasks.remove(taskId)
    }
}
