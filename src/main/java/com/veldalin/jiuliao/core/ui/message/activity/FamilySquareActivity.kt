/*
 * Hosts the family list fragment under a titled header, and runs a one-shot location lookup
 * whenever that list asks for one. The fragment shares FamilyParentViewModel with this activity.
 * Each emission on startLocation starts LocationService. The first success or failure then stops
 * the service, unregisters the listener and writes either a LocationCommonForm or null to
 * location.
 */
package com.veldalin.jiuliao.core.ui.message.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.bean.forms.LocationCommonForm
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.fragment.family.FamilyParentFragmentFactory
import com.veldalin.jiuliao.core.ui.message.viewmodel.FamilyParentViewModel
import com.veldalin.maplib.LocationBean
import com.veldalin.maplib.LocationService
import com.veldalin.maplib.MapListener
import kotlinx.android.synthetic.main.activity_family_square.*

/**
 * 家族广场，路由 /message/activity/FamilySquareActivity：承载家族列表 FamilyParentFragment，
 * 它的 FamilyParentViewModel（activityViewModels）属于本页；同城 Tab 要定位时由本页定位
 */
class FamilySquareActivity : BaseActivity() {

    private val mFamilyParentViewModel: FamilyParentViewModel by viewModels()

    private lateinit var mLocationService: LocationService

    override fun getLayoutId(): Int = R.layout.activity_family_square

    override fun setHeader() {
        header_page_view.initHeaderView(titleTxt = "家族广场")
        header_page_view.imageViewBack.onClickNew { finish() }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        mLocationService = LocationService(applicationContext)
        // Each emission registers a fresh listener and starts a new lookup.
        mFamilyParentViewModel.startLocation.observe(this, Observer { startLocation() })
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing fragment, so adding again would duplicate it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_family_container, FamilyParentFragmentFactory()).commit()
        }
    }

    /**
     * 定位一次，结果（失败为 null）交给家族列表
     */
    private fun startLocation() {
        mLocationService.registerListener(object : MapListener {
            override fun GetLocationSuccess(bean: LocationBean?) {
                // The service is stopped before the result is published, so each startLocation
                // yields one result.
                stopLocation()
                // A null bean is published as null, the same as a failure.
                mFamilyParentViewModel.location.value = bean?.let {
                    LocationCommonForm(it.latitude, it.longitude, it.province, it.city, it.district)
                }
            }

            override fun GetLocationFault(code: Int?) {
                stopLocation()
                mFamilyParentViewModel.location.value = null
            }
        })
        mLocationService.start()
    }

    private fun stopLocation() {
        mLocationService.stop()
        mLocationService.unregisterListener()
    }

    override fun onViewDestroy() {
        // Stops any lookup still running when the view goes away.
        stopLocation()
    }
}
