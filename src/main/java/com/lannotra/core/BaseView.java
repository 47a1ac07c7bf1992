package com.lannotra.core;

/**
 * Marker for the views that presenters report to.
 */
public interface BaseView {
}
