/*
 * Groups six optional task awards, one per task kind; a field stays null when that award is
 * absent.
 */
package com.veldalin.jiuliao.common.bean.beans

data class TaskAwardInfo(
        //basic
        var basicAward: BasicAward? = null,
        //cover
        var coverAward: BasicAward? = null,
        //headPic
        var headAward: BasicAward? = null,
        //realPerson
        var realPeopleAward: BasicAward? = null,
        //realName
        var realNameAward:BasicAward? = null,
        //sign
        var voiceSignAward: BasicAward? = null


)
