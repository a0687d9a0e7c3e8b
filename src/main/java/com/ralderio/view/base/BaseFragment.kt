/*
 * Shared base for fragments. It inflates the subclass layout, shows one toast at a time by
 * cancelling the previous one, and pushes new fragments onto R.id.container. Both push methods add
 * rather than replace, so the current fragment stays underneath. Both do nothing when there is no
 * activity, the activity is finishing, or there is no fragment manager.
 */
package com.ralderio.view.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.transition.Slide
import com.ralderio.R

/**
 * Subclasses supply their layout through layoutId.
 */
abstract class BaseFragment : Fragment() {
    /**
     * The last toast shown, kept only so the next call can cancel it before showing its own.
     */
    private var toast: Toast? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layoutId, container, false)
    }

    @get:LayoutRes
    abstract val layoutId: Int

    fun showToast(message: String?, toastLength: Int = Toast.LENGTH_SHORT) {
        // A null message does nothing, and any toast already showing stays.
        if (message != null) {
            toast?.cancel()
            toast = Toast.makeText(context, message, toastLength).apply {
                show()
            }
        }
    }

    protected fun showToast(@StringRes messageResId: Int?, toastLength: Int = Toast.LENGTH_SHORT) {
        if (messageResId != null) {
            // A null id does nothing. Otherwise the string goes through the String overload, which
            // also cancels the previous toast.
            showToast(getString(messageResId), toastLength)
        }
    }

    fun showFragment(fragment: Fragment, tag: String) {
        activity?.let {
            if (!it.isFinishing) {
                // Inside this block, it is the fragment manager, shadowing the activity.
                fragmentManager?.let {
                    val slide = Slide().apply {
                        interpolator = FastOutSlowInInterpolator()
                    }
                    // One Slide instance with FastOutSlowIn easing serves for both entering and
                    // leaving.
                    fragment.enterTransition = slide
                    fragment.exitTransition = slide
                    // The back-stack entry is named with the tag, so it can be popped by name.
                    // commitAllowingStateLoss still commits after state is saved, but the change
                    // can be lost if the activity is restored.
                    it.beginTransaction()
                            .add(R.id.container, fragment, tag)
                            .addToBackStack(tag)
                            .commitAllowingStateLoss()
                }
            }
        }
    }

    fun showRightLeftFragment(fragment: Fragment, tag: String) {
        activity?.let {
            if (!it.isFinishing) {
                fragmentManager?.let {
                    // The custom animations are, in order, enter, exit, pop-enter and pop-exit.
                    // The entry is unnamed, and plain commit throws IllegalStateException if state
                    // is already saved.
                    it.beginTransaction()
                            .setCustomAnimations(R.anim.left_to_right, R.anim.exit_left_to_right, R.anim.right_to_left, R.anim.exit_right_to_left)
                            .add(R.id.container, fragment, tag)
                            .addToBackStack(null)
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .commit()
                }
            }
        }
    }

    /**
     * Tag strings for the tag argument of showFragment and showRightLeftFragment.
     */
    companion object {
        const val FRAGMENT_TAG_INTRO = "intro"
        const val FRAGMENT_TAG_EMAIL = "email_enter"
        const val FRAGMENT_TAG_USERNAME = "username"
        const val FRAGMENT_TAG_HOME = "home"
        const val FRAGMENT_TAG_REFERRAL = "referral"
        const val FRAGMENT_TAG_REFERRAL_CODE = "referralCode"
        const val FRAGMENT_TAG_QUESTS = "quests"
        const val FRAGMENT_TAG_QUEST_DETAILS = "quest_details"
        const val FRAGMENT_CHALLENGE = "challenge"
        const val FRAGMENT_TAG_TREASURE = "treasure"
        const val FRAGMENT_TAG_WHEEL = "wheel"
        const val FRAGMENT_TAG_RPS = "rps"
        const val FRAGMENT_TAG_PUB = "pub"
        const val FRAGMENT_TAG_SHOP = "shop"
        const val FRAGMENT_TAG_GAME_MASTER = "game_master"
        const val FRAGMENT_TAG_CAPTAIN = "captain"
        const val FRAGMENT_TAG_SALE = "sale"
        const val FRAGMENT_TAG_JALDAZO = "jaldazo"
        const val FRAGMENT_TAG_TRADES = "trades"
        const val FRAGMENT_TAG_POSTS = "post"
        const val FRAGMENT_TAG_TRANSACTIONS = "transactions"
        const val FRAGMENT_TAG_DEPOSIT = "deposit"
        const val FRAGMENT_TAG_DEPOSIT_TRON = "deposit_tron"
    }
}
