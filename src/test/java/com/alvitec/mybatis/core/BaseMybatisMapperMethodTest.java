/*
 * Exercises PersonMapper through the proxy from BaseMapperPostProcessor against the test database.
 * It checks how each write method's return type is filled, and that VO reads return PersonVO while
 * entity reads still return Person.
 */
package com.alvitec.mybatis.core;

import com.alvitec.mybatis.conditions.BaseQueryWrapper;
import com.alvitec.mybatis.support.Person;
import com.alvitec.mybatis.support.PersonDTO;
import com.alvitec.mybatis.support.PersonMapper;
import com.alvitec.mybatis.support.PersonVO;
import com.alvitec.mybatis.support.TestApplication;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;

import static org.junit.jupiter.api.Assertions.*;

@SpringBootTest(classes = TestApplication.class)
@Transactional
class BaseMybatisMapperMethodTest {

    @Autowired
    private PersonMapper personMapper;
    @Autowired
    private JdbcTemplate jdbcTemplate;

    private static PersonDTO dto(Long id, String name) {
        PersonDTO dto = new PersonDTO();
        dto.setId(id);
        dto.setName(name);
        dto.setAge(20);
        return dto;
    }

    /**
     * Plain JDBC bypasses the logical-delete filter of mapper selects, so deleted rows stay
     * visible here.
     */
    private Integer delFlag(Long id) {
        return jdbcTemplate.queryForObject("select del_flag from person where id = ?", Integer.class, id);
    }

    @Test
    void writesReturnIdCountOrSuccessFlag() {
        PersonDTO dto = dto(null, "write");
        dto.setDelFlag(1);
        // A Long return gives the generated id, and the stored delFlag is 0 even though the DTO
        // carried 1.
        Long id = personMapper.insertDto(dto);
        assertEquals(0, delFlag(id));
        Person person = new Person();
        person.setName("entity");
        assertEquals(1, personMapper.insert(person));
        // A boolean return is true when a row was updated and false when id -1 matches none.
        assertTrue(personMapper.updateDto(dto(id, "updated")));
        assertFalse(personMapper.updateDto(dto(-1L, "missing")));
        // An Integer return is the update count; only the "entity" row matches.
        assertEquals(1, personMapper.updateAgeByName(dto(null, "entity")));
        assertEquals("updated", personMapper.selectById(id).getName());
        // Because of @TableLogic, delete is logical: selectById then returns null, yet the row
        // remains with del_flag 1.
        assertEquals(1, personMapper.deleteById(id));
        assertNull(personMapper.selectById(id));
        assertEquals(1, delFlag(id));
        // The @Delete statement removes the "entity" row itself, and the long return counts it.
        assertEquals(1L, personMapper.deleteByName("entity"));
        assertTrue(personMapper.flush().isEmpty());
    }

    @Test
    void readsReturnVos() {
        // Two rows named "read"; second comes after first in the paged result.
        Long first = personMapper.insertDto(dto(null, "read"));
        Long second = personMapper.insertDto(dto(null, "read"));
        PersonVO vo = personMapper.selectVoById(first);
        assertEquals(first, vo.getId());
        assertEquals("read", vo.getName());
        assertNull(personMapper.selectVoById(-1L));

        List<PersonVO> list = personMapper.selectVoList("read");
        assertEquals(2, list.size());
        assertInstanceOf(PersonVO.class, list.get(1));
        assertTrue(personMapper.selectVoList("missing").isEmpty());

        // Page index 2 with size 1 selects only the second row, while the total counts both.
        PersonDTO pageDto = dto(null, "read");
        pageDto.setPageIndex(2L);
        pageDto.setPageSize(1L);
        BaseQueryWrapper<Person> wrapper = new BaseQueryWrapper<>();
        wrapper.setEntity(pageDto, Person::new);
        IPage<PersonVO> page = personMapper.selectVoPage(wrapper.getPage(), pageDto);
        assertEquals(2, page.getTotal());
        assertEquals(second, page.getRecords().get(0).getId());
        assertTrue(personMapper.selectVoPage(new Page<>(1, 10), dto(null, "missing")).getRecords().isEmpty());

        // selectById still yields the entity, because non-VO selects go to MyBatis-Plus.
        assertInstanceOf(Person.class, personMapper.selectById(first));
    }
}
