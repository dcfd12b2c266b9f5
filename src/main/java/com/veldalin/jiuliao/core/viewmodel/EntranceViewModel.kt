/*
 * Declares a ViewModel with no members beyond what BaseViewModel supplies.
 */
package com.veldalin.jiuliao.core.viewmodel

import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel

class EntranceViewModel : BaseViewModel() {

}
