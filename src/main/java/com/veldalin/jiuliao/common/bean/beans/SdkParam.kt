/*
 * Serializable pair of mutable strings, both empty by default.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

class SdkParam(var streamId: String = "",
               var authToken: String = ""):Serializable
