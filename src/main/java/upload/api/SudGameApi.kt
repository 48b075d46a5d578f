/*
 * Fetches the Sud code; the leading slash resolves the path from the base URL's host root.
 */
package upload.api

import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.SudCode
import retrofit2.http.GET

interface SudGameApi {
    @GET("/live/game/sud/getCode")
    suspend fun getSudCode(): ResponseResult<SudCode>
}
