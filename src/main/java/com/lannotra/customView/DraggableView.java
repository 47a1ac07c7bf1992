package com.lannotra.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The player panel: draggablepanel's DraggableView (drag, scale, click to maximize) plus a full
 * screen mode (the top view fills the panel, the bottom view hides) and a drag lock. isMaximized
 * reports the state the panel was last sent to, as the slide itself runs on later frames.
 */
public class DraggableView extends com.github.pedrovgs.DraggableView {
    private final int bottomViewId;
    private final int topViewHeight;
    private boolean maximized = true;
    private boolean dragLocked;

    public DraggableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, com.github.pedrovgs.R.styleable.draggable_view);
        bottomViewId = attributes.getResourceId(com.github.pedrovgs.R.styleable.draggable_view_bottom_view_id, View.NO_ID);
        topViewHeight = attributes.getDimensionPixelSize(com.github.pedrovgs.R.styleable.draggable_view_top_view_height, 0);
        attributes.recycle();
    }

    @Override
    public void maximize() {
        maximized = true;
        super.maximize();
    }

    @Override
    public void minimize() {
        maximized = false;
        super.minimize();
    }

    @Override
    public void closeToLeft() {
        maximized = false;
        super.closeToLeft();
    }

    @Override
    public void closeToRight() {
        maximized = false;
        super.closeToRight();
    }

    @Override
    public boolean isMaximized() {
        return maximized;
    }

    public void setFullScreen(boolean fullScreen) {
        setTopViewHeight(fullScreen ? getHeight() : topViewHeight);
        findViewById(bottomViewId).setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        requestLayout();
    }

    /** While locked the panel takes no touches (no drag); its children still get theirs. */
    public void setLockDragMode(boolean lock) {
        dragLocked = lock;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !dragLocked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !dragLocked && super.onTouchEvent(ev);
    }
}
