/*
 * Spring-free checks of how setEntity and entity copy a PersonDTO into a new Person, and how
 * getPage builds a Page from the DTO's paging fields.
 */
package com.alvitec.mybatis.conditions;

import com.alvitec.mybatis.support.Person;
import com.alvitec.mybatis.support.PersonDTO;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class BaseQueryWrapperTest {

    /**
     * Object components let the page value carry Integer as well as Long numbers.
     */
    record PageParam(Object pageIndex, Object pageSize) {
    }

    private static PersonDTO dto() {
        PersonDTO dto = new PersonDTO();
        dto.setName("dto");
        dto.setDelFlag(1);
        // These give page current 2 and size 5 below.
        dto.setPageIndex(2L);
        dto.setPageSize(5L);
        return dto;
    }

    private static void assertPage(Page<?> page, long current, long size) {
        assertEquals(current, page.getCurrent());
        assertEquals(size, page.getSize());
    }

    @Test
    void setEntityCopiesDtoAndReadsItsPage() {
        PersonDTO dto = dto();
        BaseQueryWrapper<Person> wrapper = new BaseQueryWrapper<>();
        wrapper.setEntity(dto, Person::new);
        assertEquals("dto", wrapper.getEntity().getName());
        assertEquals(0, wrapper.getEntity().getDelFlag());
        assertPage(wrapper.getPage(), 2, 5);
        // Setting page after setEntity still changes getPage, so getPage reads the DTO when it is
        // called and not at copy time. The page field also wins over pageIndex and pageSize.
        dto.setPage(new PageParam(3, 7));
        assertPage(wrapper.getPage(), 3, 7);
    }

    @Test
    void lambdaEntityReadsItsPage() {
        BaseLambdaQueryWrapper<Person> wrapper = new BaseLambdaQueryWrapper<Person>().entity(dto(), Person::new);
        assertEquals(0, wrapper.getEntity().getDelFlag());
        assertPage(wrapper.getPage(), 2, 5);
    }

    @Test
    void errorPaths() {
        BaseQueryWrapper<Person> wrapper = new BaseQueryWrapper<>();
        // A null DTO, a supplier returning null and getPage before any entity is set all throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> wrapper.setEntity(null, Person::new));
        assertThrows(IllegalArgumentException.class, () -> wrapper.setEntity(dto(), () -> null));
        assertThrows(IllegalArgumentException.class, wrapper::getPage);
        PersonDTO dto = dto();
        // A null pageSize falls back to 10, giving current 3 and size 10.
        dto.setPage(new PageParam(3L, null));
        wrapper.setEntity(dto, Person::new);
        assertPage(wrapper.getPage(), 3, 10);
    }
}
