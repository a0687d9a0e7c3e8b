package com.ralderio.service.retrofitService

import com.ralderio.data.constants.Constants
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The crypto price API. The setting jaldazo.api.url points it at another server.
 */
object RetrofitClient {
    val client: ApiInterface by lazy { apiClient(System.getProperty("jaldazo.api.url", Constants.BASE_URL)) }
}

internal fun apiClient(baseUrl: String): ApiInterface = Retrofit.Builder()
    .baseUrl(baseUrl)
    .addConverterFactory(GsonConverterFactory.create())
    .build()
    .create(ApiInterface::class.java)
