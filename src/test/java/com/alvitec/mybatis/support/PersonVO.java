/*
 * View returned by the VO reads; it has no delFlag field.
 */
package com.alvitec.mybatis.support;

import lombok.Data;

@Data
public class PersonVO {
    private Long id;
    private String name;
    private Integer age;
}
