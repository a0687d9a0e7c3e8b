package com.ralderio.observer

import android.app.Application
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import com.google.firebase.database.FirebaseDatabase
import com.ralderio.data.model.shop.ItemShopSection
import com.ralderio.data.model.shop.LimitedOfferShopSection
import com.ralderio.data.model.shop.ShopSection
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShopObserverTest {

    private val owner = object : LifecycleOwner {
        private val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override fun getLifecycle(): Lifecycle = registry
    }

    @Before
    fun resetDatabase() = FirebaseDatabase.reset()

    @Test
    fun mapsSectionsByTypeAndFollowsChanges() {
        val shop = FirebaseDatabase.getInstance().reference.child("sh")
        shop.setValue(mapOf("0" to mapOf("t" to 0, "n" to "Items", "it" to listOf(mapOf("n" to "Shovel", "g" to 150)))))
        var sections: List<ShopSection> = emptyList()

        ShopObserver(FirebaseDatabase.getInstance().reference).observe(owner, Observer { sections = it })
        shadowOf(Looper.getMainLooper()).idle()

        val items = sections.single() as ItemShopSection
        assertEquals("Items" to 0, items.n to items.t)
        assertEquals("Shovel" to 150.0, items.it.single().n to items.it.single().g)

        shop.child("1").setValue(mapOf("t" to 4, "id" to "sale"))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("sale", (sections[1] as LimitedOfferShopSection).id)
    }
}
