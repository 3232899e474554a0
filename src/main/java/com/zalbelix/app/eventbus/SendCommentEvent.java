package com.zalbelix.app.eventbus;

import com.zalbelix.app.model.Comment;

/**
 * Posted after a comment on an activity was sent; carries the new comment.
 */
public class SendCommentEvent {
	/**
	 * Null until setComment is called; nothing here checks it.
	 */
	private Comment comment;

	public Comment getComment() {
		return comment;
	}

	public void setComment(Comment comment) {
		this.comment = comment;
	}
}
