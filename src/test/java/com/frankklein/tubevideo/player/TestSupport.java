package com.frankklein.tubevideo.player;

import android.Manifest;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.preference.PreferenceManager;

import android.support.v4.content.LocalBroadcastManager;

import com.lannotra.activity.MainActivityPlay;
import com.lannotra.data.DaoManager;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared test helpers: settings pointed at a stand-in server, MainActivityPlay started with storage permission. */
public class TestSupport {
    private static final List<Object> REPLACED = new ArrayList<>();

    /**
     * Singletons outlive a Robolectric test: each test gets a new database manager, local broadcast
     * manager and event bus. A replaced DaoManager stays reachable, as its finalize closes the current database.
     */
    public static void resetSingletons() {
        REPLACED.add(ReflectionHelpers.getStaticField(DaoManager.class, "instance"));
        ReflectionHelpers.setStaticField(DaoManager.class, "instance", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** Points the app's settings at the server, as the README's start command does. */
    public static void pointSettingsAt(StandInServer server) {
        String base = server.baseUrl();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("api_base_url", base + "youtube/v3/")
                .putString("suggest_base_url", base + "complete/search")
                .putString("extractor_base_url", base)
                .putString("country_config_server_url", base + "api/info/")
                .commit();
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts MainActivityPlay with storage permission and settings at the server, then lets it load. */
    public static ActivityController<MainActivityPlay> startMainActivityPlay(StandInServer server) {
        pointSettingsAt(server);
        grantStorage();
        ActivityController<MainActivityPlay> controller = Robolectric.buildActivity(MainActivityPlay.class).setup();
        idle(300);
        return controller;
    }

    /** Runs the main looper (its clock 10 ms a step) for about ms real milliseconds, so background work can land. */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            sleep();
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main looper until done holds (at most 10 s). */
    public static boolean waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            sleep();
        }
        return true;
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Taps a row's menu button and picks the item from the popup menu, as a user does. */
    public static void pickMenuItem(View button, int itemId) {
        button.performClick();
        ListView items = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) items.performItemClick(null, i, i);
        }
        idle(20);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
