package com.ralbetec.jalnoren.recommend.overseas.base.config.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.ralbetec.android.base.BBModuleManager;
import com.blankj.utilcode.util.Utils;
import com.ralbetec.jalnoren.recommend.overseas.account.vip.ui.MemberCenterActivity;
import com.ralbetec.jalnoren.recommend.overseas.search.SearchActivity;
import com.ralbetec.jalnoren.recommend.overseas.ui.setting.other.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The generated route tables, registered at build time as the arouter-register plugin does, reach
 * ARouter through PageRouter.initRouter (as AppSetupInitializer starts it): a path resolves to its
 * screen, which opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageRouterTest {

    @Test
    public void aRoutePathOpensItsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        BBModuleManager.init(app);
        Utils.init(app);
        PageRouter.INSTANCE.initRouter(app);

        Postcard search = PageRouter.INSTANCE.buildPostcard("/search/main");
        LogisticsCenter.completion(search);
        assertEquals(SearchActivity.class, search.getDestination());
        Postcard memberCentre = PageRouter.INSTANCE.buildPostcard("/account/membercenter");
        LogisticsCenter.completion(memberCentre);
        assertEquals(MemberCenterActivity.class, memberCentre.getDestination());

        // opened the way ARouter starts an activity route: the destination with the postcard's extras
        Postcard feedback = PageRouter.INSTANCE.buildPostcard("/setting/feedback").withString("from", "设置页");
        LogisticsCenter.completion(feedback);
        assertEquals(FeedbackActivity.class, feedback.getDestination());
        Intent intent = new Intent(app, feedback.getDestination()).putExtras(feedback.getExtras());
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        assertFalse(screen.isFinishing());
    }
}
