/*
 * Lambda-column query wrapper that builds its MyBatis-Plus entity from a DTO and keeps that DTO so
 * it can derive paging later. BaseWrapperImpl does both steps. setEntity or entity must run before
 * getPage, because getPage reads the stored dto and BaseWrapperImpl.getPage rejects a null one.
 */
package com.alvitec.mybatis.conditions;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.Query;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.util.concurrent.Callable;

/**
 * query构造器
 * 
 */
public class BaseLambdaQueryWrapper<T> extends LambdaQueryWrapper<T> implements Query<LambdaQueryWrapper<T>,T,SFunction<T,?>> {

    /**
     * The last DTO passed to setEntity or entity; it stays null until one of them runs.
     */
    private Object dto;
    private BaseWrapper taDianWrapper=new BaseWrapperImpl<T>();

    public void setEntity(Object dto,Callable<T> callable) {
        // The callable supplies a fresh entity, which BaseWrapperImpl fills from dto before it
        // becomes this wrapper's entity.
        super.setEntity((T) taDianWrapper.wrapper(dto,callable));
        this.dto = dto;
    }

    /**
     * Fluent form of setEntity that returns this wrapper so conditions can be chained.
     */
    public BaseLambdaQueryWrapper<T> entity(Object dto,Callable<T> callable) {
        super.setEntity((T) taDianWrapper.wrapper(dto,callable));
        this.dto = dto;
        return this;
    }


    @Override
    public BaseLambdaQueryWrapper<T> eq(SFunction<T, ?> column, Object val) {
        // Always applies the condition (the flag is true) and narrows the return type so chaining
        // keeps this subclass.
        return (BaseLambdaQueryWrapper<T>) super.eq(true, column, val);
    }

    public Page<T> getPage() {
        return taDianWrapper.getPage(dto);
    }
}
