package com.ralderio.service.retrofitService

import com.ralderio.data.constants.Constants
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.ConcurrentHashMap

/**
 * The crypto price API. The setting jaldazo.api.url points it at another server; it is read at
 * each use.
 */
object RetrofitClient {
    val client: ApiInterface get() = apiClient(System.getProperty("jaldazo.api.url", Constants.BASE_URL))
}

/**
 * One client per base URL, made on first use.
 */
private val clients = ConcurrentHashMap<String, ApiInterface>()

internal fun apiClient(baseUrl: String): ApiInterface = clients.getOrPut(baseUrl) {
    Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiInterface::class.java)
}
