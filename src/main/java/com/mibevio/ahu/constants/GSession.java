package com.mibevio.ahu.constants;

import com.mibevio.ahu.model.Blog;
import com.mibevio.ahu.model.InterChat;

/** What one screen hands to the next in memory: the chat to open, the blog to show. */
public class GSession {

    private static final GSession session = new GSession();

    private InterChat interChat;
    private Blog blog;

    public static GSession getSession() {
        return session;
    }

    public InterChat getInterChat() {
        return interChat;
    }

    public void putInterChat(InterChat interChat) {
        this.interChat = interChat;
    }

    public Blog getBlog() {
        return blog;
    }

    public void putBlog(Blog blog) {
        this.blog = blog;
    }
}
