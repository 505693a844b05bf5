/*
 * Creates dynamic proxies for annotated service interfaces, turning each interface call into a
 * RequestBean plus a Flowable. The method-level SERVICE annotation supplies the URL, the socket or
 * HTTP type, funcNo and bizcode params, and cache settings; parameter annotations then add request
 * params and headers. The Flowable's generic type argument picks which INetWorkFactory method
 * performs the call. setUrlName and setNetFactory should be called before proxy methods run: the
 * fallback URL is read each time a bean is built, and a default factory is created and kept on the
 * first invoke if none was set.
 */
package com.jalvirex.android.rxandmvplib.rxnetwork.net;

import android.text.TextUtils;

import com.android.thinkive.framework.network.ProtocolType;
import com.android.thinkive.framework.network.RequestBean;
import com.android.thinkive.framework.network.socket.SocketRequestBean;
import com.android.thinkive.framework.util.Log;
import com.jalvirex.android.rxandmvplib.Utils;
import com.jalvirex.android.rxandmvplib.jsonbean.BaseResultBean;
import com.jalvirex.android.rxandmvplib.rxnetwork.BaseNetWorkFactory;
import com.jalvirex.android.rxandmvplib.rxnetwork.INetWorkFactory;
import com.jalvirex.android.rxandmvplib.rxnetwork.annotation.Header;
import com.jalvirex.android.rxandmvplib.rxnetwork.annotation.HeaderMap;
import com.jalvirex.android.rxandmvplib.rxnetwork.annotation.MapHeader;
import com.jalvirex.android.rxandmvplib.rxnetwork.annotation.MapParam;
import com.jalvirex.android.rxandmvplib.rxnetwork.annotation.Param;
import com.jalvirex.android.rxandmvplib.rxnetwork.annotation.ParamMap;
import com.jalvirex.android.rxandmvplib.rxnetwork.annotation.SERVICE;

import io.reactivex.Flowable;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 构建网络请求类
 */

public final class NetWorkBuilder {

    /**
     * Fallback address used when a method's SERVICE urlname is empty; it is read on every call, so
     * changing it affects later calls.
     */
    private String BaseUrl;
    //自定义网络请求的工厂
    private INetWorkFactory iNetWorkFactory;

    /**
     * Serves as the monitor that serialises loadMethodHandler; nothing is put into it in this
     * class, so annotations are parsed again on every call.
     */
    private final   Map<Method,MethodHandler> methodHandlerCache = new LinkedHashMap<>();

    /**
     * 设置baseUrl,在Url属性中不存在时使用
     *
     * @return
     */
    public NetWorkBuilder setUrlName(String baseUrl) {
        this.BaseUrl = baseUrl;
        return this;
    }

    /**
     * 设置工厂
     *
     * @param iNetWorkFactory
     * @return
     */
    public NetWorkBuilder setNetFactory(INetWorkFactory iNetWorkFactory) {
        this.iNetWorkFactory = iNetWorkFactory;
        return this;
    }

