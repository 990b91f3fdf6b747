/*
 * Boots the test context with BaseInject imported and registers a pagination interceptor for H2.
 * selectVoPage relies on that interceptor for its total and row limit.
 */
package com.alvitec.mybatis.support;

import com.alvitec.mybatis.configuration.BaseInject;
import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;

/**
 * 测试应用: H2内存库, 由application注册分页插件
 */
@SpringBootApplication
@Import(BaseInject.class)
public class TestApplication {

    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        // Without this interceptor the page total would not be set and the rows would not be
        // limited.
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.H2));
        return interceptor;
    }
}
