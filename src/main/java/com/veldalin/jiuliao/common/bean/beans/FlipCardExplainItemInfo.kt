/*
 * Describes one flip-card award entry whose identity rests only on configId.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class FlipCardExplainItemInfo(
        var awardContent: String = "",
        var rate: Long = 0,
        var beans: Long = 0,
        var configId: Int = 0
) : Serializable {

    /**
     * Two items are equal whenever configId matches, even if awardContent, rate or beans differ.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is FlipCardExplainItemInfo) {
            configId == other.configId
        } else {
            false
        }
    }

    /**
     * Returning configId keeps hashing consistent with equals, so hashed collections keep one
     * entry per configId.
     */
    override fun hashCode(): Int {
        return configId
    }
}
