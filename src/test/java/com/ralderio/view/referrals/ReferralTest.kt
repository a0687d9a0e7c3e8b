/*
 * Tests the referral screen and the referral code entry shown when the app starts. The first test
 * seeds p/player0001/r with an empty code, so the rcc stub supplies capt7. It then claims the
 * level 3 reward and checks the share text. The other two tests work on the referralCode fragment
 * that start finds already shown: one enters a friend's code, the other skips it. The stubs record
 * what each call received, so the assertions can compare the data that was sent.
 */
package com.ralderio.view.referrals

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ralderio.AppTest
import com.ralderio.R
import com.ralderio.view.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ReferralTest : AppTest() {

    /**
     * Builds, shows and idles MainActivity. Each test seeds data and stubs calls before calling
     * it.
     */
    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get().also { idle() }

    @Test
    fun theReferralsScreenMakesTheCodeClaimsRewardsAndShares() {
        val calls = mutableMapOf<String, Any?>()
        // The rcc stub writes capt7 into the player's data and answers null, so the code shown
        // must come from the database.
        server("rcc") { calls["rcc"] = true; db("p/player0001/r/c").setValue("capt7"); null }
        server("crr") { calls["crr"] = it; mapOf("g" to 400, "xp" to 400) }
        // i is 3 and l3 holds c 2 and r 2. The screen shows 2 / 3, and the claim sends amount 2.
        db("p/player0001/r").setValue(mapOf("f" to false, "c" to "", "i" to 3, "a" to mapOf("l3" to mapOf("c" to 2, "r" to 2))))
        val main = start()
        main.findViewById<View>(R.id.button_refer).performClick()
        idle()
        val referrals = main.supportFragmentManager.findFragmentByTag("referral")!!.requireView()

        assertEquals("capt7", referrals.findViewById<TextView>(R.id.text_my_referral_code).text.toString())
        assertEquals("2 / 3", referrals.findViewById<TextView>(R.id.text_reached_level_3).text.toString())
        referrals.findViewById<View>(R.id.button_claim_level3).performClick()
        idle()
        assertEquals(mapOf("reward" to "l3", "amount" to 2), calls["crr"])
        assertEquals("You received 400 Gold and 400 XP!",
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.description_text_view).text.toString())

        referrals.findViewById<View>(R.id.button_share_referral).performClick()
        // The started activity carries an intent in its extra, which carries another intent in its
        // own extra, and that innermost one holds the share text.
        val share = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            .getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Enter my invitation code: capt7"))
    }

    @Test
    fun aFriendsCodeEnteredOnTheFirstRunRewardsBoth() {
        var asked: Any? = null
        // r/capt7 maps the code to the referrer id that rr must receive.
        db("r/capt7").setValue("friend0001")
        val main = start()
        val code = main.supportFragmentManager.findFragmentByTag("referralCode")!!.requireView()
        // Entered in capitals while the stored key is lower case, and the lookup must still find
        // friend0001.
        code.findViewById<EditText>(R.id.text_referral_code).setText("CAPT7")
        // Unanswered, the call fails and the code entry stays for another try.
        code.findViewById<View>(R.id.button_positive).performClick()
        idle()
        assertNotNull(main.supportFragmentManager.findFragmentByTag("referralCode"))

        // The stub is set only after the first try, so the second click on the same view succeeds.
        server("rr") { asked = it; null }
        code.findViewById<View>(R.id.button_positive).performClick()
        idle()

        assertEquals(mapOf("referrer" to "friend0001"), asked)
        // The new player's reward is 200 Gold and 200 XP.
        assertEquals("You received 200 Gold and 200 XP!",
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.description_text_view).text.toString())
    }

    @Test
    fun skippingTheCodeEndsTheFirstRun() {
        var asked = false
        // The skip must call nfCT. The stub is set before start because the code entry shows as
        // soon as the app starts.
        server("nfCT") { asked = true; null }
        val main = start()
        main.supportFragmentManager.findFragmentByTag("referralCode")!!.requireView()
            .findViewById<View>(R.id.button_negative).performClick()
        idle()

        assertTrue(asked)
        // After skipping, the code entry fragment is removed.
        assertNull(main.supportFragmentManager.findFragmentByTag("referralCode"))
    }
}
