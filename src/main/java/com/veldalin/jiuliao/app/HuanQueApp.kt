/*
 * Runs process-wide setup in onCreate in a fixed order: the application reference and activity
 * tracking, MMKV, route registration then ARouter, Fresco, the database, the default EventBus with
 * its index, and the float touch view. SDKs that need privacy consent start here through
 * LateInitSdkManager only when consent is already stored. wxApi is the shared WeChat handle that
 * the WeChat-facing classes read.
 */
package com.veldalin.jiuliao.app

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.ImageTranscoderType
import com.facebook.imagepipeline.core.MemoryChunkType
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mmkv.MMKV
import com.veldalin.jiuliao.common.database.HuanQueDatabase
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.manager.ActivitiesManager
import com.veldalin.jiuliao.common.manager.FloatTouchViewManager
import com.veldalin.jiuliao.common.utils.SessionUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.meta.SubscriberInfoIndex

/**
 * 应用入口：填好 CommonInit，准备隐私协议同意前就要用到的东西（路由、图片、数据库、事件总线、浮窗）。
 * 其余 SDK 在同意隐私协议后才初始化（LateInitSdkManager），已同意过的在这里直接初始化。
 */
class HuanQueApp : Application() {

    companion object {
        /**
         * 微信 SDK 的入口，WXApiManager 注册后赋值；微信回调页用它处理回调
         */
        var wxApi: IWXAPI? = null
    }

    override fun onCreate() {
        super.onCreate()
        CommonInit.app = this
        ActivitiesManager.INSTANCE.init(this)
        MMKV.initialize(this)
        // Must come before ARouter.init. RouteTable.register ignores repeat calls.
        RouteTable.register()
        ARouter.init(this)
        // 内存块与转码都走 Fresco 的 Java 实现，不加载它的 native 库
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
            .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
            .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
            .experiment().setNativeCodeDisabled(true)
            .build())
        // Reading instance builds the database object now instead of on first use.
        HuanQueDatabase.instance
        // 生成的订阅索引 CoreEventBusIndex 列着各模块的订阅类，它们都进了构建它才编得过，所以按类名取；
        // 没有索引时 EventBus.getDefault() 用反射找订阅方法，结果相同
        try {
            val index = Class.forName("com.veldalin.jiuliao.CoreEventBusIndex").newInstance() as SubscriberInfoIndex
            // installDefaultEventBus works only before the first EventBus.getDefault() call and
            // throws if a default already exists, so nothing earlier in onCreate may touch the
            // bus.
            EventBus.builder().addIndex(index).installDefaultEventBus()
        } catch (e: ClassNotFoundException) {
        }
        FloatTouchViewManager.init(this)
        // Without stored consent, these SDKs stay off for this launch.
        if (SessionUtils.getHasAgreePrivacy()) {
            LateInitSdkManager.initOpenInstall(this)
            LateInitSdkManager.initSDk(this)
        }
    }
}
