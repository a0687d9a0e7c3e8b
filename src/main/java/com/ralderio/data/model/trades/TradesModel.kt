/*
 * Mutable record with a default for every field, giving a no-argument constructor.
 */
package com.ralderio.data.model.trades

data class TradesModel(
  var id: String = "",
  var uid: String = "",
  var u: String = "",
  var oc: String = "",
  var oa: Int = 0,
  var rc: String = "",
  var ra: Int = 0,
  var t: Long = 0L
)
