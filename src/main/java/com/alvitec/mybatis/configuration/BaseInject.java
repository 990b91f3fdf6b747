package com.alvitec.mybatis.configuration;

import com.alvitec.mybatis.Injector.BaseInjector;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 注入BaseInjector Bean
 * 
 */
@Configuration
public class BaseInject {

    /**
     * Registered under the method name, taDianInjector.
     */
    @Bean
    public BaseInjector taDianInjector(){
        return new BaseInjector();
    }

}
