/*
 * Serializable functional interface that takes a BaseLambdaQueryWrapper and returns a wrapper of
 * the same type.
 */
package com.alvitec.mybatis.conditions;

import java.io.Serializable;

/**
 * 函数式接口
 *
 */
@FunctionalInterface
public interface BaseLambdaFunction<T> extends Serializable {

    BaseLambdaQueryWrapper<T> wrapper(BaseLambdaQueryWrapper<T> baseQueryWrapper);
}
