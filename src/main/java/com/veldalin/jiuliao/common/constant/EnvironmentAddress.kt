/*
 * Base H5 addresses onto which QR-code page paths are joined, one per test office host plus
 * develop and production; switching environment means editing these constants and rebuilding.
 */
package com.veldalin.jiuliao.common.constant

/**
 * 二维码拼接的H5页面的环境地址。请修改后，在构建包。
 */
object EnvironmentAddress {

    const val H5_TEST_NAME_OFFICE249 = "http://office249.test.example:9205/jcactivity"
    const val H5_TEST_NAME_OFFICE232 = "http://office232.test.example:9205/jcactivity"
    const val H5_TEST_NAME_OFFICE250 = "http://office250.test.example:9205/jcactivity"
    const val H5_TEST_NAME_OFFICE238 = "http://office238.test.example:9205/jcactivity"

    const val H5_DEVELOP_NAME = "http://office204.test.example:9205/jcactivity"


    /**
     * 消息通知正式环境（发布到正式环境都不要忘记修改这里）
     */
    const val H5_PRODUCT_NAME = "https://a.app.example"


    //四个环境地址
    const val Environment232 = "232"
    /**
     * Each short key repeats the number in one H5_TEST_NAME_OFFICE constant name, so the two can
     * be matched.
     */
    const val Environment249 = "249"
    const val Environment250 = "250"
    const val Environment238 = "238"
}