    /**
     * Validates the interface first, then returns a proxy whose handler builds a fresh request for
     * each call.
     */
    public <T> T create(final Class<T> service) {
        Utils.validateServiceInterface(service);

        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] { service },
                    new InvocationHandler() {
                        @Override public Object invoke(Object proxy, Method method, Object[] args)
                                throws Throwable {
                            // If the method is a method from Object then defer to normal invocation.
                            if (method.getDeclaringClass() == Object.class) {
                                // Object methods are invoked on the InvocationHandler itself, so
                                // equals, hashCode and toString reflect the handler rather than
                                // the proxy.
                                return method.invoke(this, args);
                            }
                            // Returns the factory's Flowable; with BaseNetWorkFactory the network
                            // call starts only when that Flowable is subscribed.
                            return loadMethodHandler(method, args).invoke();
                        }
                    });
    }

    MethodHandler loadMethodHandler(Method method, Object[] args) {
        synchronized (methodHandlerCache) {
            // The return type is checked before the bean is built, so a bad signature fails before
            // any parameter parsing.
            Type returnType = getReturnType(method);
            RequestBean bean = getRequestBean(method, args);
            return new MethodHandler(returnType, bean);
        }
    }

    private RequestBean getRequestBean(Method method, Object[] args) {
        RequestBean bean = null;
        // Method annotations create the bean (type, URL, base params, cache), and parseParameters
        // then merges parameter values into it.
        RequestBean temp = parseMethodAnnotations(method);

        //解析参数
        bean = parseParameters(method, args, temp);

        Log.d("@@@@@方法解析完毕");
        return bean;
    }

    /**
     * 解析方法参数注解信息
     *
     * @param method
     * @param args
     * @param temp
     * @return
     */
    private RequestBean parseParameters(Method method, Object[] args, RequestBean temp) {
        // Params and headers are collected in local maps and applied at the end, so a call with no
        // annotated arguments leaves the bean as built.
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> headers = new HashMap<>();

        Type[] parameterTypes = method.getGenericParameterTypes();

        //处理方法参数上的注解
        Annotation[][] parameterAnnotationsArray = method.getParameterAnnotations();
        int count = parameterAnnotationsArray.length;
        for (int p = 0; p < count; p++) {
            Type type = parameterTypes[p];
            // Every parameter must have a resolvable type, even one without a recognised
            // annotation.
            if (Utils.hasUnresolvableType(type)) {
                throw parameterError(method, p,
                        "Parameter type must not include a type variable or wildcard: %s", type);
            }
            Annotation[] parameterAnnotations = parameterAnnotationsArray[p];
            if (parameterAnnotations != null) {
                int len = parameterAnnotations.length;
                for (int i = 0; i < len; i++) {
                    Annotation annotation = parameterAnnotations[i];
                    if (annotation instanceof Param) {
                        Param param = (Param) annotation;
                        boolean encoded = param.encoded();
                        String paramName = param.value();
                        // String.valueOf turns a null argument into the text "null", which is sent
                        // as the value.
                        String paramValue = String.valueOf(args[p]);
                        if  (encoded) {
                            try {
                                // encoded=true means this code URL-encodes the value as UTF-8, so
                                // "a b" becomes "a+b".
                                paramValue = URLEncoder.encode(paramValue, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        params.put(paramName, paramValue);
                    } else if (annotation instanceof Header) {
                        Header header = (Header) annotation;
                        boolean encoded = header.encoded();
                        String paramName = header.value();
                        String paramValue = String.valueOf(args[p]);
                        if (args[p] == null) {
                            // A null header argument stops scanning this parameter's annotations
                            // only; the loop moves on to the next parameter.
                            break;
                        }
                        if  (encoded) {
                            try {
                                paramValue = URLEncoder.encode(paramValue, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        headers.put(paramName, paramValue);
                    } else if (annotation instanceof MapParam) {
                        MapParam multparam = (MapParam) annotation;
                        boolean encoded = multparam.encoded();
                        String params0 = String.valueOf(args[p]);
                        if (args[p] == null) break;
                        // A string such as "a=1&b=2" adds params a=1 and b=2. An item without
                        // exactly one '=', such as "a", "a=" or "a=1=2", throws.
                        String[] items = params0.split("&");
                        for (String item : items) {
                            String[] paras = item.split("=");
                            if (paras.length != 2 || paras[1] == null) {
                                throw  parameterError(method, p, "多个参数拼接错误", type);
                            }
                            if  (encoded) {
                                try {
                                    paras[1] = URLEncoder.encode(paras[1], "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                            params.put(paras[0], paras[1]);
                        }
                    } else if (annotation instanceof ParamMap) {
                        // The parameter must be a Map with String keys and String values. Null
                        // keys throw and entries with null values are skipped; a null map adds
                        // nothing.
                        Class<?> rawParameterType = Types.getRawType(type);
                        if (Map.class.isAssignableFrom(rawParameterType)) {
                            Type mapType = Types.getSupertype(type, rawParameterType, Map.class);
                            if (mapType instanceof ParameterizedType) {
                                ParameterizedType parameterizedType = (ParameterizedType) mapType;
                                Type keyType = Utils.getParameterUpperBound(0, parameterizedType);
                                if (String.class != keyType) {
                                    throw parameterError(method, p, "@ParamMap keys must be of type String: "
                                            + keyType);
                                }
                                Type valueType = Utils.getParameterUpperBound(1, parameterizedType);
                                if (String.class != valueType) {
                                    throw parameterError(method, p,
                                            "@ParamMap value must be of type String: " + valueType);
                                }
                                Map<String, String> value = (Map<String, String>) args[p];
                                if (value != null) {
                                    for (Map.Entry<String, String> entry : value.entrySet()) {
                                        String entryKey = entry.getKey();
                                        if (entryKey == null) {
                                            throw new IllegalArgumentException("Query map contained null key.");
                                        }
                                        String entryValue  = entry.getValue();
                                        if (entryValue != null) {
                                            params.put(entryKey, entryValue);
                                        }
                                    }
                                }
                            } else {
                                throw parameterError(method, p, "Map must include generic types (e.g., Map<String, String>)");
                            }
                        } else {
                            throw parameterError(method, p, "@ParamMap parameter type must be Map.");
                        }
                    } else if (annotation instanceof HeaderMap) {
                        // Same checks as @ParamMap, but the entries go into the headers instead of
                        // the params.
                        Class<?> rawParameterType = Types.getRawType(type);
                        if (Map.class.isAssignableFrom(rawParameterType)) {
                            Type mapType = Types.getSupertype(type, rawParameterType, Map.class);
                            if (mapType instanceof ParameterizedType) {
                                ParameterizedType parameterizedType = (ParameterizedType) mapType;
                                Type keyType = Utils.getParameterUpperBound(0, parameterizedType);
                                if (String.class != keyType) {
                                    throw parameterError(method, p, "@HeaderMap keys must be of type String: "
                                            + keyType);
                                }
                                Type valueType = Utils.getParameterUpperBound(1, parameterizedType);
                                if (String.class != valueType) {
                                    throw parameterError(method, p,
                                            "@HeaderMap value must be of type String: " + valueType);
                                }
                                Map<String, String> value = (Map<String, String>) args[p];
                                if (value != null) {
                                    for (Map.Entry<String, String> entry : value.entrySet()) {
                                        String entryKey = entry.getKey();
                                        if (entryKey == null) {
                                            throw new IllegalArgumentException("Query map contained null key.");
                                        }
                                        String entryValue  = entry.getValue();
                                        if (entryValue != null) {
                                            headers.put(entryKey, entryValue);
                                        }
                                    }
                                }
                            } else {
                                throw parameterError(method, p, "Map must include generic types (e.g., Map<String, String>)");
                            }
                        } else {
                            throw parameterError(method, p, "@HeaderMap parameter type must be Map.");
                        }
                    } else if (annotation instanceof MapHeader) {
                        MapHeader multHeader = (MapHeader) annotation;
                        boolean encoded = multHeader.encoded();
                        // Parsed like @MapParam ("k=v&k2=v2"), but the pairs become headers.
                        String params0 = String.valueOf(args[p]);
                        if (args[p] == null) break;
                        String[] items = params0.split("&");
                        for (String item : items) {
                            String[] paras = item.split("=");
                            if (paras.length != 2 || paras[1] == null) {
                                throw  parameterError(method, p, "多参数请求头拼接错误", type);
                            }
                            if  (encoded) {
                                try {
                                    paras[1] = URLEncoder.encode(paras[1], "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                            headers.put(paras[0], paras[1]);
                        }
                    }
                }
            }
        }

        if (params != null && params.size() > 0) {
            // putAll replaces existing keys, so a parameter named like funcNo or bizcode overrides
            // the annotation value.
            temp.getParam().putAll(params);
        }
        if (headers != null && headers.size() > 0) {
            // Headers are set only when some were found, replacing the bean's header map as a
            // whole.
            temp.setHeader(headers);
        }
        return temp;
    }

    /**
     * 解析方法注解信息
     *
     * @param method
     * @return
     */
    private RequestBean parseMethodAnnotations(Method method) {
        // Defaults used when no SERVICE annotation is present: HTTP, no URL, no funcNo or bizcode,
        // no caching, timeout 0.
        RequestBean result = null;
        String funcNo = "";
        String bizCode = "";
        SERVICE.NETTYPE type = SERVICE.NETTYPE.HTTP;
        String url = "";
        boolean shouldCache = false;
        long cacheTimeout = 0;

        //处理方法上注解
        Annotation[] annotations = method.getAnnotations();
        for (Annotation annotation : annotations) {
            if (annotation instanceof SERVICE) {
                SERVICE service = (SERVICE) annotation;
                url = service.urlname();
                type = service.type();
                funcNo = service.funcNo();
                bizCode = service.bizcode();
                shouldCache = service.shouldCache();
                cacheTimeout = service.cacheTimeout();
            }
        }

        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(bizCode)) {
            params.put("bizcode",bizCode);
        }

        if (!TextUtils.isEmpty(funcNo)) {
            params.put("funcNo",funcNo);
        }

        // Only SOCKET sets a protocol here. An HTTP bean leaves it to the bean's default, which
        // BaseNetWorkFactory fills from getRequestType when it is null.
        if (type == SERVICE.NETTYPE.SOCKET) {
            result = new SocketRequestBean();
            result.setProtocolType(ProtocolType.SOCKET);
        } else {
            result = new RequestBean();
        }
        result.setParam(params);
        result.setShouldCache(shouldCache);
        result.setCacheTimeout(cacheTimeout);
        // URL precedence is the annotation's urlname, then the builder's BaseUrl; if BaseUrl was
        // never set, the factory's own default applies.
        if (!TextUtils.isEmpty(url)) {
            result.setUrlName(url);
        } else {
            result.setUrlName(BaseUrl);
        }
        return result;
    }

    /**
     * 解析返回类型信息
     *
     * @param method
     * @return
     */
    private Type getReturnType(Method method) {
        // Returns the first type argument of the Flowable or rx.Single return type. For example,
        // Flowable<UserBean> gives UserBean, and Flowable<BaseResultBean<UserBean>> gives the
        // parameterized BaseResultBean<UserBean>.
        Type returnType = method.getGenericReturnType();
        if (Utils.hasUnresolvableType(returnType)) {
            throw methodError(method,
                    "Method return type must not include a type variable or wildcard: %s", returnType);
        }
        if (returnType == void.class) {
            throw methodError(method, "Service methods cannot return void.");
        }

        Class rawType = Types.getRawType(returnType);
        boolean isBaseResult = "rx.Single".equals(rawType.getCanonicalName());
        if (rawType == Flowable.class
                || isBaseResult) {
            if (!(returnType instanceof ParameterizedType)) {
                String name = isBaseResult ? "Single" : "Observable";
                throw new IllegalStateException(name
                        + " return type must be parameterized"
                        + " as " + name + "<Foo> or " + name + "<? extends Foo>");
            }

            return ((ParameterizedType) returnType).getActualTypeArguments()[0];
        }

        // Any other raw return type yields null, which MethodHandler later passes on to request as
        // the class.
        return null;
    }

    // 结构化返回类型和基类
    private  <T>  Class<?> structureReturnType(Class<T> tclass) {
        BaseResultBean<T> baseResultBean = new BaseResultBean<T>();
        return baseResultBean.getClass();
    }

    private <T> BaseResultBean<T> structureBaseResult(Class<T> tclass) {
        return new BaseResultBean<T>();
    }

    /** Returns a {@link RuntimeException} with the return type message. */
    private RuntimeException methodError(Method method, String message, Object... args) {
        return methodError(null, method, message, args);
    }

    /** Returns a {@link RuntimeException} with the relevant parameter message. */
    private RuntimeException parameterError(Method method, int p, String message, Object... args) {
        // The index is shown 1-based, so p = 0 is reported as "(parameter #1)".
        return methodError(method, message + " (parameter #" + (p + 1) + ")", args);
    }

    /**
     * Returns a {@link RuntimeException} with the formatted message.
     */
    static RuntimeException methodError(Throwable cause, Method method, String message,
                                        Object... args) {
        // The message is formatted with args first, then the declaring class's simple name and the
        // method name are appended on a new line.
        message = String.format(message, args);
        return new IllegalArgumentException(
                message + "\n    for method " + method.getDeclaringClass().getSimpleName() + "." + method
                        .getName(), cause);
    }

    /**
     *   方法
     */
    public class MethodHandler {
        /**
         * Type argument from getReturnType, which selects the factory method in invoke.
         */
        private Type type;
        private RequestBean bean;
        MethodHandler(Type type,RequestBean bean) {
            this.type = type;
            this.bean = bean;
        }

        /**
         * Dispatches on the stored type. JSONObject goes to requestJsonObject. Any parameterized
         * type goes to requestBaseResult with its first type argument as the class, so
         * Foo<UserBean> is handled as a BaseResultBean of UserBean whatever Foo is. Everything
         * else goes to request, which maps the JSON to that class.
         */
        public Flowable<?> invoke() {
            //假如iNetWorkFactory为空，直接使用基类
            if (iNetWorkFactory == null) {
                // The default factory is stored on the enclosing builder, so every later call
                // through this builder shares it.
                iNetWorkFactory = new BaseNetWorkFactory();
            }
            if (type == JSONObject.class) {
                return iNetWorkFactory.requestJsonObject(bean);
            }

            if (type instanceof ParameterizedType) {
                Type tempType = ((ParameterizedType) type).getActualTypeArguments()[0];
                return iNetWorkFactory.requestBaseResult(bean, (Class) tempType);
            }
            return iNetWorkFactory.request(bean, (Class<?>) type);
        }
    }
}
