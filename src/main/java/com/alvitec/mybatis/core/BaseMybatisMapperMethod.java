/*
 * Runs write commands for a mapper method and converts query results from entities into a VO
 * class. handlerExecute sends INSERT, UPDATE, DELETE and FLUSH to the SqlSession. Inserts and
 * updates first pass their parameter through resultInsertParam and resultUpdateParam, and
 * returnForm then shapes the row count. The VO class is named by types[VO_INDEX]. voHandler,
 * voListHandler and pagerHandler copy each entity's properties into a new instance of that class.
 */
package com.alvitec.mybatis.core;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.alvitec.mybatis.handler.BaseMyBatisResultHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.apache.ibatis.binding.BindingException;
import org.apache.ibatis.binding.MapperMethod;
import org.apache.ibatis.session.SqlSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.util.CollectionUtils;

public class BaseMybatisMapperMethod extends BaseMyBatisResultHandler {

    private static final Logger log = LoggerFactory.getLogger(BaseMybatisMapperMethod.class);

    /**
     * method, types, VO_INDEX, getId and getClass(String) used below are all inherited from
     * BaseMyBatisResultHandler.
     */
    public BaseMybatisMapperMethod(Type[] genericInterfaces, MapperMethod.SqlCommand command, MapperMethod.MethodSignature method) {
        super(genericInterfaces, command, method);
    }

    @Override
    public Object handlerExecute(SqlSession sqlSession, Object[] args, MapperMethod.SqlCommand command) {
        Object result;
        switch (command.getType()) {
            case INSERT: {
                // The mapper arguments become a single parameter object in the same way MyBatis
                // does it for its own mapper methods.
                Object param = method.convertArgsToSqlCommandParam(args);
                int count = sqlSession.insert(command.getName(), resultInsertParam(param));
                log.info("TaDianMybatisMapperMethod 保存数据状态count> 0则是保存成功 count如果==-1则是保存失败. result count结果:{},主键id:{}", count, getId());
                result = returnForm(count).getReturnValue();
                break;
            }
            case UPDATE: {
                Object param = method.convertArgsToSqlCommandParam(args);
                int count = sqlSession.update(command.getName(), resultUpdateParam(param));
                log.info("TaDianMybatisMapperMethod 更新数据状态count> 0则是更新成功 count如果==-1则是更新失败. result count结果:{},更新参数:{}", count, param);
                result = returnForm(count).getReturnValue();
                break;
            }
            case DELETE: {
                Object param = method.convertArgsToSqlCommandParam(args);
                // Delete passes param unchanged, unlike insert and update.
                int count = sqlSession.delete(command.getName(), param);
                log.info("TaDianMybatisMapperMethod 逻辑删除数据状态count>0则是逻辑删除成功 count如果==-1则是逻辑删除失败. result count结果:{},逻辑删除参数:{}", count, param);
                result = returnForm(count).getReturnValue();
                break;
            }
            case FLUSH:
                // FLUSH returns the SqlSession's batch results directly and bypasses returnForm.
                result = sqlSession.flushStatements();
                break;
            // SELECT and UNKNOWN command types both end here and throw.
            default:
                throw new BindingException("TaDianMybatisMapperMethod Unknown execution method for: " + command.getName());
        }
        // Keeps MyBatis's rule that a mapper method with a primitive return type may not yield
        // null.
        if (result == null && method.getReturnType().isPrimitive() && !method.returnsVoid()) {
            throw new BindingException("TaDianMybatisMapperMethod Mapper method '" + command.getName()
                    + " attempted to return null from a method with a primitive return type (" + method.getReturnType() + ").");
        }
        return result;
    }

    /**
     * 根据不同的返回值类型返回
     * 
     * @Param: [int]
     * @return: BaseMybatisMapperMethod.ReturnType
     **/
    private ReturnType returnForm(int count) {
        // Maps the row count to the mapper method's return type. int or Integer gets the count, long
        // gets it as a long. Long, Number or Object gets getId() when count > 0, else -1L. Anything
        // else gets count > 0.
        ReturnType returnType = new ReturnType();
        // isAssignableFrom(int.class) is true only for int itself, because primitives have no
        // subtypes.
        if (method.getReturnType().isAssignableFrom(int.class) || method.getReturnType() == Integer.class) {
            returnType.setReturnValue(count);
            return returnType;
        }
        if (method.getReturnType() == long.class) {
            returnType.setReturnValue((long) count);
            return returnType;
        }
        // Long.class is also assignable to Serializable and Comparable, so those return types get
        // the id too; for count 1 that is getId().longValue(), and for count 0 it is -1L.
        if (method.getReturnType().isAssignableFrom(Long.class)) {
            returnType.setReturnValue(count > 0 ? this.getId().longValue() : -1L);
        } else {
            returnType.setReturnValue(count > 0);
        }
        return returnType;
    }

