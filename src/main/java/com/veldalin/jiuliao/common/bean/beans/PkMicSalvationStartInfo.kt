package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 直播间 PK 连麦救援开始的信息
 */
class PkMicSalvationStartInfo : Serializable
