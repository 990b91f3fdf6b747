/*
 * Runs one mapper method from its resolved SqlCommand and MethodSignature. execute sends
 * non-SELECT commands to handlerExecute. SELECTs run on the SqlSession, and the rows go to
 * pagerHandler, voListHandler or voHandler according to the return type. For subclasses,
 * resultUpdateParam turns a DTO argument into a new entity. resultInsertParam also keeps that
 * entity, so getId can read the id the insert wrote back, and it must be called before getId.
 */
package com.alvitec.mybatis.handler;

import com.alvitec.mybatis.conditions.BaseWrapperImpl;
import com.baomidou.mybatisplus.core.metadata.IPage;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;

import org.apache.ibatis.binding.MapperMethod;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.session.SqlSession;
import org.springframework.beans.BeanUtils;
import org.springframework.util.ClassUtils;
import org.springframework.util.ReflectionUtils;

/**
 * 执行Mapper方法: 查询结果交给子类转换为VO, 其余语句交给handlerExecute.
 * types为Mapper接口的泛型参数: 实体在0, VO在VO_INDEX
 *
 */
public abstract class BaseMyBatisResultHandler {

    /**
     * BaseVoMapper<T, V> declares V second, so for PersonMapper types is [Person, PersonVO].
     */
    protected static final int VO_INDEX = 1;

    protected final Type[] types;
    protected final MapperMethod.SqlCommand command;
    protected final MapperMethod.MethodSignature method;

    /**
     * Stays null until resultInsertParam runs, and getId returns null until then.
     */
    private Object insertParam;

    public BaseMyBatisResultHandler(Type[] genericInterfaces, MapperMethod.SqlCommand command, MapperMethod.MethodSignature method) {
        // If the first generic interface is not parameterized, this cast throws
        // ClassCastException.
        this.types = ((ParameterizedType) genericInterfaces[0]).getActualTypeArguments();
        this.command = command;
        this.method = method;
    }

    public Object execute(SqlSession sqlSession, Object[] args) {
        if (command.getType() != SqlCommandType.SELECT) {
            return handlerExecute(sqlSession, args, command);
        }
        // The arguments become a single value or a named-parameter map, which every select below
        // uses.
        Object param = method.convertArgsToSqlCommandParam(args);
        if (IPage.class.isAssignableFrom(method.getReturnType())) {
            // The page must be one of the arguments; without one, orElseThrow throws
            // NoSuchElementException. The same page object travels inside param, so an installed
            // pagination interceptor can fill its total.
            IPage<Object> page = (IPage<Object>) Stream.of(args).filter(IPage.class::isInstance).findFirst().orElseThrow();
            page.setRecords(sqlSession.selectList(command.getName(), param));
            return pagerHandler(page);
        }
        // MyBatis counts collections and arrays as many.
        if (method.returnsMany()) {
            return voListHandler(sqlSession.selectList(command.getName(), param));
        }
        // selectOne yields null when no row matches, which becomes an empty Optional. It throws
        // when more than one row matches.
        return voHandler(Optional.ofNullable(sqlSession.selectOne(command.getName(), param)));
    }

    /**
     * 保存参数: DTO转换为实体并保留, 以便保存后读取主键id
     */
    protected Object resultInsertParam(Object param) {
        insertParam = resultUpdateParam(param);
        return insertParam;
    }

    /**
     * DTO转换为实体(delFlag为0); 简单值、Map(命名参数)和实体原样返回
     */
    protected Object resultUpdateParam(Object param) {
        Class<?> entityClass = (Class<?>) types[0];
        // For example, deleteByName("entity") passes the String through unchanged, while
        // updateDto(PersonDTO) gets a new Person.
        if (Objects.isNull(param) || BeanUtils.isSimpleValueType(param.getClass()) || param instanceof Map
                || entityClass.isInstance(param)) {
            return param;
        }
        // The entity is created through its no-arg constructor; the tests expect delFlag 0 even
        // when the DTO carries 1.
        return new BaseWrapperImpl<>().wrapper(param, () -> BeanUtils.instantiateClass(entityClass));
    }

    /**
     * 保存后的主键id, 没有id字段时为null
     */
    protected Long getId() {
        // findField also searches superclasses for a field named id.
        Field field = Objects.isNull(insertParam) ? null : ReflectionUtils.findField(insertParam.getClass(), "id");
        if (Objects.isNull(field)) {
            return null;
        }
        ReflectionUtils.makeAccessible(field);
        // The id field must hold a Long or null, or this cast throws ClassCastException.
        return (Long) ReflectionUtils.getField(field, insertParam);
    }

    protected Class getClass(String className) throws ClassNotFoundException {
        return ClassUtils.forName(className, ClassUtils.getDefaultClassLoader());
    }

    public abstract Object handlerExecute(SqlSession sqlSession, Object[] args, MapperMethod.SqlCommand command);

    public abstract <E> Object pagerHandler(Object executeForIPage);

    public abstract <E> Object voHandler(Optional<Object> result);

    public abstract <E> Object voListHandler(Object list);

    /**
     * Receives the element class that BaseMapperPostProcessor derives from the return type; true
     * sends the SELECT through execute.
     */
    public abstract boolean hasResult(Class resultClass);
}
