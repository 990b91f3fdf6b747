/*
 * Spring configuration that registers a BaseInjector bean and a BaseMapperPostProcessor bean. The
 * post-processor's factory method is static, so it needs no BaseInject instance.
 */
package com.alvitec.mybatis.configuration;

import com.alvitec.mybatis.Injector.BaseInjector;
import com.alvitec.mybatis.core.BaseMapperPostProcessor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 注入BaseInjector Bean
 * 
 */
@Configuration
public class BaseInject {

    @Bean
    public BaseInjector taDianInjector(){
        return new BaseInjector();
    }

    /**
     * static: 在其他Bean之前创建, 以便处理每个Mapper
     */
    @Bean
    public static BaseMapperPostProcessor baseMapperPostProcessor(){
        return new BaseMapperPostProcessor();
    }

}
