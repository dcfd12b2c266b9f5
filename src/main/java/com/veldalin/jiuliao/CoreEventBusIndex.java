/*
 * Maps each subscriber class of the core UI to a table of the event-handling methods EventBus
 * should call on it, so that EventBus can register those classes without scanning them itself. A
 * static block builds one SimpleSubscriberInfo per class and stores it through putIndex in a
 * shared map keyed by the class. EventBus then asks getSubscriberInfo for each class being
 * registered. Each entry gives a method name, the event type that method takes, and a thread mode,
 * plus priority and stickiness on one entry.
 */
package com.veldalin.jiuliao;

import com.veldalin.jiuliao.common.bean.beans.OpenGuardResult;
import com.veldalin.jiuliao.common.bean.beans.ProfessionInfo;
import com.veldalin.jiuliao.common.bean.beans.RemoveFamilyEvent;
import com.veldalin.jiuliao.common.bean.beans.SchoolInfo;
import com.veldalin.jiuliao.common.bean.beans.UserProcessBean;
import com.veldalin.jiuliao.common.bean.beans.UserUpLevelBean;
import com.veldalin.jiuliao.common.bean.beans.WxInfoBean;
import com.veldalin.jiuliao.common.bean.events.AliAuthCodeEvent;
import com.veldalin.jiuliao.common.bean.events.AnnouncementBean;
import com.veldalin.jiuliao.common.bean.events.ChatRoomRefreshEvent;
import com.veldalin.jiuliao.common.bean.events.ChatRoomRefreshUserInfo;
import com.veldalin.jiuliao.common.bean.events.DisbandFamilyEvent;
import com.veldalin.jiuliao.common.bean.events.ImagePositionEvent;
import com.veldalin.jiuliao.common.bean.events.LoginEvent;
import com.veldalin.jiuliao.common.bean.events.PayResultEvent;
import com.veldalin.jiuliao.common.bean.events.QuitFamilyEvent;
import com.veldalin.jiuliao.common.bean.events.RPVerifyResult;
import com.veldalin.jiuliao.common.bean.events.RedPacketBean;
import com.veldalin.jiuliao.common.bean.events.RefreshAupStrikeUpEvent;
import com.veldalin.jiuliao.common.bean.events.RefreshVoiceCardEvent;
import com.veldalin.jiuliao.common.bean.events.RongConnectEvent;
import com.veldalin.jiuliao.common.bean.events.ShareSuccessEvent;
import com.veldalin.jiuliao.common.bean.events.WeiXinCodeEvent;
import com.veldalin.jiuliao.common.bean.forms.UpdateUserInfoForm;
import com.veldalin.jiuliao.core.ui.dialog.GuardListFragment;
import com.veldalin.jiuliao.core.ui.homepage.A1PAHomePageActivity;
import com.veldalin.jiuliao.core.ui.homepage.EditInfoActivity;
import com.veldalin.jiuliao.core.ui.homepage.HomePageActivity;
import com.veldalin.jiuliao.core.ui.main.dynamic_square.DynamicTabFragment;
import com.veldalin.jiuliao.core.ui.main.dynamic_square.PADynamicTabFragment;
import com.veldalin.jiuliao.core.ui.message.A1PAMessageFragment;
import com.veldalin.jiuliao.core.ui.message.activity.FamilyPagerActivity;
import com.veldalin.jiuliao.core.ui.message.activity.GroupConversationActivity;
import com.veldalin.jiuliao.core.ui.message.activity.PrivateConversationActivity;
import com.veldalin.jiuliao.core.ui.message.activity.SubAccountMessageActivity;
import com.veldalin.jiuliao.core.ui.message.fragment.MessageFragment;
import com.veldalin.jiuliao.core.ui.message.fragment.SendGiftFragment;
import com.veldalin.jiuliao.core.ui.message.fragment.family.FamilyNoticeFragment;
import com.veldalin.jiuliao.core.ui.recharge.A1PARechargeCenterActivity;
import com.veldalin.jiuliao.core.ui.recharge.A1PARechargeFastDialogFragment;
import com.veldalin.jiuliao.core.ui.recharge.FirstRechargeFragment;
import com.veldalin.jiuliao.core.ui.recharge.RechargeCenterActivity;
import com.veldalin.jiuliao.core.ui.recharge.RechargeFastDialogFragment;
import com.veldalin.jiuliao.core.ui.vip.A1PAVipCenterActivity;
import com.veldalin.jiuliao.core.ui.vip.VipCenterActivity;
import com.veldalin.jiuliao.core.ui.vip.VipCenterDialogFragment;
import com.veldalin.jiuliao.core.ui.withdraw.WithdrawActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * EventBus uses this index once an instance is added to its builder. A class missing from the map
 * gets null here, and EventBus then finds that class's subscriber methods by its own search.
 */
