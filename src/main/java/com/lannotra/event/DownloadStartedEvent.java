package com.lannotra.event;

/**
 * Posted on the EventBus when a video download starts.
 */
public class DownloadStartedEvent {
}
