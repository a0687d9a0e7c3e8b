package com.ralderio.service.retrofitService

/**
 * The TRON explorer API that checks deposit transactions. The setting jaldazo.tron.api.url points
 * it at another server; it is read at each use.
 */
object RetrofitClientTransaction {
    private const val BASE_URL = "https://apilist.tronscan.org/"

    fun getClient(): ApiInterface = apiClient(System.getProperty("jaldazo.tron.api.url", BASE_URL))
}
