package com.ralderio.service.retrofitService

/**
 * The TRON explorer API that checks deposit transactions. The setting jaldazo.tron.api.url points
 * it at another server.
 */
object RetrofitClientTransaction {
    private const val BASE_URL = "https://apilist.tronscan.org/"

    private val api: ApiInterface by lazy { apiClient(System.getProperty("jaldazo.tron.api.url", BASE_URL)) }

    fun getClient(): ApiInterface = api
}
