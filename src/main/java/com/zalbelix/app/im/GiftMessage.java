package com.zalbelix.app.im;

import io.rong.imlib.model.MessageContent;

/**
 * Chat room message for a gift (a heart) sent to the broadcaster; it carries no data.
 */
public class GiftMessage extends MessageContent {
}
