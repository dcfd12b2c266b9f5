/*
 * A file-private lambda; each call obtains a SocialService from Requests.create.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService

private val SocialServiceProvider = { Requests.create(SocialService::class.java) }
