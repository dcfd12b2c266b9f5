/*
 * Opens each profile-editing screen through LinkTargetFlow.openByBanner, which signs in a given
 * mobile and can seed that user before the screen opens. Each test uses its own mobile, so backend
 * records from one test cannot affect another. Results are read back from EditInfoHandlers,
 * LinkTargetHandlers or the user record found by mobile. Taps and waits come from StartFlow, and
 * the shared helpers find the save action in the header and wait until a list row is bound.
 */
package com.veldalin.jiuliao.prof

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.backend.EditInfoHandlers
import com.veldalin.jiuliao.backend.LinkTargetHandlers
import com.veldalin.jiuliao.common.utils.TimeUtils
import com.veldalin.jiuliao.common.widgets.HeaderPageView
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.homepage.HomeTownActivity
import com.veldalin.jiuliao.core.ui.homepage.HomeTownCircumFragment
import com.veldalin.jiuliao.core.ui.homepage.ProfessionActivity
import com.veldalin.jiuliao.core.ui.homepage.SchoolActivity
import com.veldalin.jiuliao.core.ui.homepage.UpdateBirthdayActivity
import com.veldalin.jiuliao.prof.LinkTargetFlow.openByBanner
import com.veldalin.jiuliao.start.StartFlow
import com.veldalin.jiuliao.start.StartFlow.tap
import com.veldalin.jiuliao.start.StartFlow.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * The screens that the School, Professional, Birthday and HomeTown touches open (here from a
 * mine-tab banner): the school searched by name and saved with its education (one not chosen from
 * the list refused), the profession's features (no more than the most), the birthday from its
 * wheels (the age of a leap-year birthday on its date), the chosen entries of the hometown's
 * culture (no more than the most of a type).
 */
@RunWith(RobolectricTestRunner::class)
class EditInfoLinksTest {

    @After
    fun tearDown() = StartFlow.destroyLaunched()

    /**
     * The !! fails the test at once if no user exists for the mobile.
     */
    private fun me(mobile: String) = BackendStandIn.store.userByMobile(mobile)!!

    private fun save(activity: android.app.Activity) = tap(activity.findViewById<HeaderPageView>(R.id.header_page).textOperation)

    /**
     * findViewHolderForAdapterPosition returns null until that row is bound, so the helper waits
     * for it before returning the row's view.
     */
    private fun item(list: RecyclerView, position: Int): View {
        waitUntil("row $position") { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun schoolIsFoundByNameAndSaved() {
        val activity = openByBanner("13900000211", "School", SchoolActivity::class.java)
        waitUntil("my school") { activity.findViewById<TextView>(R.id.tv_education).text.toString() == "未填写" }
        // Option 2 in the education picker is 本科; it is saved below as "Undergraduate".
        LinkTargetFlow.pick(activity.findViewById(R.id.ll_education), 2)
        assertEquals("本科", activity.findViewById<TextView>(R.id.tv_education).text.toString())
        activity.findViewById<EditText>(R.id.et_school).setText("宁波")
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // of 宁波's schools only 宁波大学 gives 本科
        waitUntil("the schools found") { list.adapter!!.itemCount == 1 }
        tap(item(list, 0))
        save(activity)
        val profile = EditInfoHandlers.profile(me("13900000211"))
        // The saved school id must be 1002, the only match for the search, and the screen must
        // close after saving.
        waitUntil("the school saved") { profile.schoolId == 1002 && activity.isFinishing }
        assertEquals("Undergraduate", profile.education)
    }

    @Test
    fun refusesASchoolNotChosenFromTheList() {
        val activity = openByBanner("13900000212", "School", SchoolActivity::class.java)
        activity.findViewById<EditText>(R.id.et_school).setText("宁波大学")
        // The name is typed but no list row is tapped, so save is refused and the school id stays
        // 0.
        save(activity)
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "请选择学校" }
        assertEquals(0, EditInfoHandlers.profile(me("13900000212")).schoolId)
        assertFalse(activity.isFinishing)
    }

    private fun features(activity: ProfessionActivity): RecyclerView {
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // The profession lists five features; the helper waits until all five are in the adapter.
        waitUntil("the features") { list.adapter!!.itemCount == 5 }
        return list
    }

    @Test
    fun professionFeaturesAreSaved() {
        val activity = openByBanner("13900000213", "Professional", ProfessionActivity::class.java)
        val list = features(activity)
        tap(item(list, 0))
        tap(item(list, 2))
        // The counter shows the number chosen against the maximum of 3.
        assertEquals("我的特征 已选 2/3", activity.findViewById<TextView>(R.id.tv_feature_count).text.toString())
        save(activity)
        val profile = EditInfoHandlers.profile(me("13900000213"))
        // Rows 0 and 2 are saved as Diligent and Humor, in list order.
        waitUntil("the features saved") { profile.features == listOf("Diligent", "Humor") && activity.isFinishing }
    }

    @Test
    fun refusesMoreFeaturesThanTheMost() {
        val activity = openByBanner("13900000214", "Professional", ProfessionActivity::class.java)
        val list = features(activity)
        (0..3).forEach { tap(item(list, it)) }
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "最多可选择3个特征" }
        assertFalse(item(list, 3).isSelected)
        assertEquals("我的特征 已选 3/3", activity.findViewById<TextView>(R.id.tv_feature_count).text.toString())
    }