public class CoreEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class. It is filled only by the static block and is only read
     * after that block finishes.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // The map must exist before the first putIndex call below, because putIndex writes
        // straight into it.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true flag asks EventBus to also look at this class's superclasses for subscriber
        // methods. Each method name is resolved by reflection against a method with one parameter
        // of the given event type, so a renamed or retyped handler fails at registration instead
        // of going silent.
        putIndex(new SimpleSubscriberInfo(A1PARechargeFastDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
        }));

        // One class can list several handlers. A single posted event of any of these four types
        // reaches only the handler declared for that type.
        putIndex(new SimpleSubscriberInfo(PrivateConversationActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refreshVoiceCard", RefreshVoiceCardEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("levelUp", UserUpLevelBean.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("connectSuccess", RongConnectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("realNameChange", RPVerifyResult.class, ThreadMode.MAIN),
        }));

        // The extra arguments are priority 0 and sticky true. On registration, this handler
        // therefore also gets the most recent LoginEvent that was posted as sticky, not just the
        // ones posted afterward.
        putIndex(new SimpleSubscriberInfo(SubAccountMessageActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("loginEvent", LoginEvent.class, ThreadMode.MAIN, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(VipCenterDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
        }));

        // A PayResultEvent posted once is delivered to every registered subscriber listed with
        // that type here. That includes this fragment and the recharge and VIP screens, each on
        // the main thread.
        putIndex(new SimpleSubscriberInfo(A1PAMessageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refreshChatRoom", ChatRoomRefreshEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("loginChange", LoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshAupStrikeUpEvent", RefreshAupStrikeUpEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(RechargeCenterActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
        }));

        // Delivery matches the exact parameter types shown. For example, posting a SchoolInfo
        // reaches schoolChange only, never professChange.
        putIndex(new SimpleSubscriberInfo(EditInfoActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("userInfoUpdate", UpdateUserInfoForm.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("userProcessChange", UserProcessBean.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("schoolChange", SchoolInfo.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("professChange", ProfessionInfo.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateWxSuccess", WxInfoBean.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(FirstRechargeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(FamilyNoticeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("announcementChange", AnnouncementBean.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(SendGiftFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("levelUp", UserUpLevelBean.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(VipCenterActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
        }));

        // The second entry omits a thread mode, so EventBus uses its default POSTING mode.
        // receiveOpenGuard then runs on whatever thread posted the OpenGuardResult, unlike
        // receiveImagePosition, which is moved to the main thread.
        putIndex(new SimpleSubscriberInfo(HomePageActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receiveImagePosition", ImagePositionEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("receiveOpenGuard", OpenGuardResult.class),
        }));

        // Here disbandFamily takes DisbandFamilyEvent. The entry of the same name in
        // GroupConversationActivity takes RemoveFamilyEvent, so one posted event type reaches only
        // one of the two.
        putIndex(new SimpleSubscriberInfo(FamilyPagerActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("quitFamily", QuitFamilyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("disbandFamily", DisbandFamilyEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(A1PAVipCenterActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(A1PAHomePageActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receiveImagePosition", ImagePositionEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(PADynamicTabFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("shareSuccess", ShareSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("receiveLoginCode", LoginEvent.class, ThreadMode.MAIN),
        }));

        // Six handlers, all on the main thread. For example, a posted RongConnectEvent reaches
        // connectSuccess here and also in PrivateConversationActivity, if both are registered.
        putIndex(new SimpleSubscriberInfo(GroupConversationActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("levelUp", UserUpLevelBean.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("connectSuccess", RongConnectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("quitFamily", QuitFamilyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("disbandFamily", RemoveFamilyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshUserInfo", ChatRoomRefreshUserInfo.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("redPacket", RedPacketBean.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(A1PARechargeCenterActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(RechargeFastDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
        }));

        // Same four handler names and event types as A1PAMessageFragment. The two are separate
        // keys, so each class gets its own entry.
        putIndex(new SimpleSubscriberInfo(MessageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refreshChatRoom", ChatRoomRefreshEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("loginChange", LoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshAupStrikeUpEvent", RefreshAupStrikeUpEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(DynamicTabFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("shareSuccess", ShareSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("receiveLoginCode", LoginEvent.class, ThreadMode.MAIN),
        }));

        // Like HomePageActivity's entry, this uses the default POSTING mode, so the handler runs
        // on the posting thread.
        putIndex(new SimpleSubscriberInfo(GuardListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receiveOpenGuard", OpenGuardResult.class),
        }));

        // The two handlers take different event types. A WeiXinCodeEvent therefore reaches only
        // receiveWeiXinCode, and an AliAuthCodeEvent reaches only receiveAliCode.
        putIndex(new SimpleSubscriberInfo(WithdrawActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receiveWeiXinCode", WeiXinCodeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("receiveAliCode", AliAuthCodeEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Stores the info under the class it describes. If two entries named the same class, the later
     * put would replace the earlier one.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * Looks up the exact class EventBus passes in. A subclass of a listed class finds no entry
     * here unless it is listed itself.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // A HashMap get returns null for a class that was never put, which is how unlisted classes
        // are reported.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        // Both branches return the looked-up value, so the result is the map entry or null.
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
