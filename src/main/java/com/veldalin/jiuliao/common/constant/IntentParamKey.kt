/*
 * Extra keys for passing values between pages; callers use each constant's name as the key, so
 * renaming a constant changes the stored key and breaks readers.
 */
package com.veldalin.jiuliao.common.constant

/**
 * 页面之间传参用的键，取 name 作为 Intent/Bundle 的 key
 */
enum class IntentParamKey {
    BEAN,
    TARGET_INDEX,
    ID,
    TAB_TYPE,
    TYPE,
    USER_ID,
    //返回时回到首页
    EXTRA_FLAG_GO_HOME,
    TargetUserId,
    TARGET_HOME_SUB_TAB,
    IMAGE,
    OPERATE,
    TITLE,
    MESSAGE,
    WIDTH,
    SOURCE,
    POST_ID,
    NICK_NAME,
    HEIGHT,
    BG,
    SYS_MSG_ID,
    PROD_ID,
    OPEN_OPERATE,
    LIST,
    HeaderPic,
    CONTENT,
    PROGRAM_ID,
    NUMBER,
    MODE
}
