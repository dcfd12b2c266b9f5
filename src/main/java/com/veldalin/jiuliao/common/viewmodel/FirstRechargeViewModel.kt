package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel

/**
 * 首充：与所在页面共用，送礼面板打开时随之建立
 */
class FirstRechargeViewModel : BaseViewModel()
