/*
 * Exercises the home tab's lists, one-tap chat-up and age filter, and the routes from the headline
 * ticker and a mine-tab banner, all against data in BackendStandIn.store. setUp signs in with a
 * fixed phone number, clears my saved search range, and registers a newcomer placed just beside
 * me, so every list has a known newest and nearest user to look for. Fragments are hosted either
 * alone in a bare AppCompatActivity through host(), or inside MainActivity reached by its route.
 * row() and names() read only the RecyclerView children that are laid out. tearDown releases
 * OrderDialogManager and empties the mine ads that some tests fill.
 */
package com.veldalin.jiuliao.home

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.backend.Ad
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.backend.HeadlineHandlers
import com.veldalin.jiuliao.backend.User
import com.veldalin.jiuliao.common.bean.beans.PagerTab
import com.veldalin.jiuliao.common.manager.OrderDialogManager
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.main.dynamic_square.DynamicDetailActivity
import com.veldalin.jiuliao.core.ui.homepage.HomePageActivity
import com.veldalin.jiuliao.core.ui.main.eldhome.EldHomeTabFragmentNew
import com.veldalin.jiuliao.core.ui.main.eldhome.HomeEldFragment
import com.veldalin.jiuliao.core.ui.main.eldhome.PAHomeEldFragment
import com.veldalin.jiuliao.core.ui.main.eldhome.RecommendTabActivity
import com.veldalin.jiuliao.core.ui.main.eldhome.RecommendTabFragment
import com.veldalin.jiuliao.start.StartFlow
import com.veldalin.jiuliao.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The home tab as the main page hosts it (PA: PAHomeEldFragment with its nearby and online
 * lists; the recommend tab; BA: HomeEldFragment on the main route, with its headline ticker):
 * users from the backend stand-in, and one-tap chat-up on a row; the video dating page
 * (/core/activity/RecommendTabActivity) from a banner of the mine tab.
 */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {

    private lateinit var me: User
    private lateinit var newcomer: User

    @Before
    fun setUp() {
        StartFlow.prepare()
        // Signs in by phone number and fetches the matching store record; tests read and change
        // its beans and position directly.
        me = BackendStandIn.store.user(StartFlow.signIn("13800000003").userId)
        // Removing my saved range makes the filter open with its defaults, which the filter test
        // expects to show 18 as the minimum.
        BackendStandIn.store.searchConfig.remove(me.userId)
        // A user who registers during the run, right beside me (nearer than those made before).
        val store = BackendStandIn.store
        // The phone number is built from the current user count padded to four digits; for
        // example, 12 users give the suffix 0012.
        newcomer = store.newUser("1390000${store.users.size.toString().padStart(4, '0')}").apply {
            // The nickname ends in the last two digits of the id; for example, id 10017 gives 17.
            nickname = "云朵${userId % 100}"
            // Female with a complete registration, the same two fields the nearby test uses to
            // decide who may be listed to me.
            sex = "Female"
            birthday = "1999-05-01"
            regComplete = true
            // The latitude offset is 1/userId degrees, about 0.0001 for an id near 10000, and the
            // longitude is unchanged.
            lat = me.lat + 1.0 / userId
            lon = me.lon
        }
    }

    @After
    fun tearDown() {
        // OrderDialogManager and the store's mine ads outlive a single test, so both are reset
        // here before the next one runs.
        OrderDialogManager.release()
        BackendStandIn.store.mineAds.clear()
    }

    /**
     * Set by host(). The chat-up and filter tests look up their dialog fragments in this
     * activity's fragment manager.
     */
    private lateinit var activity: AppCompatActivity

    private fun host(fragment: Fragment): AppCompatActivity {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The AppCompat theme is set before setup() so the activity has one when it builds its
        // views. commitNow then adds the fragment synchronously, so its view exists when host()
        // returns.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        controller.setup()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        activity = controller.get()
        return activity
    }

    /**
     * Every list page here, whatever its tab, keeps its users in a RecyclerView with the id
     * authorList.
     */
    private fun list(page: Fragment): RecyclerView = page.requireView().findViewById(R.id.authorList)

    /** The row of the list that shows [name] in [nameId], once it is on screen. */
    private fun row(page: Fragment, nameId: Int, name: String): View {
        var found: View? = null
        StartFlow.waitUntil("$name in the list") {
            val rv = list(page)
            // Only laid-out children are searched, so a user scrolled off screen is never found.
            // The wait retries until the adapter's data arrives and binds.
            found = (0 until rv.childCount).map { rv.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(nameId)?.text?.toString() == name }
            found != null
        }
        return found!!
    }

    private fun names(page: Fragment, nameId: Int): List<String> {
        val rv = list(page)
        // Cells without the name view are skipped by mapNotNull, so other row types add no
        // entries.
        return (0 until rv.childCount).mapNotNull { rv.getChildAt(it).findViewById<TextView>(nameId)?.text?.toString() }
    }

    private fun home(): PAHomeEldFragment {
        val home = PAHomeEldFragment.newInstance()
        host(home)
        // The tabs render only after their configuration loads, so the first page is awaited in
        // two steps: tabs first, then page 0's view.
        StartFlow.waitUntil("the tabs") { home.hasRenderTab }
        StartFlow.waitUntil("the first tab") { home.getFragment(0)?.view != null }
        return home
    }

    @Test
    fun nearbyAndOnlineTabsListUsersFromTheBackend() {
        val home = home()
        val nearby = home.getFragment(0)!!
        row(nearby, R.id.tv_nick_name, newcomer.nickname)
        // Only the other sex is listed to me.
        val others = BackendStandIn.store.users.values.filter { it.sex == "Female" && it.regComplete }.map { it.nickname }
        // Every visible name must belong to a female user with a complete registration; only
        // nicknames are compared.
        assertTrue(names(nearby, R.id.tv_nick_name).all { it in others })

        // RecentUser is the type code of the online tab, which then appears as page 1.
        home.switchToTab("RecentUser")
        StartFlow.waitUntil("the online tab") { home.getFragment(1)?.view != null }
        val online = home.getFragment(1)!!
        row(online, R.id.tv_nick_name, newcomer.nickname)
        // Newest first: the user who registered last heads the list.
        assertEquals(newcomer.nickname, names(online, R.id.tv_nick_name).first())
    }

    @Test
    fun baHomeTabListsUsersAndACellOpensTheirPage() {
        // The BA tests route to the main activity and pick the home tab through its
        // view_make_friends button, instead of hosting the fragment alone.
        ARouter.getInstance().build("/app/activity/MAIN_ACTIVITY").navigation()
        val main = StartFlow.follow(MainActivity::class.java)
        StartFlow.tap(main.findViewById(R.id.view_make_friends))
        var tab: EldHomeTabFragmentNew? = null
        StartFlow.waitUntil("the home tab's first page") {
            // The page is nested two fragment managers deep: HomeEldFragment in the activity, then
            // its EldHomeTabFragmentNew pages. Only a page that already has a view counts.
            tab = main.supportFragmentManager.fragments.filterIsInstance<HomeEldFragment>().firstOrNull()
                ?.childFragmentManager?.fragments?.filterIsInstance<EldHomeTabFragmentNew>()?.firstOrNull { it.view != null }
            tab != null
        }
        // The first BA page must be the one with type code Recommend_HY.
        assertEquals("Recommend_HY", tab!!.currentTab?.typeCode)
        // BA shows the users as a grid of cells; a tap on one opens that user's page
        StartFlow.tap(row(tab!!, R.id.anchor_nickname, newcomer.nickname))
        val page = StartFlow.follow(HomePageActivity::class.java, main)
        StartFlow.waitUntil("her page") { newcomer.nickname in StartFlow.visibleTexts(page.window.decorView) }
    }

    @Test
    fun aPushedHeadlineRunsInTheTickerAndItsListOpensItsTarget() {
        ARouter.getInstance().build("/app/activity/MAIN_ACTIVITY").navigation()
        val main = StartFlow.follow(MainActivity::class.java)
        StartFlow.tap(main.findViewById(R.id.view_make_friends))
        var home: HomeEldFragment? = null
        StartFlow.waitUntil("the home tab") {
            home = main.supportFragmentManager.fragments.filterIsInstance<HomeEldFragment>().firstOrNull { it.view != null }
            home != null
        }
        // Server side: a headline about 青柠 that leads to post 2
        HeadlineHandlers.headline(10002L, "送出了 玫瑰x99", "PostDetail", "2")
        val ticker = home!!.requireView().findViewById<View>(R.id.headline_view)
        StartFlow.waitUntil("the ticker") { ticker.isShown && "青柠 送出了 玫瑰x99" in StartFlow.visibleTexts(ticker) }
        // Tapping the first message slot must open the headline list as a fragment tagged
        // HeadLineMsgListFragment in the main activity.
        StartFlow.tap(ticker.findViewById(R.id.message_container1))
        var list: RecyclerView? = null
        StartFlow.waitUntil("the headline list") {
            list = main.supportFragmentManager.findFragmentByTag("HeadLineMsgListFragment")?.view?.findViewById(R.id.mRecyclerView)
            list?.getChildAt(0)?.let { "青柠 送出了 玫瑰x99" in StartFlow.visibleTexts(it) } == true
        }
        assertTrue("a row, not the whole list", list!!.getChildAt(0).height < list!!.height)
        // Tapping the row must open the post's detail screen, which then loads and shows the
        // post's text.
        StartFlow.tap(list!!.getChildAt(0))
        val detail = StartFlow.follow(DynamicDetailActivity::class.java)
        StartFlow.waitUntil("the post") { "周末有人一起骑行吗" in StartFlow.visibleTexts(detail.window.decorView) }
    }

    @Test
    fun aVideoDatingBannerOpensTheRecommendPage() {
        // Gives the mine tab a banner of type VideoDating; tearDown clears it again.
        BackendStandIn.store.mineAds.add(Ad("", "VideoDating", "", "视频交友"))
        ARouter.getInstance().build("/app/activity/MAIN_ACTIVITY").navigation()
        val main = StartFlow.follow(MainActivity::class.java)
        StartFlow.tapMineBanner(main)
        val page = StartFlow.follow(RecommendTabActivity::class.java, main)
        // The recommend page is found among the activity's fragments by its type, then searched
        // for the newcomer.
        row(page.supportFragmentManager.fragments.first { it is RecommendTabFragment }, R.id.anchor_nickname, newcomer.nickname)
    }

    @Test
    fun recommendTabListsUsersFromTheBackend() {
        val page = RecommendTabFragment.newInstance(PagerTab("推荐", "Recommend"))
        host(page)
        row(page, R.id.anchor_nickname, newcomer.nickname)
        // The newest user heads the recommend list, as in the online tab.
        assertEquals(newcomer.nickname, names(page, R.id.anchor_nickname).first())
    }

    @Test
    fun oneTapChatUpGreetsAndOffersTheChat() {
        // The balance before the tap; the chat-up must take exactly chatUpPrice from it.
        val beans = me.beans
        val home = home()
        val nearby = home.getFragment(0)!!
        val row = row(nearby, R.id.tv_nick_name, newcomer.nickname)
        assertEquals("搭讪", row.findViewById<TextView>(R.id.tv_hello).text.toString())
        StartFlow.tap(row.findViewById(R.id.lav_hello))
        // The store records each chat-up as a (sender, receiver) pair of user ids.
        StartFlow.waitUntil("the chat-up") { (me.userId to newcomer.userId) in BackendStandIn.store.chatUps }
        assertEquals(beans - BackendStandIn.store.chatUpPrice, me.beans)
        // After a paid chat-up the home page shows a strike-up bar naming her, and the row's label
        // turns from 搭讪 to 聊天.
        val bar = home.requireView().findViewById<View>(R.id.ll_strike_up)
        StartFlow.waitUntil("the chat offer") { bar.visibility == View.VISIBLE }
        assertEquals(newcomer.nickname, home.requireView().findViewById<TextView>(R.id.tv_strike_up_name).text.toString())
        StartFlow.waitUntil("the row to turn to chat") {
            // this.row calls the helper, because the local val row hides it. The row is looked up
            // again because the list may rebind its views after the change.
            this.row(nearby, R.id.tv_nick_name, newcomer.nickname).findViewById<TextView>(R.id.tv_hello).text.toString() == "聊天"
        }
    }

    @Test
    fun chatUpWithTooFewBeansIsRefused() {
        // With zero beans the chat-up can't be paid.
        me.beans = 0
        val home = home()
        val nearby = home.getFragment(0)!!
        val row = row(nearby, R.id.tv_nick_name, newcomer.nickname)
        // The tap must lead to the recharge sheet. The wait below accepts either a route listed in
        // StartFlow.lostRoutes or a fragment of that tag in the host activity.
        StartFlow.tap(row.findViewById(R.id.lav_hello))
        // The app offers the quick recharge sheet instead.
        StartFlow.waitUntil("the recharge offer") {
            "/core/fragment/RechargeFastDialogFragment" in StartFlow.lostRoutes ||
                activity.supportFragmentManager.findFragmentByTag("RechargeFastDialogFragment") != null
        }
        // Nothing may have changed: no recorded pair, no charge, the strike-up bar hidden, and the
        // label still reading 搭讪.
        assertFalse((me.userId to newcomer.userId) in BackendStandIn.store.chatUps)
        assertEquals(0L, me.beans)
        assertEquals(View.GONE, home.requireView().findViewById<View>(R.id.ll_strike_up).visibility)
        assertEquals("搭讪", this.row(nearby, R.id.tv_nick_name, newcomer.nickname).findViewById<TextView>(R.id.tv_hello).text.toString())
    }

    @Test
    fun theFilterKeepsTheListInTheSavedAgeRange() {
        val home = home()
        val nearby = home.getFragment(0)!!
        row(nearby, R.id.tv_nick_name, newcomer.nickname)
        // The top icon opens NearbyFilterDialog in the host activity. The sheet counts as ready
        // once its minimum field shows 18, the value when no range is saved.
        StartFlow.tap(home.requireView().findViewById(R.id.iv_top_one))
        var sheet: View? = null
        StartFlow.waitUntil("the filter with my range") {
            sheet = activity.supportFragmentManager.findFragmentByTag("NearbyFilterDialog")?.view
            sheet?.findViewById<TextView>(R.id.et_min_age)?.text?.toString() == "18"
        }
        // The newcomer is 27: a range from 28 leaves her out and keeps 晚风 (28).
        sheet!!.findViewById<TextView>(R.id.et_min_age).text = "28"
        sheet!!.findViewById<TextView>(R.id.et_max_age).text = "60"
        StartFlow.tap(sheet!!.findViewById(R.id.tv_save))
        // The store keeps each user's saved range as a (min, max) pair, here 28 and 60.
        StartFlow.waitUntil("the range stored") { BackendStandIn.store.searchConfig[me.userId]?.toList() == listOf(28, 60) }
        StartFlow.waitUntil("the list refreshed") {
            // Polled until the nearby page reloads with the saved range.
            names(nearby, R.id.tv_nick_name).let { "晚风" in it && newcomer.nickname !in it }
        }
    }
}
