package com.alvitec.mybatis.Injector;

import com.baomidou.mybatisplus.core.injector.DefaultSqlInjector;

/**
 * SQL注入器: 每个Mapper通过它得到MyBatis-Plus的CRUD语句
 *
 */
public class BaseInjector extends DefaultSqlInjector {
}
