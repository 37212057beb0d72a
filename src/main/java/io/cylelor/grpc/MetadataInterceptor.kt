package io.cylelor.grpc

import io.grpc.ClientInterceptor
import io.grpc.Metadata
import io.grpc.stub.MetadataUtils

/**
 * Attaches the given headers (the client_id and client_secret) to every call made through it.
 */
class MetadataInterceptor(metadata: Metadata) :
    ClientInterceptor by MetadataUtils.newAttachHeadersInterceptor(metadata)
