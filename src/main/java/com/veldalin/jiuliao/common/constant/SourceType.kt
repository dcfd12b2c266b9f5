/*
 * Ten source tag strings, each spelled exactly like its constant name and inlined at compile time
 * because they are const vals.
 */
package com.veldalin.jiuliao.common.constant

object SourceType {
    const val Chat = "Chat"
    const val Post = "Post"
    const val Video = "Video"
    const val Voice = "Voice"
    const val LoveSpace = "LoveSpace"

    const val Marriage = "Marriage"

    const val MarriageResult = "MarriageResult"

    const val FamilyCard = "FamilyCard"

    const val GiftWall = "GiftWall"

    const val FamilyMemberList = "FamilyMemberList"
}
