package com.jalvirex.android.rxandmvplib.rxnetwork.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 接口方法参数：请求头，value 为名称
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface Header {
    String value();

    /** 值是否做 URL 编码 */
    boolean encoded() default false;
}
