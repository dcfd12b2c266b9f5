/*
 * Carries an optional version number, null by default; the form is serializable.
 */
package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

data class HomeTownVersionForm(
        var version: Int? = null    //版本
):Serializable
