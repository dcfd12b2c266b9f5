/*
 * Holds a single gateway_url string, which stays empty until assigned.
 */
package com.veldalin.jiuliao.common.bean.beans

class PayloadInfo {
        var gateway_url = ""
}
