/*
 * A view model with no members beyond those of BaseViewModel.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel

class TagManagerViewModel : BaseViewModel() {
}
