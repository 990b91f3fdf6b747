/*
 * Wraps each MyBatis-Plus mapper proxy whose interface extends BaseVoMapper in a second JDK proxy,
 * so calls on that mapper pass through invoke first. For each abstract mapper method, invoke
 * resolves the SqlCommand and builds a new BaseMybatisMapperMethod. Non-SELECT statements, and
 * SELECTs whose result class passes hasResult, run through that method on the original proxy's
 * SqlSession. Object methods, default methods and all other SELECTs go to the original bean, so
 * entity queries keep their MyBatis-Plus behaviour.
 */
package com.alvitec.mybatis.core;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.override.MybatisMapperProxy;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

import org.apache.ibatis.binding.MapperMethod;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.core.ResolvableType;
import org.springframework.util.ReflectionUtils;

/**
 * 为继承BaseVoMapper的Mapper创建代理: 写入语句和返回VO的查询由BaseMybatisMapperMethod执行,
 * 其余方法交给MyBatis-Plus的Mapper
 *
 */
public class BaseMapperPostProcessor implements BeanPostProcessor {

    private static final Logger log = LoggerFactory.getLogger(BaseMapperPostProcessor.class);

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) {
        // The pattern variable mapperProxy is only read after the instanceof test has passed; any
        // bean that is not such a mapper proxy is returned unchanged.
        if (!Proxy.isProxyClass(bean.getClass()) || !(Proxy.getInvocationHandler(bean) instanceof MybatisMapperProxy<?> mapperProxy)
                || !BaseVoMapper.class.isAssignableFrom(mapperProxy.getMapperInterface())) {
            return bean;
        }
        Class<?> mapperInterface = mapperProxy.getMapperInterface();
        SqlSession sqlSession = mapperProxy.getSqlSession();
        log.info("Mapper {} 的写入和VO查询交给BaseMybatisMapperMethod执行", mapperInterface.getName());
        // The new proxy implements only the mapper interface, and it captures the original bean
        // and its SqlSession once, when the bean is initialized.
        return Proxy.newProxyInstance(mapperInterface.getClassLoader(), new Class<?>[]{mapperInterface},
                (proxy, method, args) -> invoke(bean, mapperInterface, sqlSession, method, args));
    }

    private Object invoke(Object mapper, Class<?> mapperInterface, SqlSession sqlSession, Method method, Object[] args) {
        if (method.getDeclaringClass() != Object.class && !method.isDefault()) {
            Configuration configuration = sqlSession.getConfiguration();
            // MyBatis resolves the mapped statement from the interface and method here; a method
            // marked @Flush gets the FLUSH type and runs through execute.
            MapperMethod.SqlCommand command = new MapperMethod.SqlCommand(configuration, mapperInterface, method);
            // A fresh handler is built per call, so the insert parameter it stores is never shared
            // between calls. The handler reads the first generic interface, so BaseVoMapper<T, V>
            // must be listed first.
            BaseMybatisMapperMethod mapperMethod = new BaseMybatisMapperMethod(mapperInterface.getGenericInterfaces(), command,
                    new MapperMethod.MethodSignature(configuration, mapperInterface, method));
            // For example, selectVoList returns List<PersonVO>, so PersonVO is checked; selectById
            // returns Person and goes to MyBatis-Plus when hasResult rejects it.
            if (command.getType() != SqlCommandType.SELECT || mapperMethod.hasResult(resultClass(method))) {
                return mapperMethod.execute(sqlSession, args);
            }
        }
        return ReflectionUtils.invokeMethod(method, mapper, args);
    }

    /**
     * 返回类型; List<X>和IPage<X>取X
     */
    private Class<?> resultClass(Method method) {
        // An unresolvable type falls back to Object, and a raw List therefore yields Object.
        ResolvableType returnType = ResolvableType.forMethodReturnType(method);
        Class<?> returnClass = returnType.resolve(Object.class);
        if (List.class.isAssignableFrom(returnClass) || IPage.class.isAssignableFrom(returnClass)) {
            return returnType.getGeneric(0).resolve(Object.class);
        }
        return returnClass;
    }
}
