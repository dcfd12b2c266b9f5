/*
 * Lets the user compose and publish a post of text with images or a video, plus an optional topic
 * group, nearby place and real-person flag. initViews restores content from an intent extra or a
 * stored draft, wires the view models, and starts the once-a-day location permission flow;
 * initEvents binds the editor, emoji panel, chips and publish button. startPublish uploads any
 * media to OSS first and then hands a PublishStateForm to PublishViewModel, whose result observer
 * calls publishSuccess or publishFail. selectList is the media state shared by the adapter, the
 * draft logic and the upload code, and it is replaced whenever the picker returns. Leaving the
 * screen compares the current state with the stored draft to decide whether to offer saving it.
 */
package com.veldalin.jiuliao.core.ui.publish

import com.veldalin.jiuliao.common.utils.PictureImageEngine
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.Spannable
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.ViewModelLazy
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.core.PoiItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.effective.android.panel.PanelSwitchHelper
import com.effective.android.panel.interfaces.ContentScrollMeasurer
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.base.dialog.LoadingDialog
import com.veldalin.jiuliao.common.base.dialog.MyAlertDialog
import com.veldalin.jiuliao.common.bean.beans.CircleGroup
import com.veldalin.jiuliao.common.bean.beans.PublishDynamicCache
import com.veldalin.jiuliao.common.bean.beans.PublishDynamicResult
import com.veldalin.jiuliao.common.bean.forms.PublishStateForm
import com.veldalin.jiuliao.common.helper.StorageHelper
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.interfaces.EmojiInputListener
import com.veldalin.jiuliao.common.manager.aliyunoss.OssUpLoadManager
import com.veldalin.jiuliao.common.suger.*
import com.veldalin.jiuliao.common.utils.FileUtils
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.NetUtils
import com.veldalin.jiuliao.common.utils.StatusBarUtil
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.utils.bitmap.BitmapUtil
import com.veldalin.jiuliao.common.utils.permission.PermissionUtils
import com.veldalin.jiuliao.common.widgets.CusContentContainer
import com.veldalin.jiuliao.common.widgets.HeaderPageView
import com.veldalin.jiuliao.common.widgets.emotion.EmojiSpanBuilder
import com.veldalin.jiuliao.common.widgets.emotion.Emotion
import com.veldalin.jiuliao.common.widgets.emotion.PuclicChatPanelView
import com.veldalin.jiuliao.common.widgets.recycler.decoration.GridLayoutSpaceItemDecoration2
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.adapter.AddPictureAdapter
import com.veldalin.jiuliao.core.ui.dialog.ChooseLocationFragment
import com.veldalin.jiuliao.core.ui.dialog.ChoosePublishTypeFragment
import com.veldalin.jiuliao.core.ui.dialog.ChooseTopicFragment
import com.veldalin.jiuliao.core.viewmodel.GroupListViewModel
import com.veldalin.maplib.LocationBean
import com.veldalin.maplib.LocationService
import com.veldalin.maplib.MapListener
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.PictureFileUtils
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import java.io.File

class PublishStateActivity : BaseActivity() {


    override fun getLayoutId(): Int {
        return R.layout.activity_publish_state
    }

    /**
     * Without the coarse-location permission, the system prompt is requested at most once per day,
     * tracked through StorageHelper. On a later visit the same day, locationState becomes 1 and no
     * prompt or location attempt happens. With the permission already granted,
     * checkLocationPermission still runs, its request succeeds at once and location starts.
     */
    private fun checkLocationPermissionDayOnce() {
        if (PermissionUtils.checkSinglePermission(this, Manifest.permission.ACCESS_COARSE_LOCATION).not()) {
            //没有权限
            if (StorageHelper.getCheckLocationDay().not()) {
                //判断一天只请求一次
                StorageHelper.setCheckLocationDay()
                checkLocationPermission()
            } else {
                locationState = 1
            }
        } else {
            //直接获取定位
            checkLocationPermission()
        }
    }

