package backup

import backup.BackupServiceGrpc.getServiceDescriptor
import io.grpc.CallOptions
import io.grpc.CallOptions.DEFAULT
import io.grpc.Channel
import io.grpc.Metadata
import io.grpc.MethodDescriptor
import io.grpc.ServerServiceDefinition
import io.grpc.ServerServiceDefinition.builder
import io.grpc.ServiceDescriptor
import io.grpc.Status
import io.grpc.Status.UNIMPLEMENTED
import io.grpc.StatusException
import io.grpc.kotlin.AbstractCoroutineServerImpl
import io.grpc.kotlin.AbstractCoroutineStub
import io.grpc.kotlin.ClientCalls
import io.grpc.kotlin.ServerCalls.unaryServerMethodDefinition
import io.grpc.kotlin.StubFor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * Holder for Kotlin coroutine-based client and server APIs for backup.BackupService.
 */
object BackupServiceGrpcKt {
  /**
   * Must equal the package plus service name in the service descriptor. Full method names are
   * formed from it, for example "backup.BackupService/ListBackups", and a mismatch makes every
   * call resolve to an unknown method.
   */
  const val SERVICE_NAME: String = "backup.BackupService"

  /**
   * Read on each access rather than stored, so Kotlin and Java callers both see the single
   * descriptor held by BackupServiceGrpc.
   */
  @JvmStatic
  val serviceDescriptor: ServiceDescriptor
    get() = BackupServiceGrpc.getServiceDescriptor()

  /**
   * Client stub and server binding both take this descriptor from BackupServiceGrpc, so both sides
   * agree on its name and marshallers.
   */
  @JvmStatic
  val listBackupsMethod: MethodDescriptor<Backup.ListBackupsRequest,
      Backup.ListBackupsResponse>
    get() = BackupServiceGrpc.getListBackupsMethod()

  /**
   * Delegates to BackupServiceGrpc for the same reason as listBackupsMethod, keeping one
   * descriptor per RPC.
   */
  @JvmStatic
  val listBackupHistoryMethod: MethodDescriptor<Backup.ListBackupHistoryRequest,
      Backup.ListBackupHistoryResponse>
    get() = BackupServiceGrpc.getListBackupHistoryMethod()

  /**
   * Delegates to BackupServiceGrpc, so fetchBackup on the stub and in bindService use the same
   * descriptor.
   */
  @JvmStatic
  val fetchBackupMethod: MethodDescriptor<Backup.FetchBackupRequest,
      Backup.FetchBackupResponse>
    get() = BackupServiceGrpc.getFetchBackupMethod()

  /**
   * Delegates to BackupServiceGrpc, so uploadBackup on the stub and in bindService use the same
   * descriptor.
   */
  @JvmStatic
  val uploadBackupMethod: MethodDescriptor<Backup.UploadBackupRequest,
      Backup.UploadBackupResponse>
    get() = BackupServiceGrpc.getUploadBackupMethod()

  /**
   * Delegates to BackupServiceGrpc, so confirmBackupUpload on the stub and in bindService use the
   * same descriptor.
   */
  @JvmStatic
  val confirmBackupUploadMethod: MethodDescriptor<Backup.ConfirmBackupUploadRequest,
      Backup.ConfirmBackupUploadResponse>
    get() = BackupServiceGrpc.getConfirmBackupUploadMethod()

  /**
   * Delegates to BackupServiceGrpc, so deleteBackup on the stub and in bindService use the same
   * descriptor.
   */
  @JvmStatic
  val deleteBackupMethod: MethodDescriptor<Backup.DeleteBackupRequest,
      Backup.DeleteBackupResponse>
    get() = BackupServiceGrpc.getDeleteBackupMethod()

