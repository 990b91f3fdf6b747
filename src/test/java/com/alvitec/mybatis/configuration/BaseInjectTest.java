/*
 * Checks that the bean named taDianInjector is the SQL injector MyBatis-Plus holds for this
 * SqlSessionFactory's configuration. It also checks that the injected insert and selectById
 * statements work end to end.
 */
package com.alvitec.mybatis.configuration;

import com.alvitec.mybatis.support.Person;
import com.alvitec.mybatis.support.PersonMapper;
import com.alvitec.mybatis.support.TestApplication;
import com.baomidou.mybatisplus.core.toolkit.GlobalConfigUtils;

import org.apache.ibatis.session.SqlSessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.transaction.annotation.Transactional;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

@SpringBootTest(classes = TestApplication.class)
@Transactional
class BaseInjectTest {

    @Autowired
    private ApplicationContext context;
    @Autowired
    private SqlSessionFactory sqlSessionFactory;
    @Autowired
    private PersonMapper personMapper;

    @Test
    void taDianInjectorInjectsMapperStatements() {
        // assertSame requires the very same instance, not an equal one.
        assertSame(context.getBean("taDianInjector"), GlobalConfigUtils.getSqlInjector(sqlSessionFactory.getConfiguration()));
        Person person = new Person();
        person.setName("inject");
        // IdType.AUTO makes insert write the generated id back into person, and selectById reads
        // it.
        personMapper.insert(person);
        assertEquals("inject", personMapper.selectById(person.getId()).getName());
    }
}
