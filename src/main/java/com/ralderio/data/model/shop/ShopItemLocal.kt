/*
 * Mutable holder for an item's price string, null until assigned.
 */
package com.ralderio.data.model.shop

data class ShopItemLocal(var price: String? = null)