  /**
   * A stub for issuing RPCs to a(n) backup.BackupService service as suspending coroutines.
   */
  @StubFor(BackupServiceGrpc::class)
  class BackupServiceCoroutineStub @JvmOverloads constructor(
    channel: Channel,
    callOptions: CallOptions = DEFAULT,
  ) : AbstractCoroutineStub<BackupServiceCoroutineStub>(channel, callOptions) {
    // AbstractCoroutineStub calls this to make a copy whenever call options change, for example
    // through withDeadline. The receiver keeps its own options, so a deadline set on a copy never
    // leaks into stubs that share the channel.
    override fun build(channel: Channel,
        callOptions: CallOptions): BackupServiceCoroutineStub = BackupServiceCoroutineStub(channel,
        callOptions)

    /**
     * Execute a unary RPC and suspend until the response is received.
     *
     * This method is for calling RPCs that are declared in the .proto file to return a single
     * response. For calling RPCs that return a stream of responses, use [serverStreamingRpc].
     *
     * This method should be called from a coroutine and will suspend until either the response is
     * received or the gRPC call fails with a non-OK status.
     *
     * If `request` is an RPC parameter message, then it will be sent to the server when this method
     * is called.
     */
    suspend fun listBackups(request: Backup.ListBackupsRequest, headers: Metadata = Metadata()):
        Backup.ListBackupsResponse = ClientCalls.unaryRpc(
      channel,
      BackupServiceGrpc.getListBackupsMethod(),
      request,
      callOptions,
      headers
    )

    /**
     * Execute a unary RPC and suspend until the response is received.
     *
     * This method is for calling RPCs that are declared in the .proto file to return a single
     * response. For calling RPCs that return a stream of responses, use [serverStreamingRpc].
     *
     * This method should be called from a coroutine and will suspend until either the response is
     * received or the gRPC call fails with a non-OK status.
     *
     * If `request` is an RPC parameter message, then it will be sent to the server when this method
     * is called.
     */
    suspend fun listBackupHistory(request: Backup.ListBackupHistoryRequest,
        headers: Metadata = Metadata()): Backup.ListBackupHistoryResponse =
        ClientCalls.unaryRpc(
      channel,
      BackupServiceGrpc.getListBackupHistoryMethod(),
      request,
      callOptions,
      headers
    )

    /**
     * Execute a unary RPC and suspend until the response is received.
     *
     * This method is for calling RPCs that are declared in the .proto file to return a single
     * response. For calling RPCs that return a stream of responses, use [serverStreamingRpc].
     *
     * This method should be called from a coroutine and will suspend until either the response is
     * received or the gRPC call fails with a non-OK status.
     *
     * If `request` is an RPC parameter message, then it will be sent to the server when this method
     * is called.
     */
    suspend fun fetchBackup(request: Backup.FetchBackupRequest, headers: Metadata = Metadata()):
        Backup.FetchBackupResponse = ClientCalls.unaryRpc(
      channel,
      BackupServiceGrpc.getFetchBackupMethod(),
      request,
      callOptions,
      headers
    )

    /**
     * Execute a unary RPC and suspend until the response is received.
     *
     * This method is for calling RPCs that are declared in the .proto file to return a single
     * response. For calling RPCs that return a stream of responses, use [serverStreamingRpc].
     *
     * This method should be called from a coroutine and will suspend until either the response is
     * received or the gRPC call fails with a non-OK status.
     *
     * If `request` is an RPC parameter message, then it will be sent to the server when this method
     * is called.
     */
    suspend fun uploadBackup(request: Backup.UploadBackupRequest, headers: Metadata = Metadata()):
        Backup.UploadBackupResponse = ClientCalls.unaryRpc(
      channel,
      BackupServiceGrpc.getUploadBackupMethod(),
      request,
      callOptions,
      headers
    )

    /**
     * Execute a unary RPC and suspend until the response is received.
     *
     * This method is for calling RPCs that are declared in the .proto file to return a single
     * response. For calling RPCs that return a stream of responses, use [serverStreamingRpc].
     *
     * This method should be called from a coroutine and will suspend until either the response is
     * received or the gRPC call fails with a non-OK status.
     *
     * If `request` is an RPC parameter message, then it will be sent to the server when this method
     * is called.
     */
    suspend fun confirmBackupUpload(request: Backup.ConfirmBackupUploadRequest,
        headers: Metadata = Metadata()): Backup.ConfirmBackupUploadResponse =
        ClientCalls.unaryRpc(
      channel,
      BackupServiceGrpc.getConfirmBackupUploadMethod(),
      request,
      callOptions,
      headers
    )

    /**
     * Execute a unary RPC and suspend until the response is received.
     *
     * This method is for calling RPCs that are declared in the .proto file to return a single
     * response. For calling RPCs that return a stream of responses, use [serverStreamingRpc].
     *
     * This method should be called from a coroutine and will suspend until either the response is
     * received or the gRPC call fails with a non-OK status.
     *
     * If `request` is an RPC parameter message, then it will be sent to the server when this method
     * is called.
     */
    suspend fun deleteBackup(request: Backup.DeleteBackupRequest, headers: Metadata = Metadata()):
        Backup.DeleteBackupResponse = ClientCalls.unaryRpc(
      channel,
      BackupServiceGrpc.getDeleteBackupMethod(),
      request,
      callOptions,
      headers
    )

  }

