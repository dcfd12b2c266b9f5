/*
 * Routes a tap on the location entry by the activity's location state: it opens a map picker, asks
 * for location permission, or shows a confirm dialog that leads to app permission or system
 * location settings. The handler reads and writes the activity's fields directly, so those fields
 * must be set before a tap. A state outside 0 to 3 does nothing.
 */
package com.veldalin.jiuliao.core.ui.publish

import android.content.Intent
import android.provider.Settings
import android.view.View
import com.veldalin.jiuliao.common.base.dialog.MyAlertDialog
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.device.PhoneUtils
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.dialog.ChooseLocationFragment

internal class LocationClickHandler(
    private val activity: PublishStateActivity
) : (View) -> Unit {
    override fun invoke(it: View) {
        when (activity.locationState) {
            0 -> {
                // Without a known origin point, a tap in this state is silently ignored.
                if (activity.originLatLng != null) {
                    activity.mChooseLocationFragment = ChooseLocationFragment.newInstance(
                        activity.originLatLng!!
                    )
                    // The listener is attached before show so the picker can report a choice back,
                    // and the activity keeps the fragment reference.
                    activity.mChooseLocationFragment?.mChooseListener =
                        activity.mChooseLocationListener
                    activity.mChooseLocationFragment?.show(
                        activity, "ChooseLocationFragment"
                    )
                }
            }
            1 -> {
                //定位权限
                activity.checkLocationPermission()
            }
            2 -> MyAlertDialog(activity)
                .showAlertWithOKAndCancel(
                    activity.getString(R.string.no_location_permission_tips), MyAlertDialog.MyDialogCallback(
                        onRight = {
                            PhoneUtils.gotoPermissionSetting(activity)
                        }
                    ),
                    okText = "去设置",
                    noText = "取消"
                )
            3 -> MyAlertDialog(activity)
                .showAlertWithOKAndCancel(
                    "无法获取定位，请到手机系统设置中开启定位服务",
                    MyAlertDialog.MyDialogCallback(
                        onRight = {
                            //定位服务
                            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                            activity.startActivityForResult(intent, 888)
                        }
                    ),
                    okText = "去设置",
                    noText = "取消"
                )
        }
    }
}
