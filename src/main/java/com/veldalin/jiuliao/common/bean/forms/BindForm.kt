/*
 * Wraps one mutable code string that must be given at construction.
 */
package com.veldalin.jiuliao.common.bean.forms

class BindForm constructor(var code: String)
