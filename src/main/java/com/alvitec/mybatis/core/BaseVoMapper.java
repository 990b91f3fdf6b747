package com.alvitec.mybatis.core;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * Mapper接口: T为实体类, V为查询返回的VO类
 *
 */
public interface BaseVoMapper<T, V> extends BaseMapper<T> {
}
