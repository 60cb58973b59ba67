/*
 * Holds code and msg plus one payload for a single item, with its text, author, images, praise
 * strings and a nested xxpinglun list of replies.
 */
package com.evnotix.landresourcenewspaper.beans;

import java.util.ArrayList;

public class CommentBean {
    public String code;
    public CommentB data;
    public String msg;

    public class CommentB {
        public String content;
        public String id;
        public String img;
        public String isPraise;
        public String newImage;
        public String newTitle;
        public String newsid;
        public String pnum;
        public String time;
        public String type;
        public String userid;
        public String username;
        public ArrayList<Comment> xxpinglun;
        public String zan;

        /**
         * Each reply keeps only comment, img, time and username; as a non-static inner class it
         * needs an enclosing CommentB instance to be built directly.
         */
        public class Comment {
            public String comment;
            public String img;
            public String time;
            public String username;
        }
    }
}
