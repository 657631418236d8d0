CREATE TABLE IF NOT EXISTS products (id VARCHAR PRIMARY KEY, name VARCHAR, image VARCHAR, enabled BOOLEAN, storable BOOLEAN, stock DOUBLE PRECISION);
CREATE TABLE IF NOT EXISTS supplement_items (id VARCHAR PRIMARY KEY, name VARCHAR, image VARCHAR);
-- progress: 0 in preparation, 1 done
CREATE TABLE IF NOT EXISTS tickets (id VARCHAR PRIMARY KEY, ticket_date TIMESTAMP, total DOUBLE PRECISION, progress INT);
CREATE TABLE IF NOT EXISTS grand_total_periode (type VARCHAR(1), period VARCHAR(10), timestamp_gdh TIMESTAMP, total DOUBLE PRECISION, automatic BOOLEAN, PRIMARY KEY (type, period));
CREATE TABLE IF NOT EXISTS z_global (source VARCHAR, type VARCHAR(1), period VARCHAR(10), total DOUBLE PRECISION);
CREATE TABLE IF NOT EXISTS jet (code INT, description VARCHAR, user_id VARCHAR, detail VARCHAR, event_time BIGINT, info VARCHAR);
-- role: 1 manager, 2 cashier
CREATE TABLE IF NOT EXISTS people (id VARCHAR PRIMARY KEY, name VARCHAR, role INT, password VARCHAR);
CREATE TABLE IF NOT EXISTS promo_code (code VARCHAR PRIMARY KEY, discount DOUBLE PRECISION);
CREATE TABLE IF NOT EXISTS borne_media (name VARCHAR PRIMARY KEY, content BYTEA);
