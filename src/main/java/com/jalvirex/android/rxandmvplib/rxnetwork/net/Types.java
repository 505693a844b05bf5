package com.jalvirex.android.rxandmvplib.rxnetwork.net;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/**
 * 参数类型解析。
 */
final class Types {
    private Types() {
    }

    static Class<?> getRawType(Type type) {
        if (type instanceof Class<?>) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            return Array.newInstance(getRawType(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        if (type instanceof WildcardType) {
            return getRawType(((WildcardType) type).getUpperBounds()[0]);
        }
        return Object.class;
    }

    /**
     * context（原始类型 rawType）作为 toResolve 时的泛型类型，例如 HashMap&lt;String, String&gt; 作为 Map 时为
     * Map&lt;String, String&gt;。rawType 自身声明的类型变量用 context 的实际类型替换。
     */
    static Type getSupertype(Type context, Class<?> rawType, Class<?> toResolve) {
        if (rawType == toResolve) {
            return context;
        }
        Type found = findSupertype(rawType, toResolve);
        if (!(found instanceof ParameterizedType) || !(context instanceof ParameterizedType)) {
            return found;
        }
        final ParameterizedType parameterized = (ParameterizedType) found;
        final Type[] args = parameterized.getActualTypeArguments().clone();
        TypeVariable<?>[] vars = rawType.getTypeParameters();
        Type[] actual = ((ParameterizedType) context).getActualTypeArguments();
        for (int i = 0; i < args.length; i++) {
            for (int j = 0; j < vars.length && j < actual.length; j++) {
                if (vars[j].equals(args[i])) {
                    args[i] = actual[j];
                }
            }
        }
        return new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return args.clone();
            }

            @Override
            public Type getRawType() {
                return parameterized.getRawType();
            }

            @Override
            public Type getOwnerType() {
                return parameterized.getOwnerType();
            }
        };
    }

    private static Type findSupertype(Class<?> rawType, Class<?> toResolve) {
        for (Type type : rawType.getGenericInterfaces()) {
            if (getRawType(type) == toResolve) {
                return type;
            }
            if (toResolve.isAssignableFrom(getRawType(type))) {
                return findSupertype(getRawType(type), toResolve);
            }
        }
        Type superType = rawType.getGenericSuperclass();
        if (superType != null && toResolve.isAssignableFrom(getRawType(superType))) {
            if (getRawType(superType) == toResolve) {
                return superType;
            }
            return findSupertype(getRawType(superType), toResolve);
        }
        return toResolve;
    }
}
