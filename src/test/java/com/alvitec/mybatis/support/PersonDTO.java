/*
 * DTO input whose pageIndex, pageSize or page supply paging to wrappers.
 */
package com.alvitec.mybatis.support;

import lombok.Data;

@Data
public class PersonDTO {
    private Long id;
    private String name;
    private Integer age;
    private Integer delFlag;
    private Long pageIndex;
    private Long pageSize;
    private Object page;
}
