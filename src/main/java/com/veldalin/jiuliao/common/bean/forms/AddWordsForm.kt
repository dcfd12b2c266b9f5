/*
 * Wraps a single words string in a Serializable form.
 */
package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

class AddWordsForm(var words: String) : Serializable
