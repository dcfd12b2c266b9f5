package com.veldalin.jiuliao.common.bean.forms

/**
 * 保存个人用户偏好设置
 */
class SaveSearchConfigForm(var sexType: String
                            , var minAge: Int, var maxAge: Int
                            , var distance: Long
                            , var wishes: String
                            , var tagIds: String
)
