/*
 * Holds HeaderInfo's extData: a RoomData string map, serializable with it.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable
import java.util.HashMap

data class HeaderInfoExt(var RoomData: HashMap<String, String> = hashMapOf()) : Serializable
