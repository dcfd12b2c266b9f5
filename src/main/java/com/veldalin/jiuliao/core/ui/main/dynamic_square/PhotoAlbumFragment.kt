/*
 * Shows a three-column photo grid built from the home info in the activity-scoped
 * HomePageViewModel, listing picList first and then latestPostPic. Tapping a photo opens
 * ImageActivity at that position, with every item turned into a URL by StringHelper.getOssImgUrl.
 * The state pager view covers the grid when the list is empty or the info is null.
 */
package com.veldalin.jiuliao.core.ui.main.dynamic_square

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.veldalin.jiuliao.common.base.BaseFragment
import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.ui.image.ImageActivity
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.widgets.recycler.decoration.GridLayoutSpaceItemDecoration2
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.adapter.PhotoAdapter
import com.veldalin.jiuliao.core.viewmodel.HomePageViewModel
import kotlinx.android.synthetic.main.fragment_photo_album.*

//相册

class PhotoAlbumFragment : BaseFragment() {
    companion object {
        fun newInstance(): PhotoAlbumFragment {
            return PhotoAlbumFragment()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_photo_album
    private val mHomePageViewModel: HomePageViewModel by activityViewModels()
    // Kept in a field so that the observer can switch spanCount between the empty state and the
    // filled grid.
    private lateinit var gridLayoutManager: GridLayoutManager

    internal val mAdapter: PhotoAdapter by lazy {
        PhotoAdapter(R.layout.item_photo_album).apply {
            // The adapter's data is read when the tap happens, so the URL list matches the list
            // currently shown.
            setOnItemClickListener { _, _, position ->
                ImageActivity.start(requireActivity(), position, data.map {
                    StringHelper.getOssImgUrl(it)
                })
            }
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        rv_photos.adapter = mAdapter
        rv_photos.addItemDecoration(GridLayoutSpaceItemDecoration2(dp2px(8f)))
        gridLayoutManager = GridLayoutManager(context, 3)
        rv_photos.layoutManager = gridLayoutManager
        state_pager_view.setBackgroundColor(GlobalUtils.formatColor("#F5F7F9"))

        // Tied to viewLifecycleOwner, and each new value replaces the adapter's whole list.
        mHomePageViewModel.homeInfoBean.observe(viewLifecycleOwner) {
            it?.let { info ->
                val pics: ArrayList<String> = arrayListOf()
                // The order sets the positions: with 2 picList and 3 latestPostPic entries, the
                // profile pictures sit at positions 0 to 1 and the post pictures at 2 to 4.
                pics.addAll(info.picList)
                pics.addAll(info.latestPostPic)
                if (pics.isEmpty()) {
                    state_pager_view.show()
                    state_pager_view.showEmpty(false, 0, "暂无数据")
                    // A single span lets the empty view span the full width.
                    gridLayoutManager.spanCount = 1
                } else {
                    state_pager_view.hide()
                    state_pager_view.showSuccess()
                    gridLayoutManager.spanCount = 3
                }

                mAdapter.setNewInstance(pics)
            } ?: let {
                state_pager_view.show()
                state_pager_view.showError()
            }

        }
    }

}
