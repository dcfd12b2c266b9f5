/*
 * Stand-in for the app's backend: family creation (SocialService social/friend/family/create).
 * An application waits for review; a user who is already in a family, or asks for a name that a
 * family has, is refused.
 */
package com.veldalin.jiuliao.backend

/** One application to create a family, waiting for review. */
class FamilyApplication(val userId: Long, val familyName: String, val familyDesc: String, val coverPic: String, val city: String)

object FamilyCreateHandlers {

    val applications = ArrayList<FamilyApplication>()

    fun register(r: Routes) {
        r.on("social/friend/family/create") { c ->
            val me = c.me()
            val name = c.string("familyName")
            if (c.store.families.values.any { me.userId in it.memberIds }) throw BusiError(Codes.BAD_REQUEST, "你已加入家族，不能再创建家族")
            if (c.store.families.values.any { it.familyName == name }) throw BusiError(Codes.BAD_REQUEST, "该家族名称已被使用")
            synchronized(applications) {
                applications.add(FamilyApplication(me.userId, name, c.string("familyDesc"), c.string("coverPic"), c.string("city")))
            }
            null
        }
    }
}
