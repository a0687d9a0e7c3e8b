package com.ralderio.view

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.getCustomView
import com.google.firebase.database.FirebaseDatabase
import com.ralderio.R
import com.ralderio.view.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Starts the main screen as the app joins it (the home screen in its container). The default
 * player's record would open the referral code entry first: here it has passed it.
 */
fun startMain(intent: Intent? = null): MainActivity {
    FirebaseDatabase.getInstance().reference.child("p/player0001/r/f").setValue(false)
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().visible().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }
}

/**
 * Runs the main looper, a frame at a time, until [done] holds: Glide decodes images on its own
 * threads, and several screens are built only once their background image has loaded.
 */
fun idleUntil(done: () -> Boolean) {
    repeat(1_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        if (done()) return
        Thread.sleep(5)
    }
    throw AssertionError("the screen never got ready")
}

/** The view showing [text], or null. */
fun View.withText(text: String): View? = when {
    this is TextView && this.text.toString() == text -> this
    this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).withText(text) }.firstOrNull()
    else -> null
}

/** The dialog shown last, while it shows. */
val latestDialog: Dialog? get() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

/** The text of the dialog's view [id] (info and confirmation dialogs: title_text_view, description_text_view). */
fun Dialog.text(id: Int): String = findViewById<TextView>(id).text.toString()

/** The success dialog holds nothing but its picture. */
val Dialog.isSuccess: Boolean
    get() = (this as MaterialDialog).getCustomView().let {
        it is ViewGroup && it.childCount == 1 && it.getChildAt(0).id == R.id.background_image_view
    }
