package com.ralderio

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralderio.view.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the program: the launcher (SplashActivity) under Robolectric, signed in as the default
 * player of the database stand-in, then every screen the app opens on its way to the home screen.
 * Prints what each screen shows and writes a PNG of each to target/screenshots/.
 *   mvn -B test -Pshow
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ShowApp : AppTest() {

    @Test
    fun show() {
        server("gt") { mapOf("timestamp" to System.currentTimeMillis()) }
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().visible().get()
        idleFor(500)
        shot(activity)
        idleFor(2_000)
        while (true) {
            val next: Intent = shadowOf(activity).nextStartedActivity ?: break
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(next.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, next).setup().visible().get()
            idleFor(3_000)
            shot(activity)
            // The intro's skip button leads on to the main screen.
            activity.findViewById<View>(R.id.skip_button)?.performClick()
            idle()
        }
    }

    private fun shot(activity: Activity) {
        val root = activity.window.decorView
        val name = activity.javaClass.simpleName
        println("== $name (${root.width}x${root.height})")
        dump(root, 1)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/screenshots/$name.png")
        out.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   wrote ${out.path}")
    }

    private fun dump(view: View, depth: Int) {
        if (view.visibility != View.VISIBLE) return
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        val id = if (view.id != View.NO_ID) runCatching { " #" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        if (text.isNotEmpty() || id.isNotEmpty()) println("  ".repeat(depth) + view.javaClass.simpleName + id + text)
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1)
    }
}
