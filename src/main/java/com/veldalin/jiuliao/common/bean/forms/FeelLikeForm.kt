/*
 * Pairs a friend id with the source type the like came from.
 */
package com.veldalin.jiuliao.common.bean.forms

class FeelLikeForm (var friendId:Long,var sourceType:String)
