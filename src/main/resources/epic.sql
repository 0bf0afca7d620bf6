-- Tables of the epic entities: entity epic_x is table t_epic_x, entry e of it is t_epic_x_e.
CREATE SEQUENCE IF NOT EXISTS seq_epic_id START WITH 1000;

CREATE TABLE IF NOT EXISTS t_epic_dimension (fid bigint PRIMARY KEY, fnumber varchar(50), fname varchar(100),
    fmodelid bigint DEFAULT 0, fdseq int DEFAULT 0);

CREATE TABLE IF NOT EXISTS t_epic_dimension_view (fid bigint PRIMARY KEY, fmodelid bigint DEFAULT 0,
    fdimensionid bigint DEFAULT 0, fnumber varchar(50), fname varchar(100), fisgroup char(1) DEFAULT '0',
    fparentid bigint DEFAULT 0, fcreatorid bigint DEFAULT 0, fcreatetime timestamp, fmodifierid bigint DEFAULT 0,
    fmodifytime timestamp);

CREATE TABLE IF NOT EXISTS t_epic_member (fid bigint PRIMARY KEY, fmodelid bigint DEFAULT 0,
    fdimensionid bigint DEFAULT 0, fviewid bigint DEFAULT 0, fnumber varchar(50), fshownumber varchar(50),
    fname varchar(100), fsimplename varchar(100), fparentid bigint DEFAULT 0, flevel int DEFAULT 0,
    fdseq int DEFAULT 0, fisleaf char(1) DEFAULT '1', flongnumber varchar(500), fenable char(1) DEFAULT '1',
    fcreatorid bigint DEFAULT 0, fcreatetime timestamp, fmodifierid bigint DEFAULT 0, fmodifytime timestamp);

CREATE TABLE IF NOT EXISTS t_epic_template_member (fid bigint PRIMARY KEY, fmodelid bigint DEFAULT 0,
    ftemplatecatalogid bigint DEFAULT 0, fnumber varchar(50), fname varchar(100), fsequence int DEFAULT 0);

CREATE TABLE IF NOT EXISTS t_epic_indicator (fid bigint PRIMARY KEY, fnumber varchar(50), fname varchar(100),
    fdatatype varchar(20), fshowunit varchar(20), fformula varchar(2000), fcalcdatamodel varchar(500));
CREATE TABLE IF NOT EXISTS t_epic_indicator_dimlist (fentryid bigint PRIMARY KEY, fid bigint, fdimnumber varchar(50));
CREATE TABLE IF NOT EXISTS t_epic_indicator_ref (fentryid bigint PRIMARY KEY, fid bigint, frefnumber varchar(50));

CREATE TABLE IF NOT EXISTS t_epic_indicator_dimension (fid bigint PRIMARY KEY, fnumber varchar(50), fname varchar(100));
CREATE TABLE IF NOT EXISTS t_epic_indicator_group (fid bigint PRIMARY KEY, fnumber varchar(50), fname varchar(100),
    flevel int DEFAULT 0);
CREATE TABLE IF NOT EXISTS t_epic_flow (fid bigint PRIMARY KEY, fnumber varchar(50), fname varchar(100));
CREATE TABLE IF NOT EXISTS t_epic_flow_operation (fid bigint PRIMARY KEY, fnumber varchar(50), fname varchar(100));
