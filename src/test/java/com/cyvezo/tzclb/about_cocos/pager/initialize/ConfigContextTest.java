/*
 * Checks which splash strategy ConfigContext picks for each channel string. Each check sets the
 * channel, builds a ConfigContext and reads its private strategy field by reflection.
 */
package com.cyvezo.tzclb.about_cocos.pager.initialize;

import static org.junit.Assert.assertEquals;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.android.base.application.AppStrategy;
import com.cyvezo.tzclb.application.App;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ConfigContextTest {

    /**
     * Sets the channel first, because the strategy is read right after construction. Returns the
     * runtime class of the private strategy field.
     */
    private static Class<?> strategyFor(String channel) throws Exception {
        App.configRemb().withChannel(channel);
        // A minimal LifecycleOwner whose registry never moves past its initial state.
        LifecycleOwner owner = new LifecycleOwner() {
            final LifecycleRegistry registry = new LifecycleRegistry(this);

            @NonNull
            @Override
            public Lifecycle getLifecycle() {
                return registry;
            }
        };
        ConfigContext context = new ConfigContext(owner.getLifecycle());
        Field strategy = ConfigContext.class.getDeclaredField("strategy");
        strategy.setAccessible(true);
        return strategy.get(context).getClass();
    }

    @Test
    public void eachChannelFamilyGetsItsStrategy() throws Exception {
        // Channel strings are built around the app's English name, with prefixes or suffixes such
        // as ks, KS_, bd, cbd, vivo and oppo added to it.
        String name = AppStrategy.strategy().appEngName();
        assertEquals(KsSplashStrategy.class, strategyFor(name + "ks"));
        assertEquals(KsSplashStrategy.class, strategyFor("KS_" + name));
        assertEquals(YingyongbaoSplashStrategy.class, strategyFor(name + "yingyongbao"));
        assertEquals(BaiduSplashStrategy.class, strategyFor("bd" + name + "01"));
        assertEquals(BaiduSplashStrategy.class, strategyFor("cbd" + name));
        assertEquals(VivoSplashStrategy.class, strategyFor(name + "vivo"));
        assertEquals(OppoSplashStrategy.class, strategyFor(name + "oppo"));
        // Several channels, and also the bare string ttfbzy, share TargetChannelSplashStrategy.
        assertEquals(TargetChannelSplashStrategy.class, strategyFor(name + "huawei"));
        assertEquals(TargetChannelSplashStrategy.class, strategyFor(name + "360"));
        assertEquals(TargetChannelSplashStrategy.class, strategyFor("xiaomi_" + name));
        assertEquals(TargetChannelSplashStrategy.class, strategyFor("ttfbzy"));
        assertEquals(DefaultSplashStrategy.class, strategyFor(name + "official"));
        // An extra 2 after oppo, like the official suffix, falls back to the default strategy, so
        // the oppo match needs the exact suffix.
        assertEquals(DefaultSplashStrategy.class, strategyFor(name + "oppo2"));
    }
}
