package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 鲜花日榜中的一项
 */
class SingleFlowerDayListBean : Serializable
