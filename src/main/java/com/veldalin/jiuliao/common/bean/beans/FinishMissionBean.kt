package com.veldalin.jiuliao.common.bean.beans

/**
 * 完成任务
 */
class FinishMissionBean {

    /**
     * 任务类型
     */
    var taskType: String = ""


}
