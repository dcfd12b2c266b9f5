/*
 * Declares no fields, so an instance carries no values at all.
 */
package com.veldalin.jiuliao.common.bean.forms

class UserOnlineHeartForm