    /**
     * Resolves the VO class again for each record. A record whose VO class cannot be loaded is
     * logged and skipped, so 5 records with an unloadable VO class give an empty list.
     */
    private <E> List<E> handlerList(List<E> records) {
        List<E> voList = new ArrayList<>();
        for (E e : records) {
            try {
                Class voClass = getClass(types[VO_INDEX].getTypeName());
                // instantiateClass needs a no-argument constructor on the VO class.
                E voE = (E)BeanUtils.instantiateClass(voClass);
                // Copies by property name; entity properties with no matching VO property are
                // dropped.
                BeanUtils.copyProperties(e, voE);
                voList.add(voE);
            }catch (ClassNotFoundException classNotFoundException){
                log.error("TaDianMybatisMapperMethod class not found :{},class :{}",classNotFoundException.getMessage(),types[VO_INDEX].getTypeName());
            }
        }
        log.info("TaDianMybatisMapperMethod 实体转VO处理完成,当前VO数据Size为:{}", voList.size());
        return voList;
    }

    @Override
    public <E> Object pagerHandler(Object executeForIPage) {
        log.info("TaDianMybatisMapperMethod 开始处理他电分页数据,实体转换为VO");
        IPage<E> page = (IPage<E>)executeForIPage;
        // Null or empty records are replaced with a new empty list, so the returned page never
        // carries null records.
        if (CollectionUtils.isEmpty(page.getRecords())) {
            log.info("TaDianMybatisMapperMethod 没有查询出分页数据,返回空集合回去");
            page.setRecords(new ArrayList<>());
            return page;
        } else if (page.getRecords() instanceof List){
            log.info("TaDianMybatisMapperMethod 当前返回结果集为List,查询出来数据量大小为:{}", page.getRecords().size());
            page.setRecords(handlerList(page.getRecords()));
        }else if (page.getRecords() instanceof Map){
            handlerMap();
        }
        return page;
    }

    private void handlerMap() {

    }

    @Override
    public <E> Object voHandler(Optional<Object> result) {
        log.info("TaDianMybatisMapperMethod 开始处理他电查询数据,实体转换为VO");
        // A VO class that cannot be loaded is only logged here; an empty result still returns null
        // without using it.
        Class voClass = null;
        try {
            voClass = getClass(types[VO_INDEX].getTypeName());
        }catch (ClassNotFoundException e){
            log.error(" class not found :{},class :{}",e.getMessage(),types[VO_INDEX].getTypeName());
        }
        // An empty Optional yields null, not a new VO.
        if (!result.isPresent()) {
            log.info("TaDianMybatisMapperMethod 没有查询出数据,构造个新的VO返回");
            return null;
        }
        Object obj = result.get();
        E voE = (E)BeanUtils.instantiateClass(voClass);
        BeanUtils.copyProperties(obj, voE);
        log.info("TaDianMybatisMapperMethod 实体转VO处理完成.VO结果集:{}", voE);
        return voE;
    }

    /**
     * Returns null when the VO class cannot be loaded.
     */
    public Class getVoClass() {
        Class voClass = null;
        try {
            voClass = getClass(types[VO_INDEX].getTypeName());
        }catch (ClassNotFoundException e){
            log.error(" class not found :{},class :{}",e.getMessage(),types[VO_INDEX].getTypeName());
        }
        return voClass;
    }

    @Override
    public <E> Object voListHandler(Object list) {
        log.info("TaDianMybatisMapperMethod 开始处理他电集合查询数据,实体转换为VO");
        // Null gives an empty list, and a value that is not a List also gives an empty list.
        if (Objects.isNull(list)) {
            log.info("TaDianMybatisMapperMethod 没有查询出集合数据,返回空集合");
            return new ArrayList<>();
        }
        if ( list instanceof List){
            return handlerList((List<E>) list);
        }
        return new ArrayList<E>();
    }

    @Override
    public boolean hasResult(Class resultClass) {
        // True when resultClass is the VO class or one of its subclasses.
        return getVoClass().isAssignableFrom(resultClass);
    }

    /**
     * Holder for returnForm's value. Lombok adds the accessors, and equality looks only at
     * returnValue. Because it is an inner class, each instance keeps a reference to its enclosing
     * BaseMybatisMapperMethod.
     */
    @Data
    @EqualsAndHashCode(of = {"returnValue"})
    public class ReturnType {
        private Object returnValue;
    }

}
