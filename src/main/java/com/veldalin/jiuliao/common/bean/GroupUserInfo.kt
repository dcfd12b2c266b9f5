/*
 * Holds one user's profile and group-membership data as a mutable, Serializable value object.
 * Equality and hashing are written out by hand over every constructor property, in the same order,
 * so two instances match only when all 29 values agree, and equal instances always share a hash.
 * Because every property is a var, changing one while the object is a key in a HashMap or HashSet
 * changes its hash and can strand it in the wrong bucket. The custom toString prints only a subset
 * of the fields.
 */
package com.veldalin.jiuliao.common.bean

import com.veldalin.jiuliao.common.bean.beans.ExtraAttribute

import java.io.Serializable

/**
 * @param sealPic 印章
 */
data class GroupUserInfo(
    var userId: Long = 0,
    var nickname: String = "",
    //昵称颜色
    var nickColor: String = "",
    var sex: String = "",
    var age: Int = 0,
    var city: String = "",
    var headPic: String = "",
    var headFrame: String = "",
    var familyRole: String = "",
    var familyRolePic: String = "",
    var charmLevel: Int = -1,
    var userLevel: Int = -1,
    var familyId: Long = 0,
    var createTime: Long = 0,
    var badgesPic: List<String> = arrayListOf(),
    var joinFamilyId: Long = 0,
    var joinFamilyName: String = "",
    var joinFamilyRank: Int = 0,
    var sealPic: String = "",
    var extraAttribute: ExtraAttribute? = null,
    var hasJoin: String = "",
    //联系人备注
    var aliasName: String = "",
    var manageAuth: String = "",
    var beOffMic: String = "",
    var inviteOnMic: String = "",
    var myFamilyId: Long = 0,
    var canRecallOtherMsg: Boolean = false,
    var canMentionAll: Boolean = false,
    var needSignIn: Boolean = false
) : Serializable {
    /**
     * Replaces the generated data-class text. Only userId through sealPic appear here. nickColor,
     * createTime, extraAttribute, hasJoin, aliasName, manageAuth, beOffMic, inviteOnMic,
     * myFamilyId and the three Boolean flags are left out, so two unequal objects can print
     * identically.
     */
    override fun toString(): String {
        return "GroupUserInfo(userId=$userId, nickname='$nickname', sex='$sex', age=$age, city='$city', headPic='$headPic',headFrame='$headFrame',familyRole='$familyRole', familyRolePic='$familyRolePic', charmLevel=$charmLevel, userLevel=$userLevel, familyId=$familyId, badgesPic=$badgesPic, joinFamilyId = $joinFamilyId, joinFamilyName = $joinFamilyName, joinFamilyRank = $joinFamilyRank, sealPic = $sealPic)"
    }


    /**
     * Replaces the data-class equals with an explicit chain that returns false at the first
     * differing property. Any property added to the constructor must also be added here and to
     * hashCode, or equal-looking objects will disagree.
     */
    override fun equals(other: Any?): Boolean {
        // Same reference is equal without comparing any fields.
        if (this === other) return true
        // The is-check also rejects null and other types, which then fall through to the final
        // false. A subclass instance can pass this check.
        if (other is GroupUserInfo) {
            if (this.userId != other.userId) {
                return false
            }
            if (this.nickname != other.nickname) {
                return false
            }
            if (this.nickColor != other.nickColor) {
                return false
            }
            if (this.sex != other.sex) {
                return false
            }
            if (this.age != other.age) {
                return false
            }
            if (this.city != other.city) {
                return false
            }
            if (this.headPic != other.headPic) {
                return false
            }
            if (this.headFrame != other.headFrame) {
                return false
            }
            if (this.familyRole != other.familyRole) {
                return false
            }
            if (this.familyRolePic != other.familyRolePic) {
                return false
            }
            if (this.charmLevel != other.charmLevel) {
                return false
            }
            if (this.userLevel != other.userLevel) {
                return false
            }
            if (this.familyId != other.familyId) {
                return false
            }
            if (this.createTime != other.createTime) {
                return false
            }
            // List equality is element by element in order, so ["a","b"] and ["b","a"] count as
            // different.
            if (this.badgesPic != other.badgesPic) {
                return false
            }
            if (this.joinFamilyId != other.joinFamilyId) {
                return false
            }
            if (this.joinFamilyName != other.joinFamilyName) {
                return false
            }
            if (this.joinFamilyRank != other.joinFamilyRank) {
                return false
            }
            if (this.sealPic != other.sealPic) {
                return false
            }
            // Kotlin != on nullable values treats two nulls as equal and null against non-null as
            // unequal. Otherwise it defers to ExtraAttribute's own equals.
            if (this.extraAttribute != other.extraAttribute) {
                return false
            }
            if (this.hasJoin != other.hasJoin) {
                return false
            }
            if (this.aliasName != other.aliasName) {
                return false
            }
            if (this.manageAuth != other.manageAuth) {
                return false
            }
            if (this.beOffMic != other.beOffMic) {
                return false
            }
            if (this.inviteOnMic != other.inviteOnMic) {
                return false
            }
            if (this.myFamilyId != other.myFamilyId) {
                return false
            }
            if (this.canRecallOtherMsg != other.canRecallOtherMsg) {
                return false
            }
            if (this.canMentionAll != other.canMentionAll) {
                return false
            }
            if (this.needSignIn != other.needSignIn){
                return false
            }
            // Reached only after all 29 properties have matched.
            return true
        }

        return false
    }

    /**
     * Folds the same 29 properties that equals compares, in the same order, using the usual
     * multiply-by-31 step. Int arithmetic wraps silently on overflow, which is harmless for
     * hashing.
     */
    override fun hashCode(): Int {
        // Long.hashCode is the low 32 bits XOR the high 32 bits, so userId = 5 seeds hash = 5.
        var hash = userId.hashCode()
        hash = 31 * hash + nickname.hashCode()
        hash = 31 * hash + nickColor.hashCode()
        hash = 31 * hash + sex.hashCode()
        // Int properties are added directly as their own hash. With hash = 7 and age = 20, this
        // gives 31 * 7 + 20 = 237.
        hash = 31 * hash + age
        hash = 31 * hash + city.hashCode()
        hash = 31 * hash + headPic.hashCode()
        hash = 31 * hash + headFrame.hashCode()
        hash = 31 * hash + familyRole.hashCode()
        hash = 31 * hash + familyRolePic.hashCode()
        hash = 31 * hash + charmLevel
        hash = 31 * hash + userLevel
        hash = 31 * hash + familyId.hashCode()
        hash = 31 * hash + createTime.hashCode()
        hash = 31 * hash + badgesPic.hashCode()
        hash = 31 * hash + joinFamilyId.hashCode()
        hash = 31 * hash + joinFamilyName.hashCode()
        hash = 31 * hash + joinFamilyRank
        hash = 31 * hash + sealPic.hashCode()
        // A null extraAttribute contributes 0, which matches equals treating two nulls as equal.
        hash = 31 * hash + (extraAttribute?.hashCode() ?: 0)
        hash = 31 * hash + hasJoin.hashCode()
        hash = 31 * hash + aliasName.hashCode()
        hash = 31 * hash + manageAuth.hashCode()
        hash = 31 * hash + beOffMic.hashCode()
        hash = 31 * hash + inviteOnMic.hashCode()
        hash = 31 * hash + myFamilyId.hashCode()
        // Booleans contribute 1 for true and 0 for false, so each flag changes the result only
        // when it is set.
        hash = 31 * hash + (if (canRecallOtherMsg) 1 else 0)
        hash = 31 * hash + (if (canMentionAll) 1 else 0)
        hash = 31 * hash + (if (needSignIn) 1 else 0)
        return hash
    }


}
