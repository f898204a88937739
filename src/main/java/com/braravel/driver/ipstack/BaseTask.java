package com.braravel.driver.ipstack;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.util.Deque;

import j1.ActivityLifecycleRegistry;

/**
 * An activity that shows BasePage fragments through its page manager. Back presses, activity
 * results and page-naming intents go to the pages; every switch of the top page is reported to
 * showPageName.
 */
public abstract class BaseTask extends FragmentActivity {

    private final PageManager pageManager = new PageManager();

    /** Shows page names on the main thread; created by the subclass when first needed. */
    protected Handler pageInfoHandler;

    /** The page-name label, added over the content on first use. */
    protected PageInfoView pageInfoView;

    private int defaultStatusBarColor;
    private boolean immersive;

    public PageManager getPageManager() {
        return pageManager;
    }

    /**
     * Runs the activity's own onCreate. Subclasses call it from onCreate instead of
     * super.onCreate, then set the layout and attach the page manager.
     */
    protected void initCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityLifecycleRegistry.getInstance().addActivity(this);
        defaultStatusBarColor = getWindow().getStatusBarColor();
    }

    public void startPage(String className, @Nullable String tag, @Nullable Bundle args) {
        pageManager.startPage(className, tag, args);
    }

    public Deque<BasePage> pageStack() {
        return pageManager.pageStack();
    }

    public void finishAllPages() {
        pageManager.finishAllPages();
    }

    /** Called on every switch of the top page with the page's class name. */
    public abstract void showPageName(String canonicalName);

    /** Replaces the current intent without opening any page. */
    public void updateIntent(Intent intent) {
        setIntent(intent);
    }

    /**
     * A page named by the intent is opened with the intent's extras as its arguments.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String target = intent.getStringExtra(ActivityLifecycleRegistry.EXTRA_TARGET_PAGE_NAME);
        if (target != null) {
            startPage(target, null, intent.getExtras());
        }
    }

    @Override
    public void onBackPressed() {
        if (!pageManager.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Results of activities started through the activity itself go to the top page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BasePage top = pageManager.pageStack().peek();
        if (top != null) {
            top.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityLifecycleRegistry.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pageManager.release();
        if (pageInfoHandler != null) {
            pageInfoHandler.removeCallbacksAndMessages(null);
        }
        ActivityLifecycleRegistry.getInstance().removeActivity(this);
    }

    /**
     * An immersive top page draws behind a transparent status bar.
     */
    public void applyImmersive(boolean enabled) {
        if (immersive == enabled) {
            return;
        }
        immersive = enabled;
        Window window = getWindow();
        View decor = window.getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (enabled) {
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | flags);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~flags);
            window.setStatusBarColor(defaultStatusBarColor);
        }
    }
}
