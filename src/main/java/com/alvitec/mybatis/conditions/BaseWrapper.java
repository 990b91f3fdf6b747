/*
 * Contract for turning a DTO into an entity and for reading paging values out of a DTO.
 */
package com.alvitec.mybatis.conditions;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.util.concurrent.Callable;

public interface BaseWrapper<T> {

    <T>T wrapper(Object dto,Callable<T> callable);

    Page getPage(Object dto);

}
