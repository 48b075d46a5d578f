package app.grpc

/**
 * GrpcErrorReporter calls this only for one status code.
 */
interface ErrorListener {
    /**
     * grpc错误回调
     *
     * @param errorCode 错误码
     * @param errorMessage 错误信息
     */
    fun onError(errorCode: Int, errorMessage: String?)
}
