// Stands in for xUtils (com.lidroid.xutils, not served by Maven Central): own code written from the app's calls.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A WHERE clause built from "column op value" terms joined by AND / OR. Values are bound as "?"
 * parameters: booleans as 1/0, dates as milliseconds; a null value with "=" or "!=" becomes
 * IS NULL / IS NOT NULL.
 */
public class WhereBuilder {

    private final StringBuilder sql = new StringBuilder();
    private final List<Object> bindArgs = new ArrayList<Object>();

    WhereBuilder() {
    }

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().append(null, column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        return append("AND", column, op, value);
    }

    public WhereBuilder or(String column, String op, Object value) {
        return append("OR", column, op, value);
    }

    private WhereBuilder append(String connector, String column, String op, Object value) {
        connect(connector);
        sql.append(column);
        String upper = op.trim().toUpperCase(Locale.US);
        if (value == null && (upper.equals("=") || upper.equals("IS"))) {
            sql.append(" IS NULL");
        } else if (value == null && (upper.equals("!=") || upper.equals("<>") || upper.equals("IS NOT"))) {
            sql.append(" IS NOT NULL");
        } else {
            sql.append(' ').append(op.trim()).append(" ?");
            bindArgs.add(value instanceof Boolean ? ((Boolean) value ? 1L : 0L)
                    : value instanceof Date ? ((Date) value).getTime() : value);
        }
        return this;
    }

    /** Appends the other builder's clause in parentheses. */
    WhereBuilder expr(String connector, WhereBuilder other) {
        connect(connector);
        sql.append('(').append(other.sql).append(')');
        bindArgs.addAll(other.bindArgs);
        return this;
    }

    private void connect(String connector) {
        if (sql.length() > 0 && connector != null) {
            sql.append(' ').append(connector).append(' ');
        }
    }

    /** The values for the clause's placeholders, in order. */
    public List<Object> getBindArgs() {
        return bindArgs;
    }

    /** The clause without the WHERE keyword; empty when no term was added. */
    @Override
    public String toString() {
        return sql.toString();
    }
}
