package com.zalbelix.app.model.dto;

import com.zalbelix.app.model.Comment;

import java.io.Serializable;

/**
 * Payload of the answer to posting a comment: the comment as saved.
 */
public class AddCommentData implements Serializable {

	/**
	 * The saved comment; null until set, so read it with a check.
	 */
	private Comment comment;

	public Comment getComment() {
		return comment;
	}

	public void setComment(Comment comment) {
		this.comment = comment;
	}
}
