package com.jalvirex.android.rxandmvplib.rxnetwork.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 接口方法参数：多个请求头，格式 "a=1&b=2"
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface MapHeader {
    /** 值是否做 URL 编码 */
    boolean encoded() default false;
}
