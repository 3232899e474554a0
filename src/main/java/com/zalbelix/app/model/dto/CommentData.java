/*
 * Carries comments in three separate fields: two lists, commentList and resultList, and a single
 * commentMap. Each is null until set and returned as stored.
 */
package com.zalbelix.app.model.dto;

import com.zalbelix.app.model.Comment;

import java.io.Serializable;
import java.util.List;

/**
 * Comments: a page of them, or one (commentMap) with its replies.
 */
public class CommentData implements Serializable {

	private List<Comment> commentList;
	private List<Comment> resultList;
	/**
	 * Despite its name, holds one Comment object, not a map.
	 */
	private Comment commentMap;

	public List<Comment> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<Comment> commentList) {
		this.commentList = commentList;
	}

	public List<Comment> getResultList() {
		return resultList;
	}

	public void setResultList(List<Comment> resultList) {
		this.resultList = resultList;
	}

	public Comment getCommentMap() {
		return commentMap;
	}

	public void setCommentMap(Comment commentMap) {
		this.commentMap = commentMap;
	}
}
