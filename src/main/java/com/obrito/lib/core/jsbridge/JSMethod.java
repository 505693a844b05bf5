/*
 * Wraps one reflected Java method so that web page script can call it through a WebView bridge.
 * The nested Builder decides whether a method is exposed, reads its priority and builds a call
 * signature from its parameter types, returning null for methods that are skipped. At call time,
 * invoke converts the incoming JSON parameters into Java arguments and puts the web view first. It
 * then posts the reflective call to the UI thread through JsBridgeManager and returns before that
 * call runs.
 */
package com.obrito.lib.core.jsbridge;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebView;

import com.obrito.lib.core.jsbridge.annotation.Callback;
import com.obrito.lib.core.jsbridge.annotation.JsApi;
import com.obrito.lib.core.jsbridge.annotation.JsMethod;
import com.obrito.lib.core.jsbridge.annotation.JsPriority;
import com.obrito.lib.core.jsbridge.annotation.Sign;
import com.obrito.lib.core.jsbridge.model.JsParams;
import com.obrito.lib.core.jsbridge.util.JsBridgeLogUtil;
import com.obrito.lib.core.jsbridge.util.SignUtil;
import com.obrito.lib.core.uti.CoreLogUtil;
import com.obrito.lib.core.uti.JsonUtil;
import com.obrito.lib.core.webview.JsWebView;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class JSMethod {
    private Method mMethod;
    private String methodName;
    private String sign;
    /**
     * Receiver object on which the wrapped method is invoked reflectively.
     */
    private Object apiImpl;
    /**
     * Only affects the log line written in invoke; it does not change how the call is made.
     */
    private boolean isPrivate = false;
    private Class<?>[] parameterTypes;
    private int priorityLive = 0;

    public JSMethod(Method method, String methodName, Class<?>[] parameterTypes, String sign, Object apiImpl, boolean isPrivate, int priorityLive) {
        this.mMethod = method;
        this.methodName = methodName;
        this.parameterTypes = parameterTypes;
        this.sign = sign;
        this.apiImpl = apiImpl;
        this.isPrivate = isPrivate;
        this.priorityLive = priorityLive;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getSign() {
        return sign;
    }

    public int getPriorityLive() {
        return priorityLive;
    }

    /**
     * The wrapped method's first parameter must accept the calling web view, and it must declare
     * exactly one more parameter than there are JS params. For example, (WebView, String,
     * JsCallBack) needs two params. The return value is always the empty string, and the method's
     * own result is discarded.
     */
    public Object invoke(final WebView web, List<JsParams> params) {
        if (!this.parameterTypes[0].isAssignableFrom(web.getClass())) {
            throw new JsBridgeException("check webView type now type =" + this.parameterTypes[0] + " call type =" + web.getClass());
        }
        final Object[] argValue = new Object[params.size() + 1];
        argValue[0] = web;
        // The web view type is checked before the argument count, so a wrong view type is reported
        // first.
        if ((this.parameterTypes.length - params.size()) != 1) {
            throw new JsBridgeException("Received params error ");
        }
        for (int i = 0; i < params.size(); i++) {
            final JsParams jsParams = params.get(i);
            // Parameter types are offset by one because slot 0 of the argument array holds the web
            // view.
            Object temp = jsParams.getArg(this.parameterTypes[i + 1]);
            if (temp instanceof JsCallBack) {
                JsCallBack jsCallback = (JsCallBack) temp;
                // A callback argument is made permanent and bound to the view; with a plain
                // WebView the exception is thrown midway and the method is never invoked.
                jsCallback.setPermanent(true);
                if (web instanceof JsWebView) {
                    jsCallback.setWebView((JsWebView) web);
                } else {
                    throw new JsBridgeException("use JsCallBack must use JsWebView instead WebView");
                }
            }
            argValue[i + 1] = temp;
        }

        JsBridgeLogUtil.d(String.format(Locale.CHINESE, "invoke: %s:%s", this.isPrivate ? "private" : "public", this.sign));
        // Reflection failures are logged inside rawInvoke on the UI thread, not thrown back to the
        // caller of invoke.
        JsBridgeManager.runInUIThread(new Runnable() {
            @Override
            public void run() {
                String debug = JSMethod.this.rawInvoke(argValue);
                if (!TextUtils.isEmpty(debug)) JsBridgeLogUtil.d(debug);
            }
        });

        return "";
    }

    /**
     * Returns the empty string on success; on an access or invocation failure it logs the
     * exception and returns a message naming the method and its parameter types.
     */
    private String rawInvoke(Object[] args) {
        try {
            this.mMethod.invoke(this.apiImpl, args);
            return "";
        } catch (IllegalAccessException e) {
            CoreLogUtil.e(e);
        } catch (InvocationTargetException e) {
            CoreLogUtil.e(e);
        }
        return String.format(Locale.CHINESE, "method %s invoke failed , invoke param %s", this.methodName, Arrays.toString(this.parameterTypes));
    }

    /**
     * Reads the method's name, types and annotations once in the constructor; build then turns
     * them into a JSMethod or null.
     */
    public static class Builder {
        private final Method mMethod;
        private final String methodName;
        private final Class<?>[] parameterTypes;
        private final Annotation[] methodAnnotations;
        private final Annotation[][] parameterAnnotationsArray;
        private final Object apiImpl;
        private final List<Class<?>> jsParameterTypes;
        private boolean isPrivate = false;
        private final boolean isJsApi;
        private String sign;

        public Builder(Method method, Object apiImpl) {
            this.methodName = method.getName();
            this.parameterTypes = method.getParameterTypes();
            this.methodAnnotations = method.getAnnotations();
            this.parameterAnnotationsArray = method.getParameterAnnotations();
            this.apiImpl = apiImpl;
            this.mMethod = method;
            this.jsParameterTypes = new ArrayList<>();
            JsApi jsApi = apiImpl.getClass().getAnnotation(JsApi.class);
            // Class-level switch: true only when the implementing class carries @JsApi with value
            // true.
            this.isJsApi = jsApi != null && jsApi.value();
        }

        public Builder setPrivate(boolean aPrivate) {
            isPrivate = aPrivate;
            return this;
        }

        @Nullable
        public JSMethod build() {
            // A @JsMethod annotation on the method overrides the class switch. For example,
            // @JsMethod(false) inside a @JsApi(true) class yields null, and a method with no
            // @JsMethod in a class without @JsApi(true) also yields null.
            JsMethod jsMethod = this.mMethod.getAnnotation(JsMethod.class);
            if (jsMethod != null) {
                if (!jsMethod.value()) return null;
            } else if (!this.isJsApi) return null;

            int priorityLive = 0;
            JsPriority jsPriority = this.mMethod.getAnnotation(JsPriority.class);
            if (jsPriority != null) {
                priorityLive = jsPriority.priority();
            }

            // Every declared parameter, including the leading web view parameter, adds one entry
            // to the signature type list in declared order.
            for (int i = 0; i < this.parameterAnnotationsArray.length; i++) {
                parseParameterAnnotation(this.parameterTypes[i], this.parameterAnnotationsArray[i]);
            }

            this.sign = SignUtil.genJavaMethodSign(this.methodName, jsParameterTypes);
            // A null signature means the method cannot be exposed, so the builder skips it.
            if (this.sign == null) {
                return null;
            }

            return new JSMethod(this.mMethod, this.methodName, this.parameterTypes, this.sign, this.apiImpl, this.isPrivate, priorityLive);
        }

        private void parseParameterAnnotation(Class<?> parameterType, Annotation[] annotations) {
            boolean isParsed = false;
            for (Annotation annotation : annotations) {
                if (annotation instanceof Sign) {
                    if (isParsed) {
                        throw new JsBridgeException("can't annotation @Sign and @Callback together");
                    }
                    Class tempType = ((Sign) annotation).type();
                    this.jsParameterTypes.add(tempType);
                    isParsed = true;
                } else if (annotation instanceof Callback) {
                    if (isParsed) {
                        throw new JsBridgeException("can't annotation @Sign and @Callback together");
                    }
                    Class tempType = ((Callback) annotation).type();
                    this.jsParameterTypes.add(tempType);
                    isParsed = true;
                }
            }
            if (!isParsed) {
                this.jsParameterTypes.add(parameterType);
            }
        }

    }
}
