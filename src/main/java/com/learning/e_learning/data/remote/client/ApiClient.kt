/*
 * Builds the single Retrofit ApiEndPoint with an OkHttp client. The client adds a bearer token
 * from SessionRepository to each request when a token is stored. Kotlin's default lazy creates the
 * instance once, even with concurrent first use. @JvmStatic lets Java code call it as
 * ApiClient.getApi().
 */
package com.learning.e_learning.data.remote.client

import android.os.Handler
import android.os.Looper
import com.learning.e_learning.BuildConfig
import com.learning.e_learning.data.remote.endpoints.ApiEndPoint
import com.learning.e_learning.data.repositories.SessionRepository
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {

    /**
     * Built on first use; the system property "kidsapp.api.url" overrides BuildConfig.DOMAIN.
     * Callbacks run on the main thread, as Retrofit does on a device.
     */
    @JvmStatic
    val api: ApiEndPoint by lazy {
        val client = OkHttpClient.Builder()
                .addInterceptor { chain ->
                    val token = SessionRepository.getAuthToken()
                    val request = if (token == null) chain.request()
                    else chain.request().newBuilder().header("Authorization", "Bearer $token").build()
                    chain.proceed(request)
                }
                .build()
        Retrofit.Builder()
                .baseUrl(System.getProperty("kidsapp.api.url") ?: BuildConfig.DOMAIN)
                .client(client)
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiEndPoint::class.java)
    }
}
