/*
 * Asks the host to let a page pick a file.
 */
package com.veldalin.jiuliao.common.widgets

/**
 * 让h5选择文件
 */
interface WebViewFileListener {
    fun openAndCheckFile(accept: String)
}
