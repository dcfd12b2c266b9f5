/*
 * Holds state shared by the password fragments: navigation event strings and the first-entered
 * password.
 */
package com.veldalin.jiuliao.ui.setting

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel

class TeenagerViewModel : BaseViewModel(){
    val switchState by lazy { MutableLiveData<String>() }
    val password by lazy { MutableLiveData<String>() }
}
