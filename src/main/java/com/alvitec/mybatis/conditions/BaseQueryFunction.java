/*
 * Functional interface that takes a BaseQueryWrapper and returns a wrapper of the same type;
 * unlike BaseLambdaFunction it is not Serializable.
 */
package com.alvitec.mybatis.conditions;

/**
 * 函数式接口
 *
 */
@FunctionalInterface
public interface BaseQueryFunction<T> {

    BaseQueryWrapper<T> wrapper(BaseQueryWrapper<T> baseQueryWrapper);
}
