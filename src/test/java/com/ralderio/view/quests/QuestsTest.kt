/*
 * Exercises the quests list and the quest details screen against quest data under q/p, player
 * quest state under p/player0001/q/p and stubbed server calls. Each test seeds data and stubs
 * calls, then calls start, which stubs gt with a fixed now and builds the activity. The helpers
 * openQuests, open, click and text then go from the quests boost to a quest's screen and read what
 * it shows. Tests cover the list and its live updates, starting and completing a quest, completed
 * state, the fivefold reward, a failed reset, a fee error and the weekly coin flip.
 */
package com.ralderio.view.quests

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.functions.FirebaseFunctionsException
import com.ralderio.AppTest
import com.ralderio.R
import com.ralderio.data.SecurePreferences
import com.ralderio.data.setPlaysCounter
import com.ralderio.view.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class QuestsTest : AppTest() {

    private lateinit var main: MainActivity
    /**
     * Read once per test; the gt stub returns it, and the flip dates are set relative to it.
     */
    private val now = System.currentTimeMillis()

    /**
     * One level map. Every quest's first level has g 100 and xp 50, which the reward dialogs show
     * as 100 Gold and 50 XP.
     */
    private fun level(gl: Int, c: Int, g: Int, xp: Int) = mapOf("gl" to gl, "c" to c, "ch" to 0, "xp" to xp, "g" to g)

    /**
     * The name goes under d/n, and the two levels under o/l, with gl 5 then 10. The fee goes under
     * o/f and defaults to zero.
     */
    private fun quest(type: Int, name: String, visible: Boolean = true, fee: Double = 0.0) = mapOf(
        "v" to visible, "t" to type,
        "d" to mapOf("c" to 3, "de" to "about $name", "p" to "", "n" to name),
        "o" to mapOf("f" to fee, "l" to listOf(level(5, 0, 100, 50), level(10, 1, 200, 80)))
    )

    private fun start() {
        server("gt") { mapOf("timestamp" to now) }
        main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get(); idle()
    }

    /** The quest list as the main bar's quests boost opens it. */
    private fun openQuests(): RecyclerView {
        main.findViewById<View>(R.id.boost_quests).performClick(); idle()
        return main.supportFragmentManager.findFragmentByTag("quests")!!.requireView().findViewById(R.id.quests_recycler_view)
    }

    private fun RecyclerView.rows(): List<View> {
        // Measuring and laying out at 1000 by 4000 binds every row, so
        // findViewHolderForAdapterPosition finds a holder for each position.
        measure(0, 0); layout(0, 0, 1000, 4000)
        return (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /** Each row's title, with "active" when its state icon shows. */
    private fun RecyclerView.titles() = rows().map {
        it.findViewById<TextView>(R.id.title_text_view).text.toString() +
            if (it.findViewById<View>(R.id.state_image_view).visibility == View.VISIBLE) " active" else ""
    }.sorted()

    private fun RecyclerView.open(title: String): Fragment {
        // The click goes to the row's main_layout, not to the row view itself.
        rows().first { it.findViewById<TextView>(R.id.title_text_view).text == title }.findViewById<View>(R.id.main_layout).performClick()
        idle()
        return main.supportFragmentManager.findFragmentByTag("quest_details")!!
    }

    private fun Fragment.click(id: Int) { requireView().findViewById<View>(id).performClick(); idle() }

    /** What the view shows: its text, or "hidden". */
    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).let { if (it.isShown) it.text.toString() else "hidden" }

    /**
     * Reads the latest dialog's description text by default.
     */
    private fun dialogText(id: Int = R.id.description_text_view) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    private fun confirm() {
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive_button).performClick(); idle()
    }

    @Test
    fun theListShowsVisibleQuestsWithThePlayersStateAndFollowsNewQuests() {
        db("q/p").setValue(mapOf("spin" to quest(4, "Spin master"), "dig" to quest(6, "Digger"),
            "secret" to quest(5, "Hidden", visible = false)))
        // Only spin has player state, so only spin should show the state icon.
        db("p/player0001/q/p/spin").setValue(mapOf("s" to 1, "g" to 5, "p" to 2, "c" to 0))
        start()
        val list = openQuests()
        // The quest seeded with v false is left out of the list.
        assertEquals(listOf("Digger", "Spin master active"), list.titles())

        // A quest added while the list is open must appear without reopening the list.
        db("q/p/flip").setValue(quest(2, "Flipper")); idle()
        assertEquals(listOf("Digger", "Flipper", "Spin master active"), list.titles())
    }

    @Test
    fun aProgressiveQuestStartsShowsItsProgressFromTheDatabaseAndCompletes() {
        db("q/p/spin").setValue(quest(4, "Spin master"))
        val calls = mutableListOf<Any?>()
        server("qs") {
            calls += it
            // The qs stub writes the started state itself, with goal 5 and progress 0, which the
            // screen must show as 0 / 5.
            db("p/player0001/q/p/spin").setValue(mapOf("s" to 1, "g" to 5, "p" to 0, "c" to 0))
            mapOf("gl" to 5)
        }
        server("qc") { calls += it; mapOf("l" to level(5, 0, 100, 50), "nl" to level(10, 1, 200, 80)) }
        start()
        val quest = openQuests().open("Spin master")
        quest.click(R.id.button_start)
        confirm()
        assertEquals("0 / 5", quest.text(R.id.text_progress))

        // Only the progress field changes, and the open screen must follow it live.
        db("p/player0001/q/p/spin/p").setValue(5); idle()
        assertEquals("5 / 5", quest.text(R.id.text_progress))

        // Back to the home screen, and the quests again.
        quest.click(R.id.button_close)
        main.supportFragmentManager.findFragmentByTag("quests")!!.click(R.id.button_close_quests)
        val ready = openQuests().open("Spin master")
        assertEquals("5 / 5", ready.text(R.id.text_progress))
        assertEquals(main.getString(R.string.complete_quest), ready.text(R.id.button_start))
        ready.click(R.id.button_start)
        // qs and qc each received the same quest key, id and type, so the expected list is that
        // one map twice.
        assertEquals(listOf(mapOf("questKey" to "p", "questId" to "spin", "questType" to 4)).let { it + it }, calls)
        // The reward text uses the completed level l: 100 Gold and 50 XP.
        assertEquals("You received 100 Gold and 50 XP", dialogText())
        confirm()
        assertNotNull(ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_watch_ad))
    }

    @Test
    fun aCompletedQuestShowsItsStateInTheListAndItsPictureOnItsScreen() {
        db("q/p/flip").setValue(quest(2, "Flipper"))
        db("q/p/flip/d/p").setValue("quests/flip.png")
        // A value under o/r for the current user's uid must mark the quest as done: the state icon
        // shows in the list.
        db("q/p/flip/o/r/${FirebaseAuth.getInstance().uid}").setValue("1")
        start()
        val list = openQuests()
        assertEquals(listOf("Flipper active"), list.titles())

        val quest = list.open("Flipper")
        // The picture path set under d/p makes the image visible.
        assertEquals(View.VISIBLE, quest.requireView().findViewById<View>(R.id.quest_details_image_view).visibility)
    }

    @Test
    fun aVipGameMasterIsShownAndToldTheFivefoldReward() {
        db("q/p/spin").setValue(quest(4, "Spin master"))
        // Progress 5 equals goal 5, so the start button completes the quest.
        db("p/player0001/q/p/spin").setValue(mapOf("s" to 1, "g" to 5, "p" to 5, "c" to 0))
        // With both cp and gm set, the shown reward is five times level 1's 100 Gold, which is
        // 500.
        db("p/player0001/s/cp").setValue(true)
        db("p/player0001/s/gm").setValue(true)
        server("qc") { mapOf("l" to level(5, 0, 100, 50), "nl" to level(10, 1, 200, 80)) }
        start()
        val quest = openQuests().open("Spin master")
        assertEquals("500 Gold", quest.text(R.id.text_reward_gold))

        quest.click(R.id.button_start)
        // Level 1's 50 XP times five gives 250.
        assertEquals("You received 500 Gold and 250 XP", dialogText())
        // After completing, the next level's 200 Gold is shown fivefold as 1000.
        assertEquals("1000 Gold", quest.text(R.id.text_reward_gold))
    }

    @Test
    fun aFailedResetOfAFinishedQuestShowsTheErrorAndStays() {
        db("q/p/spin").setValue(quest(4, "Spin master"))
        // Progress is already at the goal of 10 with c 2. Opening the quest alone must show the
        // error toast, with no stub for the call that fails.
        db("p/player0001/q/p/spin").setValue(mapOf("s" to 3, "g" to 10, "p" to 10, "c" to 2))
        start()
        val quest = openQuests().open("Spin master")

        assertEquals("UNAVAILABLE", ShadowToast.getTextOfLatestToast())
        // The failure must leave the same details fragment in place.
        assertEquals(quest, main.supportFragmentManager.findFragmentByTag("quest_details"))
    }

    @Test
    fun startingAQuestWithoutEnoughPhtForItsFeeShowsItsMessage() {
        db("q/p/spin").setValue(quest(4, "Spin master", fee = 50.0))
        // The stub throws with details 402, and the test expects the screen's not-enough-funds
        // message.
        server("qs") { throw FirebaseFunctionsException("fee", FirebaseFunctionsException.Code.INTERNAL, 402) }
        start()
        val quest = openQuests().open("Spin master")
        quest.click(R.id.button_start)
        confirm()

        assertEquals(main.getString(R.string.quest_not_enough_phm), dialogText())
    }

    @Test
    fun theCoinFlipQuestStartsOnceAWeekAndItsTapsCountToTheGoal() {
        db("q/p/flip").setValue(quest(2, "Flipper"))
        // The last flip date is 1 s in the past, so the weekly flip may start.
        db("p/player0001/s/f").setValue(now - 1_000)
        val calls = mutableListOf<Any?>()
        server("fd") { calls += "fd"; calls += it; null }
        server("qs") { calls += "qs"; calls += it; mapOf("gl" to 3) }
        server("qc") { calls += "qc"; mapOf("l" to level(3, 0, 100, 50), "nl" to level(6, 1, 200, 80)) }
        start()
        val quest = openQuests().open("Flipper")
        quest.click(R.id.start_button)
        // 604_800_000 ms is seven days, so fd must receive now plus exactly one week, and it must
        // be called before confirming.
        assertEquals(listOf("fd", mapOf("flipDate" to now + 604_800_000L)), calls)
        confirm()

        // Each tap idles 2 s before the next tap or check.
        fun tap() { quest.click(R.id.coin_front_image_view); idleFor(2_000) }
        tap(); tap()
        assertEquals("2", quest.text(R.id.clicks_counter))
        // Two taps have only started the quest; qc is not yet called.
        assertEquals(listOf("fd", "qs"), calls.filterIsInstance<String>())
        tap()
        // qs returned gl 3, so the third tap reaches the goal and qc completes the quest.
        assertEquals(listOf("fd", "qs", "qc"), calls.filterIsInstance<String>())
        assertEquals("You received 100 Gold and 50 XP", dialogText())
    }

    @Test
    fun aSecondCoinFlipInTheSameWeekIsOutOfPlays() {
        db("q/p/flip").setValue(quest(2, "Flipper"))
        // A flip date one day ahead of now, together with the plays counter set to 1, must lead to
        // the out-of-plays dialog.
        db("p/player0001/s/f").setValue(now + 86_400_000L)
        start()
        GlobalContext.get().koin.get<SecurePreferences>().setPlaysCounter(1)
        openQuests().open("Flipper").click(R.id.start_button)

        assertEquals(main.getString(R.string.out_of_plays_desc), dialogText())
    }
}
