-- Database schema of the shop: every table named by the SQL in src/main/java
-- (service/impl, dao/impl/GallavioImpl, LoadReferenceServiceImpl) and every table
-- a Hibernate mapping (com/gallavio/pojo/*.hbm.xml) points at.
-- Only the columns that the SQL, the pojo properties or the web actions' row reads name.
-- Most values are character columns because the callers cast them to String.
-- MariaDB 10.11, utf8mb4. Run statement by statement.

SET NAMES utf8mb4;

-- ---------------------------------------------------------------------------
-- Members: bank cards, addresses, business districts, vip cards, exchanges
-- ---------------------------------------------------------------------------

-- Card-number prefix table, looked up with card LIKE '%x%' to give the bank of a card
-- (queryBankNo: its name and number, as user_bankcard keeps them)
CREATE TABLE IF NOT EXISTS bank_db (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  card VARCHAR(64),
  bankname VARCHAR(255),
  bankno VARCHAR(64),
  state VARCHAR(16)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- pojo User_BankCard
CREATE TABLE IF NOT EXISTS user_bankcard (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  uid VARCHAR(64),
  bankcardno VARCHAR(64),
  bankname VARCHAR(255),
  address VARCHAR(255),
  bankno VARCHAR(64),
  realname VARCHAR(255),
  identity VARCHAR(64),
  state VARCHAR(16)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- pojo CheckBankRecord
CREATE TABLE IF NOT EXISTS check_bank_record (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  uid VARCHAR(64),
  type VARCHAR(64),
  state VARCHAR(16),
  checkdate DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- pojo User_Cbd
CREATE TABLE IF NOT EXISTS user_cbd (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  uid VARCHAR(64),
  province VARCHAR(255),
  city VARCHAR(255),
  county VARCHAR(255),
  address VARCHAR(255),
  location VARCHAR(255),
  state VARCHAR(16)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- pojo User_Address
CREATE TABLE IF NOT EXISTS user_address (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  uid VARCHAR(64),
  name VARCHAR(255),
  phone VARCHAR(64),
  postcode VARCHAR(64),
  province VARCHAR(255),
  city VARCHAR(255),
  county VARCHAR(255),
  address VARCHAR(255),
  state VARCHAR(16),
  defaultstate VARCHAR(16)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- pojo User_Vipcard
CREATE TABLE IF NOT EXISTS user_vipcard (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  uid VARCHAR(64),
  vid VARCHAR(64),
  discount VARCHAR(64),
  upgrade VARCHAR(64),
  consumetotal VARCHAR(64),
  type VARCHAR(64),
  state VARCHAR(16),
  getdate DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- pojo User_Exchange
CREATE TABLE IF NOT EXISTS user_exchange (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  uid VARCHAR(64),
  mid VARCHAR(64),
  tmid VARCHAR(64),
  gid VARCHAR(64),
  aid VARCHAR(64),
  status VARCHAR(16),
  paymoney VARCHAR(64),
  payintegral VARCHAR(64),
  expressno VARCHAR(64),
  number VARCHAR(64),
  sigen VARCHAR(64),
  usersigen VARCHAR(64),
  phone VARCHAR(64),
  type VARCHAR(64),
  totalfreight VARCHAR(64),
  orderno VARCHAR(64),
  remark VARCHAR(255),
  state VARCHAR(16),
  getdate DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- pojo RedeemCode: only hands out a fresh id for an exchange code
CREATE TABLE IF NOT EXISTS redeem_code (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  uid VARCHAR(64)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- pojo User_IntegralDeduction (points deducted and produced)
CREATE TABLE IF NOT EXISTS pay_paymentstate (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  uid VARCHAR(64),
  mid VARCHAR(64),
  deductionintegral VARCHAR(64),
  originalmoney VARCHAR(64),
  discountmoney VARCHAR(64),
  uobtainintegral VARCHAR(64),
  mobtainintegral VARCHAR(64),
  ptobtainintegral VARCHAR(64),
  ordernumber VARCHAR(64),
  state VARCHAR(16),
  type VARCHAR(64),
  endpaydate DATETIME,
  -- read by the web actions from rows of this table, not pojo properties
  bankcard VARCHAR(64),
  consumedate DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- pojo Ordr_DataRecord
CREATE TABLE IF NOT EXISTS ordr_datarecord (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  uid VARCHAR(64),
  mid VARCHAR(64),
  cname VARCHAR(255),
  code VARCHAR(64),
  totalfee VARCHAR(64),
  money VARCHAR(64),
  integral VARCHAR(64),
  state VARCHAR(16),
  bookingdate DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Promotion points. integral is SUM'd and the sum cast to Double.
CREATE TABLE IF NOT EXISTS fc_hivefenrun (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  uid VARCHAR(64),
  lemid VARCHAR(64),
  integral DOUBLE
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- pojo TgSign (promotion sign codes)
CREATE TABLE IF NOT EXISTS tg_sigen (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  uid VARCHAR(64),
  sigen VARCHAR(64),
  state VARCHAR(16),
  -- read by the web actions from rows of this table
  mid VARCHAR(64)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------
-- Merchants and goods
-- ---------------------------------------------------------------------------

-- id is BIGINT: callers cast it to Long
CREATE TABLE IF NOT EXISTS merchants_user (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  username VARCHAR(255),
  logo VARCHAR(255),
  mobile VARCHAR(64),
  tid VARCHAR(64),
  province VARCHAR(255),
  city VARCHAR(255),
  county VARCHAR(255),
  address VARCHAR(255),
  state VARCHAR(16),
  sysdate DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS merchants_userinfo (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  state VARCHAR(16),
  sysdate DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS merchants_vipcard (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  mid VARCHAR(64),
  rulename1 VARCHAR(255),
  upgrade1 VARCHAR(64),
  discount2 VARCHAR(64),
  state VARCHAR(16)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- pojo MerchantsIntegral
CREATE TABLE IF NOT EXISTS merchants_integral (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  mid VARCHAR(64),
  integral VARCHAR(64),
  sysdate DATETIME,
  add_date DATETIME,
  add_integral VARCHAR(64),
  state VARCHAR(16)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- pojo MerchantsPoss
CREATE TABLE IF NOT EXISTS merchants_poss (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  mid VARCHAR(64),
  posdiscount VARCHAR(64),
  posnumber VARCHAR(64),
  originaldiscount VARCHAR(64),
  pointsdeduction VARCHAR(64),
  urebatediscount VARCHAR(64),
  nurebatediscount VARCHAR(64),
  mrebatediscount VARCHAR(64),
  ptprofits VARCHAR(64),
  sysdate DATETIME,
  state VARCHAR(16)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS merchants_hive (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  mid VARCHAR(64),
  state VARCHAR(16)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- pojo MerchantsSettlement (mid and state are named by the SQL)
CREATE TABLE IF NOT EXISTS merchants_settlement (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  mid VARCHAR(64),
  money VARCHAR(64),
  sysdate DATETIME,
  state VARCHAR(16)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- pojo MerchantsSettlementRecord
CREATE TABLE IF NOT EXISTS merchants_settlement_record (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  mid VARCHAR(64),
  ordernumber VARCHAR(64),
  startmoney VARCHAR(64),
  endmoney VARCHAR(64),
  money VARCHAR(64),
  state VARCHAR(16),
  sysdate DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- good holds a commodity_management_good id, read back as a String
CREATE TABLE IF NOT EXISTS merchants_order_union (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  good VARCHAR(64),
  recive_user VARCHAR(64),
  state VARCHAR(16)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS goods_type (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255),
  pid VARCHAR(64),
  pname VARCHAR(255),
  state VARCHAR(16)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Exchange goods. tid is the goods_type id.
CREATE TABLE IF NOT EXISTS commodity_management_good (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  mid VARCHAR(64),
  tid VARCHAR(64),
  name VARCHAR(255),
  brand VARCHAR(255),
  type VARCHAR(64),
  advertising VARCHAR(64),
  freight VARCHAR(64),
  integral VARCHAR(64),
  pay_integer VARCHAR(64),
  pay_maney VARCHAR(64),
  pice VARCHAR(64),
  scopeimg VARCHAR(255),
  pubstate VARCHAR(16),
  status VARCHAR(16),
  state VARCHAR(16),
  syadate DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS goods_exchange (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  state VARCHAR(16)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------
-- Promoter (pioneer) programme
-- ---------------------------------------------------------------------------

-- pojo User_Pioneer_Sigen
CREATE TABLE IF NOT EXISTS user_pioneer_sigen (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  uid VARCHAR(64),
  sigen VARCHAR(64),
  state VARCHAR(16)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- pojo User_Pioneer_Business
CREATE TABLE IF NOT EXISTS user_pioneer_business (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  uid VARCHAR(64),
  pid VARCHAR(64),
  price VARCHAR(64),
  ordernumber VARCHAR(64),
  state VARCHAR(16),
  apply_type VARCHAR(64),
  apply_date DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- pojo User_Pioneer_Position
CREATE TABLE IF NOT EXISTS user_pioneer_position (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  uid VARCHAR(64),
  position_type VARCHAR(64),
  position_discount VARCHAR(64),
  state VARCHAR(16)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- pojo User_Pioneer_Total
CREATE TABLE IF NOT EXISTS user_pioneer_total (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  uid VARCHAR(64),
  balance VARCHAR(64),
  count VARCHAR(64),
  total VARCHAR(64),
  frozen VARCHAR(64),
  apply_type VARCHAR(64),
  date DATETIME,
  -- the deposit (withdrawal) password, MD5; set by saveUserPioneerDeposit
  password VARCHAR(64)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Commission levels per apply_type
CREATE TABLE IF NOT EXISTS user_pioneer_type (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  apply_type VARCHAR(64),
  level1 VARCHAR(64),
  level2 VARCHAR(64),
  level3 VARCHAR(64),
  level4 VARCHAR(64)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- pojo User_Pioneer_Record
CREATE TABLE IF NOT EXISTS user_pioneer_record (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  uid VARCHAR(64),
  tuid VARCHAR(64),
  scale VARCHAR(64),
  before_total VARCHAR(64),
  after_total VARCHAR(64),
  trade_total VARCHAR(64),
  trade_type VARCHAR(64),
  trade_date DATETIME,
  state VARCHAR(16)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- pojo User_Pioneer_Withdraw
CREATE TABLE IF NOT EXISTS user_pioneer_withdraw (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  uid VARCHAR(64),
  before_money VARCHAR(64),
  after_money VARCHAR(64),
  withdraw_money VARCHAR(64),
  deduction_money VARCHAR(64),
  withdraw_bankcard VARCHAR(64),
  withdraw_date DATETIME,
  realname VARCHAR(255),
  bankno VARCHAR(64),
  identity VARCHAR(64),
  status VARCHAR(16),
  state VARCHAR(16),
  receipt_date DATETIME,
  receipt_note VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------
-- Authority (dao/impl/GallavioImpl). The mixed-case names are kept as written.
-- ---------------------------------------------------------------------------

CREATE TABLE IF NOT EXISTS SY_UserToAuth (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  UserID VARCHAR(64),
  AuthID VARCHAR(64),
  State VARCHAR(16)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS SY_AuthToMenu (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  AuthID VARCHAR(64),
  MenuID VARCHAR(64),
  State VARCHAR(16)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
