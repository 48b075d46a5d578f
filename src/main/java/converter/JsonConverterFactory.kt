package converter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import com.gartano.cp.webservice.bean.ResponseResult
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Gson converter for the backend's JSON: request bodies are written as JSON (a String body is
 * sent as it is, it already holds JSON); replies are read when they are the
 * {errno, errmsg, time, data} envelope (ResponseResult). Other reply types are left to the
 * factories added after this one.
 */
class JsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        val raw = (type as? ParameterizedType)?.rawType ?: type
        if (raw != ResponseResult::class.java) return null
        val adapter = gson.getAdapter(TypeToken.get(type))
        // A reply typed ResponseResult<Unit> carries no data: its success gets Unit as data, so
        // that an Observer<Unit> is told of it rather than handed null.
        val noData = (type as? ParameterizedType)?.actualTypeArguments?.firstOrNull() == Unit::class.java
        return Converter<ResponseBody, Any> { body ->
            @Suppress("UNCHECKED_CAST")
            val result = body.use { adapter.fromJson(it.charStream()) } as ResponseResult<Any?>
            if (noData && result.isSuccess) result.data = Unit
            result
        }
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        if (type == String::class.java) {
            return Converter<String, RequestBody> { it.toRequestBody(JSON) }
        }
        return Converter<Any, RequestBody> { value ->
            gson.toJson(value, type).toRequestBody(JSON)
        }
    }

    companion object {
        private val JSON = "application/json; charset=UTF-8".toMediaType()

        @JvmStatic
        val instance: JsonConverterFactory = JsonConverterFactory(Gson())
    }
}
