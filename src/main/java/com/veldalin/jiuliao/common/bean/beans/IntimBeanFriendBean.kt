/*
 * Holds an id, a string and a number, and is Java-serializable.
 */
package com.veldalin.jiuliao.common.bean.beans

data class IntimBeanFriendBean(var userId: Long = 0,var headPic:String="",var diffValue:Long=0) : java.io.Serializable
