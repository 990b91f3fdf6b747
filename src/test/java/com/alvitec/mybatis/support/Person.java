/*
 * Test entity: the database generates id, and insert writes it back. delFlag is the logical-delete
 * column.
 */
package com.alvitec.mybatis.support;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import lombok.Data;

@Data
public class Person {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String name;
    private Integer age;
    @TableLogic
    private Integer delFlag;
}
