package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * @property round 最终轮次(0:平局,1:主播赢,2:嘉宾赢)
 * @property zfTimes 当前是否赠送过轮次 (主播) 0:未赠送,1:已赠送
 * @property zsTimes 是否赠送过轮次 (嘉宾) 0:未赠送,1:已赠送
 * @property raceCourse 主播赛道图片
 * @property scoreLabelColour 主播分数标题颜色
 * @property scoreLabel 主播分数标题
 * @property timeLableColour 主播时间标题颜色
 * @property scoreNumColour 分数颜色
 * @property winPic 主播胜利图片
 * @property timeLable 主播时间标题文字
 * @property timePic 主播时间背景图片
 * @property timeColour 时间颜色
 * @property drawPic 主播平局图片
 * @property progressBarColour 进度条文字左右颜色
 * @property resultPic 嘉宾胜利图片
 * @property progressCoverColour1 进度条颜色1
 * @property progressCoverColour2 进度条颜色2
 * @property progressCoverColour3 进度条颜色3
 * @property pkTwoPic 两轮背景图片
 * @property brLineColour 粒子颜色
 * @property pkThreePic 三轮背景图片
 * @property nameColour 嘉宾胜利名字颜色
 * @property closePic PK关闭关闭PK图片
 */
class PKExtra : Serializable {
    /**
     * 最终轮次(0:平局,1:主播赢,2:嘉宾赢)
     */
    var round: Int? = 0

    /**
     * 当前是否赠送过轮次 (主播) 0:未赠送,1:已赠送
     */
    var zfTimes: Int? = 0

    /**
     * 是否赠送过轮次 (嘉宾) 0:未赠送,1:已赠送
     */
    var zsTimes: Int? = 0

    /**
     * 主播赛道图片
     */
    var raceCourse: String? = null

    /**
     * 主播分数标题颜色
     */
    var scoreLabelColour: String? = null

    /**
     * 主播分数标题
     */
    var scoreLabel: String? = null

    /**
     * 主播时间标题颜色
     */
    var timeLableColour: String? = null

    /**
     * 分数颜色
     */
    var scoreNumColour: String? = null

    /**
     * 主播胜利图片
     */
    var winPic: String? = null

    /**
     * 主播时间标题文字
     */
    var timeLable: String? = null
    /**
     * 主播时间背景图片
     */
    var timePic: String? = null

    /**
     * 时间颜色
     */
    var timeColour: String? = null

    /**
     * 主播平局图片
     */
    var drawPic: String? = null

    /**
     * 进度条文字左右颜色
     */
    var progressBarColour: String? = null

    /**
     * 嘉宾胜利图片
     */
    var resultPic: String? = null

    /**
     * 进度条颜色1
     */
    var progressCoverColour1: String? = null

    /**
     * 进度条颜色2
     */
    var progressCoverColour2: String? = null

    /**
     * 进度条颜色3
     */
    var progressCoverColour3: String? = null

    /**
     * 两轮背景图片
     */
    var pkTwoPic: String? = null

    /**
     * 粒子颜色
     */
    var brLineColour: String? = null
    /**
     * 三轮背景图片
     */
    var pkThreePic: String? = null

    /**
     * 嘉宾胜利名字颜色
     */
    var nameColour: String? = null

    /**
     * PK关闭关闭PK图片
     */
    var closePic: String? = null
}