    @Test
    fun birthdayIsSavedFromTheWheels() {
        // The birthday is seeded before the screen opens, so the wheels start on it.
        val activity = openByBanner("13900000215", "Birthday", UpdateBirthdayActivity::class.java) { it.birthday = "1990-05-01" }
        val frame = activity.findViewById<View>(R.id.frame)
        waitUntil("the wheels") { LinkTargetFlow.wheels(frame).isNotEmpty() }
        val age = activity.findViewById<TextView>(R.id.tv_age)
        // The expected age is computed with the same TimeUtils call, so the test does not depend
        // on today's date.
        assertEquals("${TimeUtils.getAgeByDate(TimeUtils.string2Date("yyyy-MM-dd", "1990-05-01")!!)}岁", age.text.toString())
        // Only the first wheel is turned, to 1992; month and day stay as seeded, giving
        // 1992-05-01.
        LinkTargetFlow.turn(LinkTargetFlow.wheels(frame)[0], 1992)
        tap(frame.findViewById(R.id.tv_certain))
        waitUntil("the birthday saved") { me("13900000215").birthday == "1992-05-01" && activity.isFinishing }
    }

    @Test
    fun theAgeCountsTheBirthdayOfALeapYearOnItsDate() {
        val today = java.time.LocalDate.now()
        // drop(4) removes the year digits from a yyyy-MM-dd string and keeps -MM-dd. The birthday
        // is therefore today's month and day in 2000, a leap year, and the age must be counted as
        // reached today.
        val birthday = "2000" + today.toString().drop(4)
        val activity = openByBanner("13900000218", "Birthday", UpdateBirthdayActivity::class.java) { it.birthday = birthday }
        waitUntil("the wheels") { LinkTargetFlow.wheels(activity.findViewById(R.id.frame)).isNotEmpty() }
        assertEquals("${today.year - 2000}岁", activity.findViewById<TextView>(R.id.tv_age).text.toString())
    }

    private fun openHomeTown(mobile: String): HomeTownActivity {
        // The hometown id is seeded before the screen opens; the wait below checks that it loaded
        // as 浙江/宁波.
        val activity = openByBanner(mobile, "HomeTown", HomeTownActivity::class.java) { it.homeTownId = 3302 }
        waitUntil("my hometown") { activity.findViewById<TextView>(R.id.tv_city).text.toString() == "浙江/宁波" }
        return activity
    }

    /** The entries of the hometown's foods, on the first culture page. */
    private fun cultureList(activity: HomeTownActivity): RecyclerView {
        // The fragment list is read again on each call, because the culture pages attach after the
        // activity opens.
        fun list() = activity.supportFragmentManager.fragments.filterIsInstance<HomeTownCircumFragment>()
            .firstOrNull { it.arguments?.getString("TYPE") == "Food" }?.view?.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil("the foods") { list()?.adapter?.itemCount == 3 }
        return list()!!
    }

    @Test
    fun hometownCultureIsChosenAndSaved() {
        val activity = openHomeTown("13900000216")
        val foods = cultureList(activity)
        // Row 1 of the foods is 年糕; choosing it adds one entry to the chosen list.
        tap(item(foods, 1))
        val chosen = activity.findViewById<RecyclerView>(R.id.recycler_view_mark)
        waitUntil("the entry chosen") { chosen.adapter!!.itemCount == 1 }
        assertEquals("年糕", item(chosen, 0).findViewById<TextView>(R.id.tv_content).text.toString())
        save(activity)
        // The saved marks for this user must be exactly the set containing id 6.
        waitUntil("the culture saved") { LinkTargetHandlers.marks[me("13900000216").userId] == setOf(6L) && activity.isFinishing }
    }

    @Test
    fun refusesMoreEntriesOfATypeThanTheMost() {
        val activity = openHomeTown("13900000217")
        val foods = cultureList(activity)
        (0..2).forEach { tap(item(foods, it)) }
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "美食最多可选2个" }
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.recycler_view_mark).adapter!!.itemCount)
    }
}
