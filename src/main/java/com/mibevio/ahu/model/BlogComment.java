package com.mibevio.ahu.model;

/**
 * 博文详情页的评论，字段与DCComment相同
 */
public class BlogComment extends DCComment {
}
