/*
 * Builds the Retrofit instance the services use, with a lenient Gson converter and an RxJava2 call
 * adapter. Its OkHttp client runs interceptors that add session, child, version and channel data
 * to each call, and that save the server's configversion response header. getRetrofit is the only
 * public member: it installs the process-wide Gson and type-error logger, then gets a new client
 * from getOkHttpClient. Paths listed in CommonUrl.URLS skip the session data, and values come from
 * Sp on every request.
 */
package com.garvivex.common.net

import android.text.TextUtils
import android.util.Log
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonToken
import com.garvivex.common.BaseApplication
import com.garvivex.common.utils.Kits
import com.garvivex.common.utils.Sp
import com.umeng.analytics.AnalyticsConfig
import com.hjq.gson.factory.GsonFactory
import com.hjq.gson.factory.JsonCallback
import okhttp3.Cache
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.io.File
import java.net.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.MultipartBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitManager {

    /**
     * For POST requests whose path is not in CommonUrl.URLS, adds loginSessionId and childNo to
     * the body. Other methods and listed paths go through unchanged.
     */
    private fun addFormParameterInterceptor(): Interceptor {

        return Interceptor { chain ->

            var request = chain.request()

            val url = request.url().uri().path
            // The path must match a list entry exactly: /api/user/smsSend.do gives index 0 and is
            // left alone, while any unlisted path gives -1. The method check is a case-sensitive
            // compare with "POST".
            if (CommonUrl.URLS.indexOf(url)==-1 && request.method().equals("POST")) {

                // before request
                if (request.body() is FormBody) {
                    // The existing fields are copied in order into a new builder, and the two
                    // session fields are added after them.
                    val bodyBuilder = FormBody.Builder()
                    val body = request.body() as FormBody

                    val size = body.size()
                    for (i in 0 until size) {
                        bodyBuilder.add(body.name(i), body.value(i))
                    }
                    bodyBuilder.add("loginSessionId", Sp.loginToken)
                    bodyBuilder.add("childNo", Sp.childNo.toString())

                    request = request.newBuilder().post(bodyBuilder.build()).build()
                } else if (request.body() is MultipartBody) {

                    val multibuilder = MultipartBody.Builder()
                    val body = request.body() as MultipartBody
                    val size = body.size()
                    for (i in 0 until size) {
                        multibuilder.addPart(body.part(i))
                    }
                    multibuilder.addFormDataPart("loginSessionId", Sp.loginToken)
                    multibuilder.addFormDataPart("childNo", Sp.childNo.toString())
                    request = request.newBuilder().post(multibuilder.build()).build()


                } else {
                    // Any other body, or no body, is replaced by a form body holding only the two
                    // fields.
                    val newFormBody = FormBody.Builder()
                    newFormBody.add("loginSessionId", Sp.loginToken)
                    newFormBody.add("childNo", Sp.childNo.toString())
                    request = request.newBuilder().post(newFormBody.build()).build()

                }

            }

            chain.proceed(request)
        }


    }

    private fun addHeaderInterceptor(): Interceptor {
        return Interceptor { chain ->
            val request = chain.request()
            val builder = request.newBuilder()
                .method(request.method(), request.body())
            val url = request.url().uri().path
            if (CommonUrl.URLS.indexOf(url)==-1) { // 排除登录注册接口
                builder.addHeader("loginSessionId", Sp.loginToken)
                builder.addHeader("childId", Sp.childId.toString())
            }
            // addHeader appends rather than replaces, so a version the caller already set is kept
            // and not duplicated.
            if (TextUtils.isEmpty(request.header("version"))) {
                builder.addHeader("version", Kits.Package.getVersionName(BaseApplication.context))
            }
            builder.addHeader("channel", AnalyticsConfig.getChannel(BaseApplication.context))
            val response = chain.proceed(builder.build())
            val configversion = response.header("configversion")
            // isEmpty is also true for null, which is why the !! cannot throw. A response without
            // the header keeps the previous Sp value.
            if (!TextUtils.isEmpty(configversion)) {
                Sp.configversion = configversion!!
            }
            response
        }
    }

    /**
     * @return 获取带请求参数的Interceptor
     */
    private fun addQueryParameterInterceptor(): Interceptor {

        // The URL is rebuilt without changes, so the request goes on as received.
        return Interceptor { chain ->
            val request = chain.request()
            val unt = request.url().newBuilder()
                .build()
            val newRequest = request.newBuilder().url(unt).build()
            chain.proceed(newRequest)
        }
    }


    private fun getOkHttpClient(): OkHttpClient {

        /**
         * 缓存文件
         */
        val file = File(BaseApplication.context.cacheDir, "cache")
        /**
         * 缓存 50M，未设置到客户端
         */
        val cache = Cache(file, 50 * 1024 * 1024L)
        // The query interceptor runs before the header interceptor; as application interceptors,
        // each runs once per call.
        val builder = OkHttpClient.Builder().addInterceptor(addQueryParameterInterceptor())
            .addInterceptor(addHeaderInterceptor())
            .connectTimeout(300L, TimeUnit.SECONDS)
            .readTimeout(300L, TimeUnit.SECONDS)
            .writeTimeout(300L, TimeUnit.SECONDS)
        // NO_PROXY makes connections go direct, ignoring any system proxy setting.
        builder.proxy(Proxy.NO_PROXY);

        return builder.build()
    }

    /**
     * Each call builds a new Retrofit and a new OkHttp client for baseUrl.
     */
    fun getRetrofit(baseUrl: String): Retrofit {

        // The listener and Gson live in GsonFactory, so every getRetrofit call replaces them for
        // the whole process.
        GsonFactory.setJsonCallback(object : JsonCallback {
            // Type mismatches found while parsing are only written to the log.
            override fun onTypeException(
                typeToken: TypeToken<*>?,
                fieldName: String?,
                jsonToken: JsonToken?
            ) {
                Log.e(
                    "GSON",
                    "类型解析异常：" + typeToken + "#" + fieldName + "，后台返回的类型为：" + jsonToken
                )
            }
        })
        GsonFactory.setSingletonGson(
            GsonBuilder()
                .setLenient()
                .create()
        )
        // The converter uses the Gson stored just above. The RxJava2 adapter lets service methods
        // return Observable or Flowable.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(getOkHttpClient())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonFactory.getSingletonGson()
                )
            )
            .build()
    }
}
