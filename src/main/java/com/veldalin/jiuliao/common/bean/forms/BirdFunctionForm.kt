/*
 * Carries one required functionCode string, with no default and no data-class equality.
 */
package com.veldalin.jiuliao.common.bean.forms

class BirdFunctionForm constructor(var functionCode: String)
