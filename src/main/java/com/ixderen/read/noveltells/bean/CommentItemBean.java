package com.ixderen.read.noveltells.bean;

import java.util.List;

/**
 * A comment (or a reply: pid is the comment replied to, ppid the top comment, reply_nickname
 * the author replied to). time is in seconds; like_status 1 means the user likes it.
 */
public class CommentItemBean {

    public String id;
    public String uid;
    public String nickname;
    public String avatar;
    public String content;
    public long time;
    public int like_status;
    public int like_num;
    public String pid;
    public String ppid;
    public String reply_nickname;
    private int count_reply;
    private List<CommentItemBean> child;
    /** Shown among the book's popular comments. */
    private boolean popular;
    /** Set locally while the user's own new comment is being sent. */
    public transient boolean isSendComment;

    /** Likes the comment if the user does not, else takes the like back. */
    public void changeLikeStatus() {
        like_status = like_status == 1 ? 0 : 1;
    }

    public boolean isContailReply() {
        return child != null && !child.isEmpty();
    }


    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public int getLike_status() {
        return like_status;
    }

    public String getLikeNum() {
        return String.valueOf(like_num);
    }

    public int getCount_reply() {
        return count_reply;
    }

    public List<CommentItemBean> getChild() {
        return child;
    }

    public void setChild(List<CommentItemBean> child) {
        this.child = child;
    }

    public boolean isPopular() {
        return popular;
    }
}