  /**
   * Skeletal implementation of the backup.BackupService service based on Kotlin coroutines.
   */
  abstract class BackupServiceCoroutineImplBase(
    coroutineContext: CoroutineContext = EmptyCoroutineContext,
  ) : AbstractCoroutineServerImpl(coroutineContext) {
    /**
     * Returns the response to an RPC for backup.BackupService.ListBackups.
     *
     * If this method fails with a [StatusException], the RPC will fail with the corresponding
     * [Status].  If this method fails with a [java.util.concurrent.CancellationException], the RPC
     * will fail
     * with status `Status.CANCELLED`.  If this method fails for any other reason, the RPC will
     * fail with `Status.UNKNOWN` with the exception as a cause.
     *
     * @param request The request from the client.
     */
    open suspend fun listBackups(request: Backup.ListBackupsRequest): Backup.ListBackupsResponse =
        throw
        /**
         * Throwing UNIMPLEMENTED by default lets a subclass override only the RPCs it serves. A
         * client calling one it did not override gets status UNIMPLEMENTED with this description,
         * not UNKNOWN.
         */
        StatusException(UNIMPLEMENTED.withDescription("Method backup.BackupService.ListBackups is unimplemented"))

    /**
     * Returns the response to an RPC for backup.BackupService.ListBackupHistory.
     *
     * If this method fails with a [StatusException], the RPC will fail with the corresponding
     * [Status].  If this method fails with a [java.util.concurrent.CancellationException], the RPC
     * will fail
     * with status `Status.CANCELLED`.  If this method fails for any other reason, the RPC will
     * fail with `Status.UNKNOWN` with the exception as a cause.
     *
     * @param request The request from the client.
     */
    open suspend
        /**
         * Unary like the others: one request in, one response out, handled by
         * unaryServerMethodDefinition in bindService.
         */
        fun listBackupHistory(request: Backup.ListBackupHistoryRequest): Backup.ListBackupHistoryResponse
        = throw
        /**
         * Same default as listBackups; the description names the full method so a client can tell
         * which RPC is missing.
         */
        StatusException(UNIMPLEMENTED.withDescription("Method backup.BackupService.ListBackupHistory is unimplemented"))

    /**
     * Returns the response to an RPC for backup.BackupService.FetchBackup.
     *
     * If this method fails with a [StatusException], the RPC will fail with the corresponding
     * [Status].  If this method fails with a [java.util.concurrent.CancellationException], the RPC
     * will fail
     * with status `Status.CANCELLED`.  If this method fails for any other reason, the RPC will
     * fail with `Status.UNKNOWN` with the exception as a cause.
     *
     * @param request The request from the client.
     */
    open suspend fun fetchBackup(request: Backup.FetchBackupRequest): Backup.FetchBackupResponse =
        throw
        /**
         * Default UNIMPLEMENTED until a subclass overrides fetchBackup.
         */
        StatusException(UNIMPLEMENTED.withDescription("Method backup.BackupService.FetchBackup is unimplemented"))

    /**
     * Returns the response to an RPC for backup.BackupService.UploadBackup.
     *
     * If this method fails with a [StatusException], the RPC will fail with the corresponding
     * [Status].  If this method fails with a [java.util.concurrent.CancellationException], the RPC
     * will fail
     * with status `Status.CANCELLED`.  If this method fails for any other reason, the RPC will
     * fail with `Status.UNKNOWN` with the exception as a cause.
     *
     * @param request The request from the client.
     */
    open suspend fun uploadBackup(request: Backup.UploadBackupRequest): Backup.UploadBackupResponse
        = throw
        /**
         * Default UNIMPLEMENTED until a subclass overrides uploadBackup.
         */
        StatusException(UNIMPLEMENTED.withDescription("Method backup.BackupService.UploadBackup is unimplemented"))

    /**
     * Returns the response to an RPC for backup.BackupService.ConfirmBackupUpload.
     *
     * If this method fails with a [StatusException], the RPC will fail with the corresponding
     * [Status].  If this method fails with a [java.util.concurrent.CancellationException], the RPC
     * will fail
     * with status `Status.CANCELLED`.  If this method fails for any other reason, the RPC will
     * fail with `Status.UNKNOWN` with the exception as a cause.
     *
     * @param request The request from the client.
     */
    open suspend
        /**
         * Registered separately from uploadBackup, so a server may implement one without the
         * other. Each then answers on its own.
         */
        fun confirmBackupUpload(request: Backup.ConfirmBackupUploadRequest): Backup.ConfirmBackupUploadResponse
        = throw
        /**
         * Default UNIMPLEMENTED until a subclass overrides confirmBackupUpload.
         */
        StatusException(UNIMPLEMENTED.withDescription("Method backup.BackupService.ConfirmBackupUpload is unimplemented"))

    /**
     * Returns the response to an RPC for backup.BackupService.DeleteBackup.
     *
     * If this method fails with a [StatusException], the RPC will fail with the corresponding
     * [Status].  If this method fails with a [java.util.concurrent.CancellationException], the RPC
     * will fail
     * with status `Status.CANCELLED`.  If this method fails for any other reason, the RPC will
     * fail with `Status.UNKNOWN` with the exception as a cause.
     *
     * @param request The request from the client.
     */
    open suspend fun deleteBackup(request: Backup.DeleteBackupRequest): Backup.DeleteBackupResponse
        = throw
        /**
         * Default UNIMPLEMENTED until a subclass overrides deleteBackup.
         */
        StatusException(UNIMPLEMENTED.withDescription("Method backup.BackupService.DeleteBackup is unimplemented"))

    /**
     * Final so a subclass cannot leave out an RPC: every method of the service is wired here to
     * its overridable handler, and all share one coroutine context. The builder's build() fails if
     * a method of the service descriptor has no definition or one is added twice. A new RPC
     * therefore needs a descriptor getter and an addMethod entry in the same change.
     */
    final override fun bindService(): ServerServiceDefinition =
        builder(getServiceDescriptor())
      .addMethod(unaryServerMethodDefinition(
      context = this.context,
      descriptor = BackupServiceGrpc.getListBackupsMethod(),
      implementation = ::listBackups
    ))
      .addMethod(unaryServerMethodDefinition(
      context = this.context,
      descriptor = BackupServiceGrpc.getListBackupHistoryMethod(),
      implementation = ::listBackupHistory
    ))
      .addMethod(unaryServerMethodDefinition(
      context = this.context,
      descriptor = BackupServiceGrpc.getFetchBackupMethod(),
      implementation = ::fetchBackup
    ))
      .addMethod(unaryServerMethodDefinition(
      context = this.context,
      descriptor = BackupServiceGrpc.getUploadBackupMethod(),
      implementation = ::uploadBackup
    ))
      .addMethod(unaryServerMethodDefinition(
      context = this.context,
      descriptor = BackupServiceGrpc.getConfirmBackupUploadMethod(),
      implementation = ::confirmBackupUpload
    ))
      .addMethod(unaryServerMethodDefinition(
      context = this.context,
      descriptor = BackupServiceGrpc.getDeleteBackupMethod(),
      implementation = ::deleteBackup
    ))
      .build()
  }
}
