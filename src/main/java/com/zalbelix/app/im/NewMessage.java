/*
 * An empty subclass of the Rong IM library's Message type that adds no fields or behavior.
 */
package com.zalbelix.app.im;

import io.rong.imlib.model.Message;

public class NewMessage extends Message {
}
