package com.engine.grpc

/** A failed gRPC stream: the status description and the throwable it came from. */
class GrpcError(message: String?, cause: Throwable) : Exception(message, cause)
