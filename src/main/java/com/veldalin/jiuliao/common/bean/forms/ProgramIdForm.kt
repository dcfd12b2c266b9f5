/*
 * Open SessionForm subclass carrying a nullable program id that defaults to null.
 */
package com.veldalin.jiuliao.common.bean.forms

open class ProgramIdForm  (var programId:Long?=null):SessionForm()
