/*
 * An empty class with no state; an instance carries only its type.
 */
package com.zalbelix.app.eventbus;

public class RefreshCommentCountEvent {
}
