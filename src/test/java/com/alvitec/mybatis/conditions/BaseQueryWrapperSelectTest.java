/*
 * Inserts three rows and runs selectList with wrappers built from a PersonDTO, checking that the
 * copied fields filter real rows. Each test rolls back.
 */
package com.alvitec.mybatis.conditions;

import com.alvitec.mybatis.support.Person;
import com.alvitec.mybatis.support.PersonDTO;
import com.alvitec.mybatis.support.PersonMapper;
import com.alvitec.mybatis.support.TestApplication;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;

import static org.junit.jupiter.api.Assertions.assertEquals;

@SpringBootTest(classes = TestApplication.class)
@Transactional
class BaseQueryWrapperSelectTest {

    @Autowired
    private PersonMapper personMapper;
    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Test
    void wrappersFromDtoSelectMatchingRows() {
        jdbcTemplate.update("insert into person (name, age) values (?, ?), (?, ?), (?, ?)", "a", 1, "a", 2, "b", 2);
        PersonDTO dto = new PersonDTO();
        dto.setName("a");
        // delFlag 1 is set to check that it is not carried into the filter, because the copied
        // entity holds 0.
        dto.setDelFlag(1);
        BaseQueryWrapper<Person> wrapper = new BaseQueryWrapper<>();
        wrapper.setEntity(dto, Person::new);
        // name "a" matches (a, 1) and (a, 2).
        assertEquals(2, personMapper.selectList(wrapper).size());
        // The entity condition plus age = 2 leaves only (a, 2).
        BaseLambdaQueryWrapper<Person> lambda = new BaseLambdaQueryWrapper<Person>().entity(dto, Person::new).eq(Person::getAge, 2);
        assertEquals(1, personMapper.selectList(lambda).size());
    }
}
