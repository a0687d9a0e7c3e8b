/*
 * Mutable chat record whose four nullable fields the adapter binds to one row.
 */
package com.ralderio.view.pub.item

data class ChatMessageModel(
    var id: String? = "",
    var m: String? = "",
    var u: String? = "",
    var t: Long? = 0
)
