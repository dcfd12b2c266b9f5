package com.veldalin.jiuliao.common.bean.events

import java.io.Serializable

//创建账号成功
class CreateAccountSuccess : Serializable
