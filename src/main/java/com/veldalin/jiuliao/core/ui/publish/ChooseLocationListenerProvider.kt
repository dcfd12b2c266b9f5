/*
 * Supplies the listener for the location-choosing dialog; each invoke returns a new object that
 * keeps the chosen point of interest on the publish activity and shows its title.
 */
package com.veldalin.jiuliao.core.ui.publish

import com.amap.api.services.core.PoiItem
import com.veldalin.jiuliao.core.ui.dialog.ChooseLocationFragment

internal class ChooseLocationListenerProvider(private val activity: PublishStateActivity) : () -> ChooseLocationFragment.ChooseListener {
    override fun invoke(): ChooseLocationFragment.ChooseListener {

        return object : ChooseLocationFragment.ChooseListener {
            override fun choose(poi: PoiItem) {
                activity.currentLocation = poi
                // Only the title is passed to the UI, while the full PoiItem stays in
                // currentLocation.
                activity.showLocationUi(poi.title)
            }
        }

    }
}
