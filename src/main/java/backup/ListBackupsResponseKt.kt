package backup

/**
 * ```
 * / --- List Backups --- //
 * ```
 *
 * Protobuf type `Backup.ListBackupsResponse`
 */
public object ListBackupsResponseKt {
  /**
   * ProtoDslMarker stops a nested message block from silently reaching this outer Dsl as an
   * implicit receiver. Every change made here goes straight into the wrapped builder.
   */
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: Backup.ListBackupsResponse.Builder
  ) {
    public companion object {
      /**
       * PublishedApi lets the public inline builder and copy functions call this internal factory.
       * JvmSynthetic hides it from Java callers.
       */
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: Backup.ListBackupsResponse.Builder): Dsl = Dsl(builder)
    }

    /**
     * Each call builds a new message from the builder's state at that moment.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): Backup.ListBackupsResponse = _builder.build()

    /**
     * ```
     * Responses
     * ```
     *
     * `repeated .Backup.ListBackupInfo worlds = 1 [json_name = "worlds"];`
     */
     public val worlds: com.google.protobuf.kotlin.DslList<Backup.ListBackupInfo, WorldsProxy>
      /**
       * The returned list is for reading only. Changes go through the extension functions below,
       * which write to the builder.
       */
      @kotlin.jvm.JvmSynthetic
      get() = com.google.protobuf.kotlin.DslList(
        _builder.getWorldsList()
      )
    /**
     * An uninstantiable, behaviorless type to represent the field in
     * generics.
     */
    @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
    public class WorldsProxy private constructor() : com.google.protobuf.kotlin.DslProxy()
    /**
     * An operator for adding a value to a list field.
     *
     * `repeated .Backup.ListBackupInfo worlds = 1 [json_name = "worlds"];`
     */
     @kotlin.jvm.JvmSynthetic
     @kotlin.jvm.JvmName("addWorlds")
     public fun com.google.protobuf.kotlin.DslList<Backup.ListBackupInfo, WorldsProxy>.add(value: Backup.ListBackupInfo) {
      // Each field's extensions carry their own JvmName because worlds and plugins share the same
      // erased DslList signature on the JVM. The proxy type parameter keeps them apart in Kotlin.
      _builder.addWorlds(value)
    }
    /**
     * An operator for adding a value to a list field.
     *
     * `repeated .Backup.ListBackupInfo worlds = 1 [json_name = "worlds"];`
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignWorlds")
    public inline operator fun com.google.protobuf.kotlin.DslList<Backup.ListBackupInfo, WorldsProxy>.plusAssign(value: Backup.ListBackupInfo) {
      // += only forwards to add, so both forms append at the end of the list.
      add(value)
    }
    /**
     * An operator for adding multiple values to a list field.
     *
     * `repeated .Backup.ListBackupInfo worlds = 1 [json_name = "worlds"];`
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addAllWorlds")
    public fun com.google.protobuf.kotlin.DslList<Backup.ListBackupInfo, WorldsProxy>.addAll(values: kotlin.collections.Iterable<Backup.ListBackupInfo>) {
      _builder.addAllWorlds(values)
    }
    /**
     * An operator for adding multiple values to a list field.
     *
     * `repeated .Backup.ListBackupInfo worlds = 1 [json_name = "worlds"];`
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignAllWorlds")
    public inline operator fun com.google.protobuf.kotlin.DslList<Backup.ListBackupInfo, WorldsProxy>.plusAssign(values: kotlin.collections.Iterable<Backup.ListBackupInfo>) {
      // += with an Iterable forwards to addAll, so the values are appended in iteration order.
      addAll(values)
    }
    /**
     * An operator for setting a value to a list field at an index.
     *
     * `repeated .Backup.ListBackupInfo worlds = 1 [json_name = "worlds"];`
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("setWorlds")
    public operator fun com.google.protobuf.kotlin.DslList<Backup.ListBackupInfo, WorldsProxy>.set(index: kotlin.Int, value: Backup.ListBackupInfo) {
      // Replaces an existing entry. The index must be below the current size, so this never
      // appends.
      _builder.setWorlds(index, value)
    }
    /**
     * Clears the value of the "worlds" field.
     *
     * `repeated .Backup.ListBackupInfo worlds = 1 [json_name = "worlds"];`
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("clearWorlds")
    public fun com.google.protobuf.kotlin.DslList<Backup.ListBackupInfo, WorldsProxy>.clear() {
      // Clears only worlds. Plugins keep their entries.
      _builder.clearWorlds()
    }

    /**
     * `repeated .Backup.ListBackupInfo plugins = 2 [json_name = "plugins"];`
     */
     public val plugins: com.google.protobuf.kotlin.DslList<Backup.ListBackupInfo, PluginsProxy>
      /**
       * Same rule as worlds: read from this view and mutate through the extensions, which keep
       * their own JvmNames.
       */
      @kotlin.jvm.JvmSynthetic
      get() = com.google.protobuf.kotlin.DslList(
        _builder.getPluginsList()
      )
    /**
     * An uninstantiable, behaviorless type to represent the field in
     * generics.
     */
    @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
    public class PluginsProxy private constructor() : com.google.protobuf.kotlin.DslProxy()
    /**
     * An operator for adding a value to a list field.
     *
     * `repeated .Backup.ListBackupInfo plugins = 2 [json_name = "plugins"];`
     */
     @kotlin.jvm.JvmSynthetic
     @kotlin.jvm.JvmName("addPlugins")
     public fun com.google.protobuf.kotlin.DslList<Backup.ListBackupInfo, PluginsProxy>.add(value: Backup.ListBackupInfo) {
      _builder.addPlugins(value)
    }
    /**
     * An operator for adding a value to a list field.
     *
     * `repeated .Backup.ListBackupInfo plugins = 2 [json_name = "plugins"];`
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignPlugins")
    public inline operator fun com.google.protobuf.kotlin.DslList<Backup.ListBackupInfo, PluginsProxy>.plusAssign(value: Backup.ListBackupInfo) {
      add(value)
    }
    /**
     * An operator for adding multiple values to a list field.
     *
     * `repeated .Backup.ListBackupInfo plugins = 2 [json_name = "plugins"];`
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addAllPlugins")
    public fun com.google.protobuf.kotlin.DslList<Backup.ListBackupInfo, PluginsProxy>.addAll(values: kotlin.collections.Iterable<Backup.ListBackupInfo>) {
      _builder.addAllPlugins(values)
    }
    /**
     * An operator for adding multiple values to a list field.
     *
     * `repeated .Backup.ListBackupInfo plugins = 2 [json_name = "plugins"];`
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignAllPlugins")
    public inline operator fun com.google.protobuf.kotlin.DslList<Backup.ListBackupInfo, PluginsProxy>.plusAssign(values: kotlin.collections.Iterable<Backup.ListBackupInfo>) {
      addAll(values)
    }
    /**
     * An operator for setting a value to a list field at an index.
     *
     * `repeated .Backup.ListBackupInfo plugins = 2 [json_name = "plugins"];`
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("setPlugins")
    public operator fun com.google.protobuf.kotlin.DslList<Backup.ListBackupInfo, PluginsProxy>.set(index: kotlin.Int, value: Backup.ListBackupInfo) {
      _builder.setPlugins(index, value)
    }
    /**
     * Clears the value of the "plugins" field.
     *
     * `repeated .Backup.ListBackupInfo plugins = 2 [json_name = "plugins"];`
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("clearPlugins")
    public fun com.google.protobuf.kotlin.DslList<Backup.ListBackupInfo, PluginsProxy>.clear() {
      // Clears only plugins. Worlds are left as they are.
      _builder.clearPlugins()
    }
  }
}

/**
 * Constructs a [Backup.ListBackupsResponse] using the [ListBackupsResponseKt] dsl.
 */
@kotlin.jvm.JvmName("-initializelistBackupsResponse")
public inline fun listBackupsResponse(
  block: ListBackupsResponseKt.Dsl.() -> kotlin.Unit,
): Backup.ListBackupsResponse = ListBackupsResponseKt.Dsl._create(Backup.ListBackupsResponse.newBuilder()).apply { block() }._build()

/**
 * Returns a copy of this message modified by the given [block].
 */
public inline fun Backup.ListBackupsResponse.copy(
  block: ListBackupsResponseKt.Dsl.() -> kotlin.Unit,
): Backup.ListBackupsResponse = ListBackupsResponseKt.Dsl._create(this.toBuilder()).apply { block() }._build()
