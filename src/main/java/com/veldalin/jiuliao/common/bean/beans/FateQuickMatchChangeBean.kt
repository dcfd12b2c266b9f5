/*
 * Carries an updated unreplied count with a string-keyed map of fate details.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.util.HashMap

class FateQuickMatchChangeBean(var noReplyNum: Int = 0,
                               var fateInfo: HashMap<String, String> = HashMap())
