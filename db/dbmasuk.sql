-- Database, user and tables of talvibex. clsDB and clsDB2 connect as dbuser.
CREATE DATABASE IF NOT EXISTS dbmasuk;
CREATE USER IF NOT EXISTS 'dbuser'@'localhost' IDENTIFIED BY 'YOUR_DB_PASSWORD';
GRANT ALL PRIVILEGES ON dbmasuk.* TO 'dbuser'@'localhost';
USE dbmasuk;

CREATE TABLE IF NOT EXISTS desa (
  kode VARCHAR(20) PRIMARY KEY,
  nama VARCHAR(100),
  jmltps INT
);

CREATE TABLE IF NOT EXISTS tps (
  kode VARCHAR(30) PRIMARY KEY,
  namatps VARCHAR(50),
  rt VARCHAR(5),
  rw VARCHAR(5),
  desa VARCHAR(100),
  kodetps VARCHAR(10),
  kodedesa VARCHAR(20),
  dummy_pildpt_lk INT, dummy_pildpt_pr INT,
  dummy_pildptb_lk INT, dummy_pildptb_pr INT,
  dummy_pildpk_lk INT, dummy_pildpk_pr INT,
  dummy_disab_data_lk INT, dummy_disab_data_pr INT,
  dummy_suararusak INT,
  dummy_hakdpt_lk INT, dummy_hakdpt_pr INT,
  dummy_hakdptb_lk INT, dummy_hakdptb_pr INT,
  dummy_hakdpk_lk INT, dummy_hakdpk_pr INT,
  dummy_disab_hak_lk INT, dummy_disab_hak_pr INT,
  dummy_pil_joko INT, dummy_pil_prab INT, dummy_pil_tdksah INT
);

CREATE TABLE IF NOT EXISTS tpscoba LIKE tps;

CREATE TABLE IF NOT EXISTS pengguna (
  idpetugas VARCHAR(30) PRIMARY KEY,
  kodetps VARCHAR(30)
);
