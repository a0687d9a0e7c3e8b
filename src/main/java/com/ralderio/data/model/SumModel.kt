package com.ralderio.data.model

/**
 * A day's bucket of prices: their sum and how many were added. Two buckets are equal when they
 * are for the same date, whatever they hold.
 */
class SumModel(val date: String, value: Float? = null) {
    var sum: Float = value ?: 0f
        private set
    var count: Int = if (value == null) 0 else 1
        private set

    fun addInSum(value: Float) {
        sum += value
        count++
    }

    override fun equals(other: Any?) = other is SumModel && other.date == date

    override fun hashCode() = date.hashCode()
}
