package com.ixderen.read.noveltells.newreader.bean;

/**
 * A box on a reader page, in page pixels: a character of the text, or a button under the
 * chapter (like / comment) whose icon and count are in attachmentData.
 */
public class YyChar {

    /** The character, for a box of the text. */
    public char charData;
    public float left;
    public float top;
    public float width;
    public float height;
    public float bottom;
    public AttachmentData attachmentData;

    public float getMostRight() {
        return left + width;
    }

    /** Whether the point lies in this box. */
    public boolean containAttachment(int x, int y) {
        return x >= left && x <= left + width && y >= top && y <= bottom;
    }

    /** The icon and count of a button: type 0 like, 1 comment. */
    public static class AttachmentData {
        public float left;
        public float top;
        public float width;
        public float height;
        public float bottom;
        /** Gap between icon and count. */
        public float space;
        public int type;
        public int number;
        public boolean isLike;

        public String getNumber() {
            return String.valueOf(number);
        }

        public boolean isLike() {
            return isLike;
        }

        public void setLike(boolean like) {
            isLike = like;
        }

        /** Likes or unlikes, and moves the count with it (never below 0). */
        public void changeLikeStatus() {
            isLike = !isLike;
            number = Math.max(0, number + (isLike ? 1 : -1));
        }
    }
}
