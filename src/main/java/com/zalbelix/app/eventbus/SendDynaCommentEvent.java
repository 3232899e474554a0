package com.zalbelix.app.eventbus;

import com.zalbelix.app.model.Comment;

/**
 * Posted after a comment on a post was sent; carries the new comment.
 */
public class SendDynaCommentEvent {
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
