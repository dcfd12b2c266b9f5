/*
 * Carries a single required target type string and implements Java Serializable.
 */
package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

class CheckProtocolForm(
        var targetType: String
) : Serializable
