/*
 * Serializable request naming the program whose PK guesses are queried.
 */
package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

class PkGuessQueryForm(var programId: Long) : Serializable
