package com.veldalin.jiuliao.common.bean.forms

/**
 * @param tagIds 选中的标签id，逗号分隔
 */
class TagsForm(var tagIds: String)
