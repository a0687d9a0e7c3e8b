/*
 * A drawer panel that slides in from its right edge and shows the player's six item counts in a
 * horizontal list. Each constructor inflates the layout and waits for the background image's
 * width. It then parks the view that far to the right and wires the background and the open button
 * to toggle between offset 0 and offset width. addItems must run before the amount-change methods,
 * which do nothing until it has built the adapter. Item taps come back from the adapter as a type
 * string and go to the matching OnDrawerItemClickedListener method.
 */
package com.ralderio.core.platform.customview

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ralderio.R
import com.ralderio.data.model.ItemType
import com.ralderio.data.model.Magnet
import com.ralderio.data.model.JaldazoKey
import com.ralderio.data.model.Shovel
import com.ralderio.data.model.player.LuckyCharm
import com.ralderio.data.model.player.QuestBoost
import com.ralderio.data.model.player.SpinBoost
import com.ralderio.view.home.itemsdrawer.PlayerItemTypeFactoryForList
import com.ralderio.view.home.itemsdrawer.PlayerItemsAdapter
import io.jaldazo.kit.extension.addOnSingleScrollListener
import io.jaldazo.kit.extension.fadeOut
import io.jaldazo.kit.extension.getWidth
import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.loadBackground
import io.jaldazo.kit.extension.onClick
import io.jaldazo.kit.extension.shrinkOnTouch
import kotlinx.android.synthetic.main.view_items_drawer.view.*

class ItemsDrawerView : ConstraintLayout {

