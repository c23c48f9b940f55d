// Stands in for xUtils (com.lidroid.xutils, not served by Maven Central): own code written from the app's calls.
package com.lidroid.xutils.db.sqlite;

import java.util.List;

/**
 * A query on one entity class: WHERE terms, ORDER BY, LIMIT and OFFSET. Run it with
 * {@link com.lidroid.xutils.DbUtils#findAll(Selector)} or findFirst.
 */
public class Selector {

    private final Class<?> entityType;
    private WhereBuilder where = new WhereBuilder();
    private final StringBuilder orderBy = new StringBuilder();
    private int limit = -1;
    private int offset = 0;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String column, String op, Object value) {
        where = WhereBuilder.b(column, op, value);
        return this;
    }

    public Selector where(WhereBuilder whereBuilder) {
        where = new WhereBuilder().expr(null, whereBuilder);
        return this;
    }

    public Selector and(String column, String op, Object value) {
        where.and(column, op, value);
        return this;
    }

    public Selector or(String column, String op, Object value) {
        where.or(column, op, value);
        return this;
    }

    public Selector or(WhereBuilder whereBuilder) {
        where.expr("OR", whereBuilder);
        return this;
    }

    public Selector orderBy(String column, boolean desc) {
        orderBy.append(orderBy.length() == 0 ? "" : ", ").append(column).append(desc ? " DESC" : " ASC");
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector offset(int offset) {
        this.offset = offset;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** What follows "SELECT * FROM table": WHERE, ORDER BY, LIMIT and OFFSET parts. */
    public String getClauses() {
        StringBuilder sb = new StringBuilder();
        if (where.toString().length() > 0) {
            sb.append(" WHERE ").append(where);
        }
        if (orderBy.length() > 0) {
            sb.append(" ORDER BY ").append(orderBy);
        }
        if (limit >= 0 || offset > 0) {
            sb.append(" LIMIT ").append(limit).append(" OFFSET ").append(offset);
        }
        return sb.toString();
    }

    public List<Object> getBindArgs() {
        return where.getBindArgs();
    }
}
