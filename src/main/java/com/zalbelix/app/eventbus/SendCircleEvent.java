package com.zalbelix.app.eventbus;

/**
 * Posted after a post was published, so the post lists load again.
 */
public class SendCircleEvent {
}
