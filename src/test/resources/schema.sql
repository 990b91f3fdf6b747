create table person (
    id bigint auto_increment primary key,
    name varchar(50),
    age int,
    del_flag int default 0
);
