package com.ralderio.view.home

import com.ralderio.core.platform.customview.ItemsDrawerView

/**
 * The items drawer's click listener that PlayerItemsHandler creates. The sell prompts and shop
 * actions reach the fragment through host.
 */
internal abstract class ItemSellListener(val host: PlayerItemsHandler) : ItemsDrawerView.OnDrawerItemClickedListener
