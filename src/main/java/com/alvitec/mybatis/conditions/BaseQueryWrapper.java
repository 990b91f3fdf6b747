/*
 * String-column counterpart of BaseLambdaQueryWrapper. setEntity turns a DTO into the entity
 * through BaseWrapperImpl and stores the DTO, which getPage later reads for paging, so setEntity
 * must come first.
 */
package com.alvitec.mybatis.conditions;

import com.baomidou.mybatisplus.core.conditions.query.Query;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.util.concurrent.Callable;

/**
 * query构造器
 * 
 */
public class BaseQueryWrapper<T> extends QueryWrapper<T> implements Query<QueryWrapper<T>,T,String> {
    private Object dto;
    private BaseWrapper taDianWrapper=new BaseWrapperImpl<T>();

    public void setEntity(Object dto,Callable<T> callable) {
        super.setEntity((T) taDianWrapper.wrapper(dto,callable));
        this.dto = dto;
    }


    /**
     * Returns a raw Page built from the paging fields of the stored dto.
     */
    public Page getPage() {
        return taDianWrapper.getPage(dto);
    }
}
