/*
 * Wraps a single status string, empty by default, in a serializable object.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

class StatusResult(var status: String = "") : Serializable
