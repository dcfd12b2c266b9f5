/*
 * Asks for runtime permissions and returns the outcome as an Observable. requestEachCombined first
 * checks which permissions are still missing and answers at once if none are. Otherwise it passes
 * the missing ones to a headless fragment, which is attached to the activity under a fixed tag and
 * reused on later requests. The fragment sends the system request with its own request code and
 * keeps one subject per code. When the result arrives, the fragment emits the per-permission
 * outcomes once and completes, and requestEachCombined folds them into a single Permission.
 */
package com.veldalin.jiuliao.common.utils.permission.rxpermission

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * 以 Observable 的方式申请运行时权限：在页面上挂一个无界面的 Fragment 发起申请并接收结果
 */
class RxPermissions(private val activity: FragmentActivity) {

    /**
     * 申请多个权限，合并成一个结果：全部获得才算获得；有一个可再次申请就算可再次申请
     */
    fun requestEachCombined(vararg permissions: String): Observable<Permission> {
        // The combined result is named after all requested permissions joined by commas, not only
        // the missing ones.
        val name = permissions.joinToString(", ")
        val denied = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        // Nothing is missing, so a granted result is emitted without attaching the fragment or
        // showing a prompt.
        if (denied.isEmpty()) {
            return Observable.just(Permission(name, true))
        }
        val fragment = requestFragment()
        return fragment.request(denied.toTypedArray()).map { results ->
            val granted = results.all { it.granted }
            // Only the missing permissions are asked; e.g. if one of two is denied and may be
            // asked again, granted is false and the rationale flag is true.
            Permission(name, granted, !granted && results.any { it.shouldShowRequestPermissionRationale })
        }
    }

    private fun requestFragment(): RxPermissionsFragment {
        val manager = activity.supportFragmentManager
        // Reusing the tagged fragment keeps repeated requests from adding a second one.
        val existing = manager.findFragmentByTag(TAG) as? RxPermissionsFragment
        if (existing != null) return existing
        val fragment = RxPermissionsFragment()
        // commitNow attaches the fragment synchronously, so request can be called on it right
        // away.
        manager.beginTransaction().add(fragment, TAG).commitNow()
        return fragment
    }

    /**
     * 发起申请并收结果的无界面 Fragment
     */
    class RxPermissionsFragment : Fragment() {
        /**
         * Pending subjects keyed by request code; each one is removed when its result arrives.
         */
        private val subjects = HashMap<Int, PublishSubject<List<Permission>>>()
        /**
         * Increases on every request, so two requests in flight get different codes.
         */
        private var nextRequestCode = 1

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Keeps the instance, together with its pending subjects, across configuration
            // changes.
            retainInstance = true
        }

        fun request(permissions: Array<String>): Observable<List<Permission>> {
            val requestCode = nextRequestCode++
            val subject = PublishSubject.create<List<Permission>>()
            subjects[requestCode] = subject
            requestPermissions(permissions, requestCode)
            // A PublishSubject sends only to observers already subscribed when the result is
            // emitted.
            return subject
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            // Results for codes this fragment does not hold are ignored.
            val subject = subjects.remove(requestCode) ?: return
            val results = permissions.mapIndexed { index, permission ->
                val granted = grantResults.getOrNull(index) == PackageManager.PERMISSION_GRANTED
                Permission(permission, granted, !granted && shouldShowRequestPermissionRationale(permission))
            }
            subject.onNext(results)
            subject.onComplete()
        }
    }

    companion object {
        private const val TAG = "RxPermissions"
    }
}
