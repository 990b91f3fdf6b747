/*
 * Reflection-based DTO helper shared by both query wrappers. wrapper asks a Callable for a new
 * entity and copies same-named properties from the DTO into it. If the entity class has a delFlag
 * field, wrapper sets it to 0. getPage looks for a page field on the DTO; when it holds an object,
 * pageIndex and pageSize are read from that object, otherwise dtoPage reads them from the DTO
 * itself. Failures inside getPage are logged, and a PageDTO is returned in place of an exception.
 */
package com.alvitec.mybatis.conditions;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.plugins.pagination.PageDTO;

import java.lang.reflect.Field;
import java.util.Objects;
import java.util.concurrent.Callable;

import lombok.SneakyThrows;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.util.Assert;
import org.springframework.util.ReflectionUtils;

public class BaseWrapperImpl<T> implements BaseWrapper<T>{
    private static final Logger log = LoggerFactory.getLogger(BaseWrapperImpl.class);

    /**
     * Written into delFlag as an Integer, so field.set only succeeds when delFlag's type can take
     * an Integer (int, Integer, Number or Object).
     */
    private final Integer NOT_DELETED = 0;

    /**
     * 根据传入的实体对象进行转换为entity实体类
     * 
     * @Param: 传入的dto实体类  依据当前的Callable转换
     */
    @SneakyThrows
    @Override
    public <T>T wrapper(Object dto,Callable<T> callable) {
        Assert.notNull(dto, "DTO对象实体不能为null");
        // Checked exceptions from callable.call, and IllegalAccessException from field.set, are
        // rethrown unchanged through SneakyThrows even though the method does not declare them.
        T entity = callable.call();
        Assert.notNull(entity, "Entity对象不能设置为null");
        // Copies matching properties by name; entity properties that the DTO lacks keep whatever
        // value the callable gave them.
        BeanUtils.copyProperties(dto, entity);
        log.info("将DTO字段转换为实体对象值: Entity参数{}", entity);
        // findField also searches superclasses, so an inherited delFlag is reset as well.
        Field field = ReflectionUtils.findField(entity.getClass(), "delFlag");
        if (Objects.isNull(field)) {
            log.info("该{}对象没有Del_flag字段不设置默认值", entity.getClass().getName());
        } else {
            // setAccessible lets a private delFlag be written without a setter.
            field.setAccessible(true);
            field.set(entity, NOT_DELETED);
        }
        return entity;
    }

    /**
     * dto分页
     * 
     * @Param: [dto]
     * @return: com.baomidou.mybatisplus.extension.plugins.pagination.Page
     */
    @Override
    public Page getPage(Object dto) {
        Assert.notNull(dto, "DTO对象实体不能为null");
        // Created before the try so that a failure part-way still returns the values set up to
        // that point.
        PageDTO pageDTO = new PageDTO();
        try {
            Field field = ReflectionUtils.findField(dto.getClass(), "page");
            Object object = null;
            if (Objects.nonNull(field)) {
                field.setAccessible(true);
                object = field.get(dto);
            }
            // Covers both a missing page field and a null page value. For example, a DTO with
            // pageIndex=2 and pageSize=10 on itself and no page field yields current 2 and size
            // 10.
            if (Objects.isNull(object)) {
                return dtoPage(dto);
            }
            // The index is set before the size. If the size value is null, the returned PageDTO
            // has current set but keeps PageDTO's default size.
            pageIndex(dto, pageDTO, object);
            pageSize(dto, pageDTO, object);
        } catch (Exception e) {
            // The exception is only logged, so callers receive a PageDTO holding whatever was set
            // before the failure.
            log.error("result page dto exception:{}", e);
        }
        return pageDTO;
    }

    /**
     * The value, any Number such as Integer or Long, is passed to setSize as a long. A null value
     * or any other type fails.
     */
    private void pageSize(Object dto, PageDTO pageDTO, Object object) throws IllegalAccessException {
        // The field is looked up on object; dto is used only in the log message.
        Field pageSizeField = ReflectionUtils.findField(object.getClass(), "pageSize");
        if (Objects.nonNull(pageSizeField)) {
            pageSizeField.setAccessible(true);
            // 设置扫描page对象的pageSize属性
            pageDTO.setSize(((Number)pageSizeField.get(object)).longValue());
        } else {
            log.info("该对象{}没有设置pageSize字段", dto.getClass().getName());
        }
    }

    /**
     * Same rules as pageSize: the value must be a non-null Number.
     */
    private void pageIndex(Object dto, PageDTO pageDTO, Object object) throws IllegalAccessException {
        Field pageIndexField = ReflectionUtils.findField(object.getClass(), "pageIndex");
        if (Objects.nonNull(pageIndexField)) {
            pageIndexField.setAccessible(true);
            // 扫描pageIndex
            pageDTO.setCurrent(((Number)pageIndexField.get(object)).longValue());
        } else {
            log.info("该对象{}没有设置pageIndex字段", dto.getClass().getName());
        }
    }

    /**
     * Only IllegalAccessException is caught here. A null or non-Number value propagates to getPage,
     * which logs it and returns its own PageDTO.
     */
    private Page dtoPage(Object dto) {
        PageDTO pageDTO = new PageDTO();
        try {
            pageIndex(dto, pageDTO, dto);
            pageSize(dto, pageDTO, dto);
        } catch (IllegalAccessException e) {
            log.error("result page dto exception:{}", e);
        }
        return pageDTO;
    }

}
