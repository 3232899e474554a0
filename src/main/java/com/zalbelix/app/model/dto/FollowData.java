/*
 * Serializable holder for a list of Member entries under follows, null until its setter is called.
 */
package com.zalbelix.app.model.dto;

import com.zalbelix.app.model.Member;

import java.io.Serializable;
import java.util.List;

public class FollowData implements Serializable {

    private List<Member> follows;

    public List<Member> getFollows() {
        return follows;
    }

    public void setFollows(List<Member> follows) {
        this.follows = follows;
    }
}