    /**
     * Asks for coarse and fine location and records the outcome in locationState. Granted starts
     * location; a denial that can be asked again sets 1; a permanent denial sets 2. Both denials
     * reset the location row to its empty prompt.
     */
    fun checkLocationPermission() {
        PermissionUtils.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) { permission ->
            if (permission.granted) {
                logger.info("获取权限成功")
                startLocation()
            } else if (permission.shouldShowRequestPermissionRationale) {
                logger.info("获取定位被拒绝")
                //禁止，但没有选择“以后不再询问”，以后申请权限，会继续弹出提示
                locationState = 1
                showLocationUi()
            } else {
                logger.info("获取定位被永久拒绝")
                //禁止，并选择“以后不再询问”
                locationState = 2
                showLocationUi()
            }
            checkLocationCount++
        }
    }

    /**
     * Location updates stop whenever the screen is no longer visible, and onStart does not restart
     * them.
     */
    override fun onStop() {
        super.onStop()
        stopLocation()
    }

    /**
     * A null location shows the grey prompt with no background and no delete icon. Any text shows
     * in the accent colour on the topic-style background, with the delete icon, whose click clears
     * currentLocation again.
     */
    fun showLocationUi(location: String? = null) {
        if (location == null) {
            find<LinearLayout>(R.id.ll_add_location).setBackgroundResource(0)
            find<TextView>(R.id.tv_location).show()
            find<ImageView>(R.id.iv_location_delete).hide()
            find<TextView>(R.id.tv_location).setTextColor(GlobalUtils.getColor(R.color.black_999))
            find<TextView>(R.id.tv_location).text = "你在哪里？"
            return
        }
        find<LinearLayout>(R.id.ll_add_location).setBackgroundResource(R.drawable.bg_publish_topic)
        find<TextView>(R.id.tv_location).show()
        find<ImageView>(R.id.iv_location_delete).show()
        find<TextView>(R.id.tv_location).setTextColor(GlobalUtils.getColor(R.color.colorAccent_lib))
        find<TextView>(R.id.tv_location).text = location

    }


    /**
     * Assigned in initViews before checkLocationPermissionDayOnce runs, so startLocation and
     * stopLocation can use it from then on.
     */
    private lateinit var mLocationService: LocationService
    /**
     * The first non-null fix stops the service, stores originLatLng, shows the city and sets
     * locationState to 0. It also asks LocationQueryViewModel for nearby places, whose results
     * reach addLocationAdapter through the poiResultData1 observer. A null fix is ignored and the
     * service keeps running. A failure resets the row and sets locationState to 3.
     */
    private fun startLocation() {
        find<TextView>(R.id.tv_location).text = "定位中"
        mLocationService.registerListener(object : MapListener {
            override fun GetLocationSuccess(location: LocationBean?) {
                if (null != location) {
                    stopLocation()
                    originLatLng = location
                    showLocationUi(location.city)
                    //搜索下附近地理位置
                    mLocationQueryViewModel.queryLocationPre(originLatLng!!, this@PublishStateActivity)
                    locationState = 0
                }
            }

            override fun GetLocationFault(code: Int?) {
                showLocationUi()
                locationState = 3
            }

        })
        mLocationService.start()
    }

    /**
     * Stops the service and removes the listener, so a late callback from an earlier startLocation
     * can't update the row.
     */
    private fun stopLocation() {
        mLocationService.stop()
        mLocationService.unregisterListener() //注销掉监听

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The panel helper is built on the first onStart and reused after that; until then mHelper is
     * null and hideSoftInput does nothing.
     */
    override fun onStart() {
        super.onStart()
        if (mHelper == null) {
            mHelper = PanelSwitchHelper.Builder(this)
                    .addKeyboardStateListener(KeyboardStateSetup(this))
                    .addContentScrollMeasurer(ScrollContainerMeasurer())
                    .addPanelChangeListener(PanelChangeSetup(this))
                    .logTrack(false)
                    .build()
            mHelper?.setContentScrollOutsideEnable(true)
        }
    }

    companion object {
        /**
         * Shared by the text watcher and the emoji insert check, which both compare lengths
         * against it.
         */
        const val maxTextSize: Int = 1000       //内容最大字符数量
        /**
         * Evaluated once when the class is first loaded; saveDraft copies compressed images here
         * so the draft refers to its own files.
         */
        val DRAFT_PATH = FileUtils.getCachePath(CommonInit.instance.context) + "/pubDraft"
    }

    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }
    /**
     * Each view model is created on first access, which happens in initViewModel.
     */
    private val viewModel: PublishViewModel by ViewModelLazy(PublishViewModel::class, PublishViewModelStoreGetter(this), PublishViewModelFactoryGetter(this))
    private val mGroupListViewModel: GroupListViewModel by ViewModelLazy(GroupListViewModel::class, GroupListViewModelStoreGetter(this), GroupListViewModelFactoryGetter(this))
    private val mLocationQueryViewModel: LocationQueryViewModel by ViewModelLazy(LocationQueryViewModel::class, LocationQueryViewModelStoreGetter(this), LocationQueryViewModelFactoryGetter(this))

    /**
     * Current media selection; onActivityResult replaces the whole list with the picker's result
     * rather than adding to it.
     */
    private var selectList: MutableList<LocalMedia> = ArrayList()
    val adapter: AddPictureAdapter by lazy {
        AddPictureAdapter(this, onAddPicClickListener)
    }

    private val addTopicAdapter: BaseQuickAdapter<CircleGroup, BaseViewHolder> by lazy(AddTopicAdapterProvider)
    private val addLocationAdapter: BaseQuickAdapter<PoiItem, BaseViewHolder> by lazy(AddLocationAdapterProvider)

    private val dialog: MyAlertDialog by lazy {
        MyAlertDialog(this, true)
    }
    /**
     * The topic group attached to the post; its groupId goes into the form and the draft, and null
     * hides the topic row.
     */
    internal var currentGroup: CircleGroup? = null
    /**
     * Real-person flag, kept in drafts and forms as the strings "True" or "False" rather than a
     * boolean.
     */
    private var headRealPeople = false
    private var mEmojiPopupWindow: PopupWindow? = null
    private var mHelper: PanelSwitchHelper? = null
    private var mChoosePublishTypeFragment: ChoosePublishTypeFragment? = null
    private var chooseTopicFragment: ChooseTopicFragment? = null

    private val mChooseListener: ChooseTopicFragment.ChooseListener by lazy(ChooseListenerProvider(this))

    private val mChooseTypeListener: ChoosePublishTypeFragment.ChooseListener by lazy(ChooseTypeListenerProvider(this))

    val mChooseLocationListener: ChooseLocationFragment.ChooseListener by lazy(ChooseLocationListenerProvider(this))
    var mChooseLocationFragment: ChooseLocationFragment? = null

    /**
     * Set only when content came from StorageHelper's stored draft, not from the intent extra;
     * onBackPressed compares against it.
     */
    var mDraft: PublishDynamicCache? = null //草稿
    /**
     * -1 before any attempt, 0 after a successful fix, 1 when denied but askable again or already
     * asked today, 2 when permanently denied, 3 when locating failed.
     */
    var locationState = -1
    var originLatLng: LocationBean? = null
    private var checkLocationCount = 0

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // The header gets a top margin equal to the status bar height, so it sits below the
        // transparent status bar.
        StatusBarUtil.setTransparent(this)
        (find<HeaderPageView>(R.id.header_page).layoutParams as LinearLayout.LayoutParams).topMargin =
                StatusBarUtil.getStatusBarHeight(this)
        find<HeaderPageView>(R.id.header_page).background = null
        initViewModel()
        find<HeaderPageView>(R.id.header_page).initHeaderView(0, "发布动态", null, null)
        find<HeaderPageView>(R.id.header_page).imageViewBack.onClickNew {
            onBackPressed()
        }
        // Stays disabled until media is chosen or text is entered.
        find<TextView>(R.id.tv_publish).isEnabled = false
        // Three-column grid for the picture thumbnails, with a 10dp spacing decoration.
        var manager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)

        find<RecyclerView>(R.id.addPicListView).layoutManager = manager
        find<RecyclerView>(R.id.addPicListView).addItemDecoration(GridLayoutSpaceItemDecoration2(dp2px(this,
                10f)))

        adapter.setList(this.selectList)
        find<RecyclerView>(R.id.addPicListView).adapter = adapter
        find<RecyclerView>(R.id.addPicListView).setHasFixedSize(true)
        find<RecyclerView>(R.id.addPicListView).isNestedScrollingEnabled = false

        find<RecyclerView>(R.id.rv_topic).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        find<RecyclerView>(R.id.rv_topic).adapter = addTopicAdapter
        find<RecyclerView>(R.id.rv_locations).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        find<RecyclerView>(R.id.rv_locations).adapter = addLocationAdapter

        // Must be assigned before checkLocationPermissionDayOnce below, which may call
        // startLocation.
        mLocationService = LocationService(applicationContext)

        // A PublishDynamicCache passed in the "Publish_data" extra takes priority over the stored
        // draft. In that case mDraft stays null, so leaving with content always offers the save
        // prompt.
        val publishDynamicCache = intent?.extras?.getParcelable<Parcelable>("Publish_data") as? PublishDynamicCache
        if (publishDynamicCache != null) {

            var group_name: String? = publishDynamicCache.groupName
            var group_id: Long? = publishDynamicCache.groupId
            // A group is restored only when both id and name are present; otherwise the topic row
            // stays as it was.
            if (null != group_id && group_name != null) {
                currentGroup = CircleGroup(groupId = group_id, groupName = group_name)
                setCircleStatus()
            }

            headRealPeople = publishDynamicCache.realHead == "True"
            find<ImageView>(R.id.iv_mark_real).isSelected = headRealPeople

            find<EditText>(R.id.input_text).setText(publishDynamicCache.content)
            // Puts the cursor after the restored text.
            find<EditText>(R.id.input_text).setSelection(publishDynamicCache.content.length)

            selectList.addAll(publishDynamicCache.selectList)
            adapter.notifyDataSetChanged()
            checkoutPublishEnable()
        } else {
            //有没有草稿呦？
            mDraft = StorageHelper.getPubStateCache()
            // Same restore steps as the extra branch, reading the stored draft instead; a missing
            // content or media list falls back to empty.
            if (mDraft != null) {

                var group_name: String? = mDraft?.groupName
                var group_id: Long? = mDraft?.groupId
                if (null != group_id && group_name != null) {
                    currentGroup = CircleGroup(groupId = group_id, groupName = group_name)
                    setCircleStatus()
                }

                headRealPeople = mDraft?.realHead == "True"
                find<ImageView>(R.id.iv_mark_real).isSelected = headRealPeople

                find<EditText>(R.id.input_text).setText(mDraft?.content)
                find<EditText>(R.id.input_text).setSelection(mDraft?.content?.length ?: 0)

                selectList.addAll(mDraft?.selectList ?: listOf())
                adapter.notifyDataSetChanged()
                checkoutPublishEnable()
            }
        }
        // Location and topic loading start only after the UI and any restored content are in
        // place.
        checkLocationPermissionDayOnce()
        mGroupListViewModel.queryList()
    }

    /**
     * Each observer is tied to this activity's lifecycle. The publish result goes to
     * publishSuccess or publishFail, a successful group list fills the topic chips, and
     * nearby-place results fill the location chips.
     */
    private fun initViewModel() {
        viewModel.publisStateResult.observe(this, Observer {
            if (it.isSuccess()) {
                publishSuccess(it.requireT())
            } else {
                publishFail()
            }
        })

        mGroupListViewModel.groupList.observe(this, Observer {
            if (it.isSuccess()) {
                addTopicAdapter.setNewInstance(it.requireT().list)
            }
        })

        mLocationQueryViewModel.poiResultData1.observe(this, Observer {
            logger.info("$it")
            addLocationAdapter.setNewInstance(it)
        })
    }

    /**
     * 检查动态发布按钮是否可以显示
     */
    private fun checkoutPublishEnable() {
        // Selected media or text enables publishing; an empty post can't be sent.
        find<TextView>(R.id.tv_publish).isEnabled = selectList.isNotEmpty() || find<EditText>(R.id.input_text).text.isNotBlank()
    }

    /**
     * Shows the topic row with the group name when a group is chosen and hides it otherwise.
     */
    fun setCircleStatus() {
        if (null != currentGroup) {
            find<TextView>(R.id.tv_topic_title).text = currentGroup?.groupName
            find<LinearLayout>(R.id.ll_add_topic).show()
        } else {
            find<LinearLayout>(R.id.ll_add_topic).hide()
        }
    }

    /**
     * With no media and empty text, the stored draft is removed and the screen closes. Otherwise
     * the state is compared with mDraft: group id, text, real-person flag and media must all match
     * for the screen to close without asking. With no mDraft the prompt always appears.
     */
    override fun onBackPressed() {
        hideSoftInput()
        if (selectList.size > 0 || find<EditText>(R.id.input_text).text.toString().isNotEmpty()) {
            var isSame = false//通过判断是否前后都是一样的，就不需要提示保存为草稿
            with(mDraft) {
                if (this != null) {
                    isSame = true
                    isSame = when {
                        groupId != currentGroup?.groupId -> false
                        content != find<EditText>(R.id.input_text).text.toString() -> false
                        realHead != if (headRealPeople) "True" else "False" -> false
                        else -> {
                            // Media match when the sizes are equal and every draft item is in the
                            // current list. For example, draft [A, B] against current [B, A]
                            // counts as the same, while [A, B] against [A, C] does not.
                            var allContained = mDraft!!.selectList.size == this@PublishStateActivity.selectList.size
                            for (i in mDraft!!.selectList) {
                                if (!this@PublishStateActivity.selectList.contains(i)) {
                                    allContained = false
                                    break
                                }
                            }
                            allContained
                        }
                    }
                }
            }
            if (isSame) {
                finish()
            } else {
                // One callback removes the stored draft and the other saves the current state;
                // both close the screen.
                dialog.showAlertWithOKAndCancel("是否保存草稿？", MyAlertDialog.MyDialogCallback({
                    clearDraft()
                    finish()
                }, {
                    saveDraft()
                    finish()
                }), okText = "保存", noText = "不保存")
            }
        } else {
            clearDraft()
            finish()
        }
    }

    /**
     * 保存草稿
     */
    private fun saveDraft() {
        // Builds a fresh cache from the editor text, the topic and the real-person flag; media are
        // added only when any are selected.
        val publishDynamicCache = PublishDynamicCache()
        publishDynamicCache.content = find<EditText>(R.id.input_text).text.toString()
        publishDynamicCache.groupName = currentGroup?.groupName
        publishDynamicCache.groupId = currentGroup?.groupId
        publishDynamicCache.realHead = if (headRealPeople) "True" else "False"
        if (selectList.isNotEmpty()) {
            //压缩后的照片复制到草稿
            val draftDir = FileUtils.createFileDir(DRAFT_PATH) ?: return
            // Only compressed items whose file exists are copied, and a file already inside
            // DRAFT_PATH is skipped, so saving a restored draft again copies nothing. compressPath
            // is rewritten on the LocalMedia objects themselves, so selectList points at the
            // copies afterwards.
            selectList.filter { it.isCompressed }.forEach {
                val temp = File(it.compressPath)
                if (temp.exists() && temp.parent != DRAFT_PATH) {
                    FileUtils.copyFileToDirectory(temp, draftDir)
                    it.compressPath = "$DRAFT_PATH/${temp.name}"
                }
            }
            publishDynamicCache.selectList = selectList
        }
        // Overwrites any earlier stored draft.
        StorageHelper.setPubStateCache(publishDynamicCache)
    }

    /**
     * 清除草稿
     */
    private fun clearDraft() {
        StorageHelper.removePubStateCache()
    }

    override fun initEvents(rootView: View) {
        find<HeaderPageView>(R.id.header_page).imageViewBack.onClickNew {
            onBackPressed()
        }
        // Returns false so the touch still reaches the list and container for scrolling; the
        // listener only collapses the input panel on the first touch.
        val listener = object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    logger.info("触摸隐藏")
                    hideSoftInput()
                }
                return false
            }
        }
        find<RecyclerView>(R.id.addPicListView).setOnTouchListener(listener)
        find<CusContentContainer>(R.id.content_view).setOnTouchListener(listener)
        // Without a network connection, nothing is disabled or sent. Otherwise the button stays
        // disabled until publishSuccess or publishFail enables it again, which blocks a second
        // submit during upload.
        find<TextView>(R.id.tv_publish).onClickNew {
            //  发布
            if (!NetUtils.isNetConnected()) {
                ToastUtils.show(resources.getString(R.string.upload_no_network))
                return@onClickNew
            }
            find<TextView>(R.id.tv_publish).isEnabled = false
            startPublish()
        }

        adapter.setOnItemClickListener(object : AddPictureAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View) {
                // Only images open the external preview, starting at the tapped position over the
                // whole selectList.
                if (selectList.size > 0) {
                    hideSoftInput()
                    val media = selectList[position]
                    // Only an image opens the preview; a tap on any other item does nothing.
                    when {
                        PictureMimeType.isHasImage(media.mimeType) -> PictureSelector.create(this@PublishStateActivity).themeStyle(R.style.picture_me_style_multi).imageEngine(PictureImageEngine(0, 0)).openExternalPreview(position, selectList)

                    }
                }
            }

            // The item itself is removed by the adapter; here the panel closes and the button
            // state is recomputed.
            override fun onItemDeleteClick(position: Int) {
                hideSoftInput()
                checkoutPublishEnable()
            }
        })
        find<EditText>(R.id.input_text).addTextChangedListener(object : TextWatcher {
            // temp holds the latest full text from onTextChanged, so afterTextChanged can check
            // its length.
            private var temp: CharSequence? = null
            private var selectionStart = 0
            private var selectionEnd = 0

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                temp = s
            }

            override fun afterTextChanged(s: Editable) {
                selectionStart = find<EditText>(R.id.input_text).getSelectionStart()
                selectionEnd = find<EditText>(R.id.input_text).getSelectionEnd()
                // When the text passes maxTextSize, the characters from one before the selection
                // start up to the selection end are removed, and the text is set again. For
                // example, a 1001st character typed with the cursor at 1001 removes index 1000 and
                // leaves 1000 characters.
                if (temp != null && temp!!.length > maxTextSize) {
                    ToastUtils.show2(getString(R.string.state_out_of_range2))
                    s.delete(selectionStart - 1, selectionEnd)
                    val tempSelection = selectionEnd
                    find<EditText>(R.id.input_text).setText(s)
                    find<EditText>(R.id.input_text).setSelection(tempSelection)
                }
                checkoutPublishEnable()
            }
        })
        find<PuclicChatPanelView>(R.id.panel_emotion).setMListener(object : EmojiInputListener {
            override fun onClick(type: String, emotion: Emotion) {
                // The limit is checked against the raw emoji text before it becomes a span. With
                // 998 characters in the box, an emoji whose text is 4 characters long is rejected,
                // because 998 + 4 = 1002 > 1000.
                if (find<EditText>(R.id.input_text).text.length + emotion.text.length > maxTextSize) {
                    ToastUtils.show2(getString(R.string.state_out_of_range2))
                    return
                }
                val start = find<EditText>(R.id.input_text).selectionStart
                val editable = find<EditText>(R.id.input_text).editableText
                // The emoji is inserted at the cursor as a span built from its text, so the
                // editor's length grows by that text's length.
                val spannable = EmojiSpanBuilder.buildEmotionSpannable(this@PublishStateActivity, emotion.text)
                editable.insert(start, spannable)
            }

            // A long press shows an enlarged preview popup, and lifting the finger dismisses it.
            override fun onLongClick(type: String, view: View, emotion: Emotion) {
                showEmojiSuspend(type, view, emotion)
            }

            override fun onActionUp() {
                mEmojiPopupWindow?.dismiss()
            }

            // Deletion goes through deleteInputEmoji, which acts like a backspace key.
            override fun onClickDelete() {
                deleteInputEmoji()
            }

            override fun showPrivilegeFragment(code: String) {
            }
        })
        find<LinearLayout>(R.id.ll_topic).onClickNew {
            // The topic sheet is created once and reused; its listener is set again before each
            // show.
            chooseTopicFragment = chooseTopicFragment ?: ChooseTopicFragment()
            chooseTopicFragment?.mChooseListener = mChooseListener
            chooseTopicFragment?.show(this@PublishStateActivity, "ChooseTopicFragment")
        }

        find<ConstraintLayout>(R.id.ll_location).onClickNew(LocationClickHandler(this))

        // Toggles the real-person flag from the icon's selected state and shows a reminder toast
        // when it is turned on.
        find<LinearLayout>(R.id.ll_mark_real).onClickNew {
            find<ImageView>(R.id.iv_mark_real).isSelected = !find<ImageView>(R.id.iv_mark_real).isSelected
            headRealPeople = find<ImageView>(R.id.iv_mark_real).isSelected
            if (headRealPeople) {
                ToastUtils.show("开启成功，请确保已完成真人认证")
            }
        }

        find<ImageView>(R.id.iv_mark_real_help).onClickNew(PublishRealTipsClickHandler(this))

        find<ImageView>(R.id.iv_topic_delete).onClickNew {
            currentGroup = null
            setCircleStatus()
        }

        find<ImageView>(R.id.iv_location_delete).onClickNew {
            currentLocation = null
            showLocationUi(null)
        }

        // A tap sets currentGroup to the tapped group; an index with no item gives null, which
        // hides the topic row.
        addTopicAdapter.onAdapterClickNew { adapter, view, index ->
            val groupBean = addTopicAdapter.getItemOrNull(index) as? CircleGroup
            currentGroup = groupBean
            setCircleStatus()


        }

        // A tapped place becomes currentLocation and its title is shown; startPublish later reads
        // its city, title and coordinates.
        addLocationAdapter.onAdapterClickNew { adapter, view, index ->
            val bean = addLocationAdapter.getItemOrNull(index) as? PoiItem
            if (null != bean) {
                currentLocation = bean
                showLocationUi(bean.title)
            }


        }

        find<EditText>(R.id.input_text).setOnTouchListener(DisallowInterceptTouchListener)

    }

    /**
     * Does nothing if a preview is already showing or if the type is not "NORMAL", which is the
     * only type that builds a view.
     */
    private fun showEmojiSuspend(type: String, view: View, emotion: Emotion) {
        if (mEmojiPopupWindow?.isShowing == true) {
            return
        }
        val l = IntArray(2)
        view.getLocationOnScreen(l)

        val text = emotion.text
        var contentView: View? = null
        var x = 0
        var y = 0
        when (type) {
            "NORMAL" -> {
                contentView = LayoutInflater.from(this).inflate(R.layout.fragment_normal_emoji_suspend, null)
                mEmojiPopupWindow = PopupWindow(contentView, dip(50), dip(76))
                val drawable: Drawable? = GlobalUtils.getDrawable(R.drawable.bg_emoji_suspend)
                mEmojiPopupWindow?.setBackgroundDrawable(drawable)
                // The 50dp-wide popup is centred horizontally over the key: for a key 40dp wide, x
                // is the key's left edge minus 5dp. Vertically it starts about 76 - 10 - 13 = 53dp
                // above the key's top.
                x = (l[0] + (view.width - dip(50)) / 2)
                y = (l[1] + -dip(76 - 10) + dip(13))
                contentView.findViewById<ImageView>(R.id.iv_emoji)?.setImageResource(emotion.drawableRes)
            }
        }
        if (contentView == null) {
            return
        }
        // The label is the text between the first "[" and the first "]", so an emoji text "[abc]"
        // shows "abc"; the text is expected to contain both brackets.
        val emojiCode = text.substring(text.indexOf("[") + 1, text.indexOf("]"))
        contentView.findViewById<TextView>(R.id.tv_emoji)?.setText(emojiCode)
        mEmojiPopupWindow?.isOutsideTouchable = false
        mEmojiPopupWindow?.showAtLocation(view, Gravity.TOP or Gravity.LEFT, x, y)
    }

    /**
     * Sends a DEL key down and up straight to the editor, so deletion follows the editor's own
     * backspace handling.
     */
    private fun deleteInputEmoji() {
        val event1 = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
        val event2 = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)
        find<EditText>(R.id.input_text).onKeyDown(KeyEvent.KEYCODE_DEL, event1)
        find<EditText>(R.id.input_text).onKeyUp(KeyEvent.KEYCODE_DEL, event2)
    }

    /**
     * 关闭键盘
     */
    private fun hideSoftInput() {
        // Before onStart builds the helper, this does nothing.
        mHelper?.resetState()
    }


    /**
     * Chosen nearby place; while it is null, the post is sent without city, place or coordinates.
     */
    internal var currentLocation: PoiItem? = null


    /**
     * Builds the upload path list and the form, then either uploads media first or publishes the
     * form directly when there are no media.
     */
    private fun startPublish() {
        val publishPathList = ArrayList<String>()
        // Becomes 1 if any item is a video; in that case only the first path is uploaded, as a
        // video.
        var mediaType = 0//0普通图片 1视频
        selectList.forEachIndexed { _, it ->

            val pictureType = it.mimeType
            // GIFs and videos are sent from the original path; other images use the compressed
            // file when one exists, else the original.
            if (PictureMimeType.isGif(pictureType)
                    || PictureMimeType.isHasVideo(pictureType)) {
                //gif和视频上传原图就可以
                publishPathList.add(it.path)
            } else {
                if (it.compressPath.isNullOrEmpty()) {
                    publishPathList.add(it.path)
                } else {
                    publishPathList.add(it.compressPath)
                }
            }
            if (PictureMimeType.isHasVideo(pictureType)) {
                mediaType = 1
            }
        }
        val form = PublishStateForm().apply {
            this.content = find<EditText>(R.id.input_text).text.toString()
            this.headRealPeople = if (this@PublishStateActivity.headRealPeople) "True" else "False"
            // Location fields are filled only when a place was chosen; the rough fix in
            // originLatLng is not sent.
            if (null != currentLocation) {
                this.city = currentLocation?.cityName
                this.location = currentLocation?.title
                this.lat = currentLocation?.latLonPoint?.latitude
                this.lng = currentLocation?.latLonPoint?.longitude

            }
            this.groupId = this@PublishStateActivity.currentGroup?.groupId
        }

        //先上传图片
        if (publishPathList.isNotEmpty()) {
            // The loading dialog is shown once here and closed in publishSuccess or publishFail.
            if (loadingDialog.isShowing.not()) loadingDialog.showDialog()

            if (mediaType != 0) {
                //视频上传
                val videoPath = publishPathList.first()
                // On code 1, the uploaded video URL, the cover image URL and "width,height" go
                // into the form before publishing; any other code ends in publishFail.
                OssUpLoadManager.uploadVideo(videoPath, "user/video",
                        "user/video",
                        object : OssUpLoadManager.VideoUploadCallback {

                            override fun onResult(code: Int, videoPath: String, imgPath: String, width: Int, height: Int) {
                                if (code == 1) {
                                    //上传成功
                                    form.videoCover = imgPath
                                    form.videoUrl = videoPath
                                    form.picSize = "$width,$height"
                                    viewModel.publishState(form)
                                } else {
                                    publishFail()
                                }
                            }

                            override fun onProgress(currentSize: Long, totalSize: Long) {
                            }
                        })
            } else {
                // Images are uploaded together. Code 1 with a non-empty URL list continues;
                // anything else ends in publishFail.
                OssUpLoadManager.uploadFiles(publishPathList, "social/post", { code, urls ->
                    if (code == 1) {
                        logger.info("结果的：" + urls)
                        if (urls == null || urls.isEmpty()) {
                            publishFail()
                        } else {
                            // URLs are matched to media by index, and an item without a matching
                            // URL gets a null ossUrl; publishSuccess later finds rejected pictures
                            // by this URL.
                            selectList.forEachIndexed { index, it ->
                                it.ossUrl = urls.getOrNull(index)
                            }
                            // Joins the URLs with commas, so three URLs a, b, c give "a,b,c".
                            val sBuilder = StringBuilder()
                            for (i: Int in urls.indices) {
                                if (i != urls.size - 1) {
                                    sBuilder.append(urls[i]).append(",")
                                } else {
                                    sBuilder.append(urls[i])
                                }
                            }

                            // A size is sent only for a single image. It uses the picker's width
                            // and height when both are non-zero, else the dimensions read from the
                            // local file, for example "1080,1920". With two or more images,
                            // picSize is left unset.
                            var size = ""
                            if (urls.size == 1) {
                                val media = selectList[0]
                                if (media.width != 0
                                        && media.height != 0) {
                                    size = "${media.width},${media.height}"
                                } else {
                                    val d = BitmapUtil.getImageWH(publishPathList[0])
                                    if (d != null && d.size >= 2) {
                                        size = "${d[0]},${d[1]}"
                                    }
                                }
                            }
                            logger.info("表单：" + sBuilder.toString() + "  宽高" + size)
                            form.pics = sBuilder.toString()
                            if (size.isNotBlank()) {
                                form.picSize = size
                            }
                            viewModel.publishState(form)
                        }
                    } else {
                        publishFail()
                    }
                })
            }
        } else {
            viewModel.publishState(form)
        }
    }

    /**
     * Re-enables the button and closes the loading dialog for both outcomes.
     */
    private fun publishSuccess(result: PublishDynamicResult) {
        find<TextView>(R.id.tv_publish).isEnabled = true
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
        // A true result sets RESULT_OK, closes the screen, then removes picker cache files and the
        // stored draft. A false result keeps the screen open and marks the rejected pictures and
        // text.
        if (result.result) {
            //提示成功
            setResult(Activity.RESULT_OK)
            hideSoftInput()
            finish() //直接退出
            clearPictureCache()
            ToastUtils.show(getString(R.string.publish_success))
        } else {
            //提示失败，限制发布
            ToastUtils.show2(result.message)
            result.failPicList
            //找出失败的图片，标注
            selectList.forEach {
                // Matching uses the ossUrl set during upload; marked items are redrawn by the
                // notifyDataSetChanged below.
                if (result.failPicList.contains(it.ossUrl)) {
                    it.isFail = true
                }
            }
            adapter.notifyDataSetChanged()
            //提示用户文本违规
            renderFailTextSpan(result.failText)
        }

    }

    /**
     * 渲染出错的文本，标红
     */
    fun renderFailTextSpan(failText: List<String>) {
        // Rebuilds the editor text with emoji spans and colours each rejected phrase red. Only the
        // first case-insensitive match of each phrase is coloured: for content "Hello World" and
        // phrase "world", characters 6 to 11 turn red. Phrases that aren't found are skipped.
        val content = find<EditText>(R.id.input_text).text.toString()
        //找到对应的内容，渲染标红
        val spannableString = EmojiSpanBuilder.buildEmotionSpannable(this, content)

        failText.forEach {
            val start = content.indexOf(it, 0, true)
            val end = start + it.length
            if (start != -1) {
                val red = Color.parseColor("#FF3F3F")
                spannableString.setSpan(ForegroundColorSpan(red), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        find<EditText>(R.id.input_text).setText(spannableString)
    }

    /**
     * Re-enables the button, closes the loading dialog and shows a failure toast; the text and
     * selection stay so the user can retry.
     */
    private fun publishFail() {
        find<TextView>(R.id.tv_publish).isEnabled = true
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
        ToastUtils.show(getString(R.string.publish_state_fail))
    }


    /**
     * 清除缓存
     */
    private fun clearPictureCache() {
        val mContext = this
        // The picker's cache is cleared only with write-storage permission; the stored draft is
        // removed either way.
        if (PermissionUtils.checkSinglePermission(mContext,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PictureFileUtils.deleteAllCacheDirFile(mContext)
        }
        clearDraft()
    }


    /**
     * @description 图片回调方法
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data  返回数据
     *
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 188 matches the forResult code used in goToPictureSelectPager; other requests and
        // cancelled picks are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            // 图片选择结果回调
            selectList = PictureSelector.obtainMultipleResult(data)
            for (localMedia: LocalMedia in selectList) {
                Log.i("图片-----》", localMedia.path)
            }
            adapter.setList(selectList)
            adapter.notifyDataSetChanged()
            checkoutPublishEnable()
        }
    }


    /**
     * Passed to goToPictureSelectPager as the image limit; a value of 1 switches the image picker
     * to single selection.
     */
    var maxCount = 4    //允许的最大选择数量数量

    private val onAddPicClickListener = object : AddPictureAdapter.OnAddPicClickListener {

        override fun onAddPicClick() {
            hideSoftInput()
            // The type chooser appears while no type is picked or nothing is selected, so images
            // and video can be switched only while the list is empty.
            if (publishType == 0 || selectList.isEmpty()) {
                // The type sheet is created once and reused; its listener is set again before each
                // show.
                val fragment = mChoosePublishTypeFragment ?: ChoosePublishTypeFragment()
                mChoosePublishTypeFragment = fragment
                mChoosePublishTypeFragment?.mChooseListener = mChooseTypeListener
                mChoosePublishTypeFragment?.show(this@PublishStateActivity, "ChoosePublishTypeFragment")
            } else checkWritePermissions()

        }

    }

    /**
     * 1 图片（最多4张），2 视频（1个）
     */
    var publishType by MaxCountObservableProperty(this, 0)

    /**
     * 申请文件读写权限 并跳转图片选择器
     */
    fun checkWritePermissions() {
        // Only a granted storage permission opens the picker, with maxCount and the current
        // publishType; both kinds of denial only show a toast.
        PermissionUtils.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) { permission ->
            if (permission.granted) {
                //用户同意权限
                logger.info("获取权限成功")
                goToPictureSelectPager(maxCount, publishType)
            } else if (permission.shouldShowRequestPermissionRationale) {
                //禁止权限，但是没有勾选“不再询问”,以后申请权限，还会有弹窗
                ToastUtils.show("权限无法获取")
            } else {
                logger.info("获取权限被永久拒绝")
                ToastUtils.show("无法获取到相机/存储权限，请手动到设置中开启")

            }
        }
    }

    /**
     * 进入图片选择页面
     */
    private fun goToPictureSelectPager(max: Int, type: Int) {
        // Type 1 opens the image gallery, with single selection when max is 1 and otherwise
        // multi-selection from 1 to max. Type 2 opens a single-video gallery. Any other type opens
        // nothing.
        if (type == 1) {    //图片类型
            val mPictureSelectionModel = PictureSelector.create(this).
                    openGallery(PictureMimeType.ofImage()).imageEngine(PictureImageEngine(0, 0))

            if (max == 1) {
                mPictureSelectionModel.theme(R.style.picture_me_style_single)
                mPictureSelectionModel.selectionMode(1)

            } else {
                mPictureSelectionModel.minSelectNum(1)// 最小选择数量
                mPictureSelectionModel.maxSelectNum(max)
                mPictureSelectionModel.theme(R.style.picture_me_style_multi)
                mPictureSelectionModel.selectionMode(2)
            }
            mPictureSelectionModel.imageSpanCount(4)// 每行显示个数
                    .previewImage(true)// 是否可预览图片
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true) // 图片列表点击 缩放效果
                    .imageFormat(".png")// 拍照保存图片格式后缀
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(150, 150)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .isGif(false)// 是否显示gif
                    .previewEggs(true) // 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                    .minimumCompressSize(100) // 小于多少kb的图片不进行压缩
                    .selectionMedia(selectList)// 传入已选图片
                    .forResult(188)//结果回调onActivityResult code
        } else if (type == 2) { //视频
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofVideo())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_me_style_single)// 主题样式设置 具体参考 values/styles
                    .imageEngine(PictureImageEngine(0, 0))
                    .maxSelectNum(1)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(1)// 单选
                    .previewVideo(true)// 是否可预览视频 true or false
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .compress(true)
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(150, 150)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .previewEggs(true) // 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                    .minimumCompressSize(100) // 小于多少kb的图片不进行压缩
                    .recordVideoSecond(15)//视频录制秒数
                    .videoMinSecond(5)//显示的视频最短秒数
                    .videoMaxSecond(60)//显示的视频最长秒数
                    .selectionMedia(selectList)// 传入已选视频
                    .forResult(188)//结果回调onActivityResult code

        }
    }

    /**
     * Returns true; initViews sets up the transparent status bar and the header margin itself.
     */
    override fun isNeedStatusSelf(): Boolean {
        return true
    }
}
