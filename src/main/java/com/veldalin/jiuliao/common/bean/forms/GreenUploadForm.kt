/*
 * Pairs a call id with the URL of an uploaded image.
 */
package com.veldalin.jiuliao.common.bean.forms

class GreenUploadForm(var callId: Long, var imgUrl: String)
