/*
 * Two upload-storage endpoints that post a raw string body; getUploadInfo returns
 * GetUploadResponseInfo, the one type ObsConverterFactory converts, while reportUploadStatus
 * ignores the response.
 */
package upload.api

import com.bralefen.uploadobs.obs_store.GetUploadResponseInfo
import retrofit2.http.Body
import retrofit2.http.POST

interface UploadStatusApi {
    //reportUploadStatus
    @POST("/storage/reportUploadStatus")
    suspend fun reportUploadStatus(
        @Body deviceData: String
    )
    //getUploadInfo
    @POST("/storage/getUploadInfo")
    suspend fun getUploadInfo(
        @Body deviceData: String
    ): GetUploadResponseInfo
}
