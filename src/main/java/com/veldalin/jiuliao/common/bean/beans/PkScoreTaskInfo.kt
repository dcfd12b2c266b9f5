package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * PK 积分任务
 */
class PkScoreTaskInfo : Serializable
