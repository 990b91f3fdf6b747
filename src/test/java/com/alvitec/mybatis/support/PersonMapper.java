/*
 * Test mapper with Person as entity and PersonVO as VO. Its return types (Long, boolean, Integer,
 * long, VO, List, IPage and List<BatchResult>) each take a different result path.
 */
package com.alvitec.mybatis.support;

import com.alvitec.mybatis.core.BaseVoMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Flush;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Update;
import org.apache.ibatis.executor.BatchResult;

@Mapper
public interface PersonMapper extends BaseVoMapper<Person, PersonVO> {

    Long insertDto(PersonDTO dto);

    boolean updateDto(PersonDTO dto);

    @Update("update person set age = #{age} where name = #{name} and del_flag = 0")
    Integer updateAgeByName(PersonDTO dto);

    @Delete("delete from person where name = #{name}")
    long deleteByName(String name);

    PersonVO selectVoById(Long id);

    List<PersonVO> selectVoList(String name);

    IPage<PersonVO> selectVoPage(IPage<PersonVO> page, @Param("dto") PersonDTO dto);

    @Flush
    List<BatchResult> flush();
}
