/*
 * Wraps one row of the blog detail list as a type tag plus an untyped payload: a Blog for the blog
 * row, a DCComment for a comment row, and a StatusType for the status row. The static create
 * methods pair each type with its matching payload, and the typed getters cast the payload back.
 * The Presenter keeps these rows in one list that the adapter reads by type.
 */
package com.mibevio.ahu.act.activity.ugc.detial;

import com.mibevio.ahu.model.Blog;
import com.mibevio.ahu.model.DCComment;

/**
 * 动态详情用的。
 */
public class BlogBean {

    /**
     * Decides which getter the adapter calls for this row, so the type and the payload must be
     * changed together.
     */
    private BlogBeanType type ;

    public BlogBeanType getType() {
        return type;
    }

    public BlogBean(BlogBeanType type, Object data) {
        this.type = type;
        this.data=data;
    }

    //附带数据
    private Object data ;

    //==========================
    public static enum StatusType{
        loading,
        normal,
    }
    public static enum BlogBeanType{
        blog,
        comment,
        status,
    }
    //==========================

    public void setType(BlogBeanType type) {
        this.type = type;
    }

    public Blog getBlog(){
        return (Blog)data ;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    //==========================

    public DCComment getComment(){
        DCComment commet ;
        // When the payload is not a DCComment, the failed cast is caught and an empty DCComment is
        // returned instead of throwing.
        try{
            commet = (DCComment)data ;
        }catch (Exception e){
            e.printStackTrace();
            commet = new DCComment();
        }
        return commet ;
    }
    public StatusType getStatus(){
        StatusType status ;
        try{
            // A payload that is not a StatusType falls back to normal.
            status = (StatusType)data ;
        }catch (Exception e){
            e.printStackTrace();
            status = StatusType.normal;
        }
        return status ;
    }
    //==========================
    // 配置方法
    //==========================


    public static BlogBean createBlogBean(Blog b){
      return new BlogBean(BlogBeanType.blog , b);
    }
    public static BlogBean createCommentBean(DCComment cmt){
        return new BlogBean(BlogBeanType.comment , cmt);
    }
    public static BlogBean createStatusBean(StatusType type){
        return new BlogBean(BlogBeanType.status , type);
    }

}
