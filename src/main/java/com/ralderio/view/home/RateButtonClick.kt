/*
 * On tap, asks the Play in-app review API for a review flow and launches it over the main
 * activity, or opens the app's store listing when no review info comes back.
 */
package com.ralderio.view.home

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.google.android.play.core.review.ReviewManagerFactory

internal class RateButtonClick(private val textView: TextView, private val fragment: HomeFragment) : (View) -> Unit {

    override fun invoke(it: View) {
        val manager = ReviewManagerFactory.create(textView.context)
        val request = manager.requestReviewFlow()

        // The request completes asynchronously, so the launch or the fallback runs in this
        // listener after invoke has already returned.
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // We got the ReviewInfo object
                val reviewInfo = task.result
                val flow = manager.launchReviewFlow(fragment.mainActivity, reviewInfo)
                flow.addOnCompleteListener { _ ->
                }

                flow.addOnFailureListener {
                }
                flow.addOnSuccessListener {
                }
            } else {
                // In-app review unavailable: open the store page instead
                val uri = Uri.parse("https://play.google.com/store/apps/details?id=com.ralderio")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                fragment.startActivity(intent)
            }
        }
    }

}
