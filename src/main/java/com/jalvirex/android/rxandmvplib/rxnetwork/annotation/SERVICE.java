package com.jalvirex.android.rxandmvplib.rxnetwork.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 接口方法的请求设置：地址、协议、功能号、业务码和缓存。
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SERVICE {
    String urlname() default "";

    NETTYPE type() default NETTYPE.HTTP;

    String funcNo() default "";

    String bizcode() default "";

    boolean shouldCache() default false;

    long cacheTimeout() default 0;

    enum NETTYPE {
        HTTP, SOCKET
    }
}