    // The three constructors differ only in the super call, so any change to the setup has to be
    // made in all three.
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_items_drawer, this)

        if (isInEditMode) {
            image_background.setBackgroundResource(R.drawable.background_drawer)
            button_open.setImageResource(R.drawable.button_drawer)
        } else {
            image_background.loadBackground(R.drawable.background_drawer)
            button_open.load(R.drawable.button_drawer)
        }

        // Setup that needs the width runs in this callback. translationX = width puts the drawer
        // fully past its right side: a 300 px background starts at +300, and open() brings it to
        // 0. Both click handlers capture this same width, so a later size change is not picked up.
        image_background.getWidth { width ->
            translationX = width.toFloat()
            recycler_items.loadBackground(R.drawable.background_brown)

            // The background and the button share isOpened, so a tap on either one reverses
            // whatever the other did.
            image_background.onClick {
                if (isOpened) {
                    close(width)
                } else {
                    open(width)
                }

                isOpened = !isOpened
            }

            button_open.shrinkOnTouch()
            button_open.onClick {
                if (isOpened) {
                    close(width)
                } else {
                    open(width)
                }

                isOpened = !isOpened
            }
        }
    }

    // This is the same setup as the one-argument constructor, with attrs passed to the super call.
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_items_drawer, this)

        if (isInEditMode) {
            image_background.setBackgroundResource(R.drawable.background_drawer)
            button_open.setImageResource(R.drawable.button_drawer)
        } else {
            image_background.loadBackground(R.drawable.background_drawer)
            button_open.load(R.drawable.button_drawer)
        }

        image_background.getWidth { width ->
            translationX = width.toFloat()
            recycler_items.loadBackground(R.drawable.background_brown)

            image_background.onClick {
                if (isOpened) {
                    close(width)
                } else {
                    open(width)
                }

                isOpened = !isOpened
            }

            button_open.shrinkOnTouch()
            button_open.onClick {
                if (isOpened) {
                    close(width)
                } else {
                    open(width)
                }

                isOpened = !isOpened
            }
        }
    }

    // This is the same setup again, with attrs and defStyleAttr passed to the super call.
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_items_drawer, this)

        if (isInEditMode) {
            image_background.setBackgroundResource(R.drawable.background_drawer)
            button_open.setImageResource(R.drawable.button_drawer)
        } else {
            image_background.loadBackground(R.drawable.background_drawer)
            button_open.load(R.drawable.button_drawer)
        }

        image_background.getWidth { width ->
            translationX = width.toFloat()
            recycler_items.loadBackground(R.drawable.background_brown)

            image_background.onClick {
                if (isOpened) {
                    close(width)
                } else {
                    open(width)
                }

                isOpened = !isOpened
            }

            button_open.shrinkOnTouch()
            button_open.onClick {
                if (isOpened) {
                    close(width)
                } else {
                    open(width)
                }

                isOpened = !isOpened
            }
        }
    }

    // This stays null until addItems runs, and each addItems call replaces it with a new adapter.
    private var playerItemsAdapter: PlayerItemsAdapter? = null

    // Tracks which way the next toggle moves. Callers calling open or close directly must keep it
    // in step, or the next tap leaves the drawer where it is.
    internal var isOpened = false

    // Does nothing when the drawer is already closed, so the flag stays in step.
    fun hide() {
        image_background.getWidth { width ->
            if (isOpened) {
                close(width)

                isOpened = !isOpened
            }
        }
    }

    // Moves left to the open position 0, from wherever the drawer is now.
    internal fun open(width: Int) {
        animate(0f)
    }

    // Moves right to the closed position +width.
    internal fun close(width: Int) {
        animate(width.toFloat())
    }

    // The offset is absolute (translationX), so a tap during a slide still ends at one of the two
    // positions.
    private fun animate(width: Float) {
        animate()
            .setInterpolator(AccelerateDecelerateInterpolator())
            .translationX(width)
    }

    fun addItems(
        jaldazoKey: JaldazoKey?,
        magnet: Magnet?,
        shovel: Shovel?,
        spinBoost: SpinBoost?,
        luckyCharm: LuckyCharm?,
        questBoost: QuestBoost?,
        listener: OnDrawerItemClickedListener
    ) {
        // The adapter calls back with a view-holder type string and the item's amount. The string
        // picks the listener method, and a string that matches none of the six branches is
        // dropped.
        playerItemsAdapter = PlayerItemsAdapter(PlayerItemTypeFactoryForList()) { type, amount ->
            when (type) {
                "view_holder: jaldazo_key" -> listener.onJaldazoKeyClicked(
                    amount
                )
                "view_holder: magnet" -> listener.onMagnetClicked(amount)
                "view_holder: shovel" -> listener.onShovelClicked(amount)
                "view_holder: spin_boost" -> listener.onSpinBoostClicked(
                    amount
                )
                "view_holder: lucky_charm" -> listener.onLuckyCharmClicked(
                    amount
                )
                "view_holder: quest_boost" -> listener.onQuestBoostClicked(
                    amount
                )
            }
        }

        playerItemsAdapter?.let {
            // A missing item becomes a zero-amount instance, so the list always holds six entries
            // in this order; a null shovel still shows as Shovel(0).
            it.addItem(jaldazoKey ?: JaldazoKey(0), ItemType.CRYPTO_KEY)
            it.addItem(magnet ?: Magnet(0), ItemType.MAGNET)
            it.addItem(shovel ?: Shovel(0), ItemType.SHOVEL)
            it.addItem(spinBoost ?: SpinBoost(0), ItemType.SPIN_BOOST)
            it.addItem(luckyCharm ?: LuckyCharm(0), ItemType.LUCKY_CHARM)
            it.addItem(questBoost ?: QuestBoost(0), ItemType.QUEST_BOOST)
        }

        val arrow = findViewById<AppCompatImageView>(R.id.image_arrow)
        // The arrow bounces as a hint that the list scrolls, and it keeps bouncing until the first
        // scroll clears it and fades it out.
        val arrowAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.bounce_left)
        arrow.startAnimation(arrowAnimation)

        recycler_items.addOnSingleScrollListener {
            arrow?.let {
                it.clearAnimation()
                it.fadeOut(true)
            }
        }

        (recycler_items.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // With change animations turned off just above, the changeXxxAmount updates redraw a cell
        // without a cross-fade. Span count 1 with HORIZONTAL lays the items out as one row that
        // scrolls sideways.
        recycler_items.layoutManager = GridLayoutManager(recycler_items.context, 1, RecyclerView.HORIZONTAL, false)
        recycler_items.adapter = playerItemsAdapter
    }

    // Like the other five amount setters, this does nothing while playerItemsAdapter is null, that
    // is, before addItems.
    fun onJaldazoKeyAmountChanged(amount: Int) {
        playerItemsAdapter?.changeJaldazoKeyAmount(amount)
    }

    fun onMagnetAmountChanged(amount: Int) {
        playerItemsAdapter?.changeMagnetAmount(amount)
    }

    fun onShovelAmountChanged(amount: Int) {
        playerItemsAdapter?.changeShovelAmount(amount)
    }

    fun onSpinBoostAmountChanged(amount: Int) {
        playerItemsAdapter?.changeSpinBoostAmount(amount)
    }

    fun onLuckyCharmAmountChanged(amount: Int) {
        playerItemsAdapter?.changeLuckyCharmAmount(amount)
    }

    fun onQuestBoostAmountChanged(amount: Int) {
        playerItemsAdapter?.changeQuestBoostAmount(amount)
    }

    // Each method receives the amount that the adapter passes back for the tapped item.
    interface OnDrawerItemClickedListener {
        fun onJaldazoKeyClicked(amount: Int)
        fun onMagnetClicked(amount: Int)
        fun onShovelClicked(amount: Int)
        fun onSpinBoostClicked(amount: Int)
        fun onLuckyCharmClicked(amount: Int)
        fun onQuestBoostClicked(amount: Int)
    }
}
