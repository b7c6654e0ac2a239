/*
 * Wraps one row of the blog detail list as a type tag plus an untyped payload: a Blog for blog
 * rows, a BlogComment for comment rows, and a StatusType for the footer row. The static factories
 * pair each type with its payload, and the typed getters cast the payload back, so each getter
 * must be called on a row of the matching type.
 */
package com.mibevio.ahu.act.activity.ucg.detial;

import com.mibevio.ahu.model.Blog;
import com.mibevio.ahu.model.BlogComment;

public class BlogBean {
    public enum BlogBeanType {blog, comment, status}

    public enum StatusType {loading, normal}

    private BlogBeanType type;
    private Object data;

    public BlogBeanType getType() {
        return type;
    }

    public BlogBean(BlogBeanType type, Object data) {
        this.type = type;
        this.data = data;
    }

    public void setType(BlogBeanType type) {
        this.type = type;
    }

    /**
     * A payload of another type throws ClassCastException to the caller here, since nothing
     * catches it.
     */
    public Blog getBlog() {
        return (Blog) data;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * A payload that is not a BlogComment is logged and replaced by an empty BlogComment; a null
     * payload casts to null and comes back as null.
     */
    public BlogComment getComment() {
        BlogComment data = null;
        try {
            data = (BlogComment) this.data;
        } catch (Exception e) {
            e.printStackTrace();
            data = new BlogComment();
        }
        return data;
    }

    /**
     * A payload of another type falls back to normal. The presenter switches the footer between
     * loading and normal through setData.
     */
    public StatusType getStatus() {
        StatusType data = null;
        try {
            data = (StatusType) this.data;
        } catch (Exception e) {
            e.printStackTrace();
            data = StatusType.normal;
        }
        return data;
    }

    public static BlogBean createBlogBean(Blog b) {
        BlogBean blogBean = new BlogBean(BlogBeanType.blog, b);
        return blogBean;
    }

    public static BlogBean createCommentBean(BlogComment cmt) {
        BlogBean blogBean = new BlogBean(BlogBeanType.comment, cmt);
        return blogBean;
    }

    public static BlogBean createStatusBean(StatusType type) {
        BlogBean blogBean = new BlogBean(BlogBeanType.status, type);
        return blogBean;
    }
}
