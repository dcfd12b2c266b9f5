/*
 * Serializable holder for home-page PagerTab categories and their latest version string.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable
import java.util.ArrayList

class HomePageTab : Serializable {
    var homeCategories: List<PagerTab> = ArrayList()
    var latestHomeCategoryVersion = ""
}
