/*
 * Declares three Retrofit calls. A price lookup and a transaction lookup come back as raw
 * JsonObject, and a ranged history request is parsed into HistoricalData. Each method returns a
 * Call that does nothing until it is executed or enqueued. Paths are relative to the base URL of
 * whatever Retrofit instance creates this interface.
 */
package com.ralderio.service.retrofitService

import com.ralderio.data.model.HistoricalData
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiInterface {
    @GET("simple/price")
    @Headers("Content-Type:application/json")
    fun getExchangeRate(@Query("ids") id: String, @Query("vs_currencies") vsCurrencies: String): Call<JsonObject>

    @Headers("Content-Type:application/json")
    @GET("coins/{id}/market_chart/range")
    fun getOneMonthData(@Path("id") id: String,
                        @Query("vs_currency") vsCurrencies: String,
                        @Query("from") timeFrom: Long,
                        @Query("to") timeTo: Long): Call<HistoricalData>

    @Headers("Content-Type:application/json")
    @GET("api/transaction-info")
    fun getTronTransaction(@Query("hash") hash: String): Call<JsonObject>
}
