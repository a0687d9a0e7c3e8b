/*
 * Describes one purchasable shop item. Every field has a default, so it can be built with no
 * arguments.
 */
package com.ralderio.data.model.shop

/**
 * Only im and n are non-null (empty by default), and t defaults to -1. d, adsdisabled and local
 * stay mutable, and each item gets its own fresh ShopItemLocal.
 */
data class ShopItem(val de: String? = null,
                    var d: Boolean? = null,
                    var adsdisabled: Boolean? = false,
                    val duration: Int? = null,
                    val id: String? = null,
                    val im: String = "",
                    var local: ShopItemLocal? = ShopItemLocal(),
                    val l: Boolean? = null,
                    val n: String = "",
                    val g: Double? = null,
                    val purchaseCloudFunction: String? = null,
                    val t: Int = -1,
                    val c: Int? = null)
