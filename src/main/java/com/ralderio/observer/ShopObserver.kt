/*
 * Reads the "sh" node of the given database reference and publishes it as a list of typed shop
 * sections. The observe override first registers the LiveData observer and then attaches a value
 * listener that stays until the owner is destroyed. Each call to observe adds another listener on
 * the same node. On every data change the whole list is rebuilt from the node's children and
 * posted, replacing the previous list.
 */
package com.ralderio.observer

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ralderio.data.constants.FirebaseConstants.SHOP_SECTION_LIMITED_OFFER
import com.ralderio.data.constants.FirebaseConstants.SHOP_SECTION_PROFILE_PICTURES
import com.ralderio.data.constants.FirebaseConstants.SHOP_SECTION_STARTER_OFFER
import com.ralderio.data.constants.FirebaseConstants.SHOP_SECTION_TYPE_GOLD
import com.ralderio.data.constants.FirebaseConstants.SHOP_SECTION_TYPE_ITEMS
import com.ralderio.data.constants.FirebaseConstants.SHOP_SECTION_TYPE_SPECIAL
import com.ralderio.data.constants.FirebaseConstants.SHOP_SECTION_TYPE_TREASURE_CHESTS
import com.ralderio.data.model.shop.ItemShopSection
import com.ralderio.data.model.shop.LimitedOfferShopSection
import com.ralderio.data.model.shop.ShopSection
import com.ralderio.data.model.shop.StarterOfferShopSection
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class ShopObserver(
  private val database: DatabaseReference
) : BaseObserver<List<ShopSection>>() {

  override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<List<ShopSection>>) {
    super.observe(lifecycleOwner, observer)
    database.child("sh").addValueEventListener(lifecycleOwner, object : ValueEventListener {
      override fun onDataChange(dataSnapshot: DataSnapshot) {
        val list = mutableListOf<ShopSection>()
        dataSnapshot.children.forEach {
          // A child whose value is not a map, or whose "t" is not a Long, throws here and aborts
          // the whole update.
          val section = it.value as HashMap<*, *>
          // The "t" field selects which section class the snapshot is parsed into
          val type = (section["t"] as Long).toInt()
          // A type that matches no branch is dropped without error, so unknown section kinds never
          // reach observers.
          when (type) {
            SHOP_SECTION_TYPE_ITEMS, SHOP_SECTION_TYPE_TREASURE_CHESTS, SHOP_SECTION_TYPE_GOLD,
            SHOP_SECTION_PROFILE_PICTURES, SHOP_SECTION_TYPE_SPECIAL -> {
              it.getValue(ItemShopSection::class.java)?.let { item -> list.add(item) }
            }
            SHOP_SECTION_LIMITED_OFFER -> {
              it.getValue(LimitedOfferShopSection::class.java)?.let { item -> list.add(item) }
            }
            SHOP_SECTION_STARTER_OFFER -> {
              it.getValue(StarterOfferShopSection::class.java)?.let { item -> list.add(item) }
            }
          }
        }
        // Posts even an empty list, which clears what observers last saw.
        update(list)
      }

      // Cancellation posts nothing, so observers keep the last list.
      override fun onCancelled(databaseError: DatabaseError) {
      }
    })
  }
}
