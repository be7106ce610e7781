/*
 * Collects columns, tables, where conditions and group-by terms in four lists through chainable
 * calls, and assembles them only in toString(). Each call appends, so a second call adds another
 * entry and never replaces the first.
 */
package com.android.mobiefit.sdk.db.utilities;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a SELECT statement; toString() gives the SQL. Where clauses are joined with AND, group-by
 * terms are kept in the order they were added.
 */
public class SelectBuilder {

    private final List<String> mColumns = new ArrayList<>();
    private final List<String> mTables = new ArrayList<>();
    private final List<String> mWheres = new ArrayList<>();
    private final List<String> mGroupBys = new ArrayList<>();

    public SelectBuilder column(String column) {
        mColumns.add(column);
        return this;
    }

    public SelectBuilder from(String table) {
        mTables.add(table);
        return this;
    }

    public SelectBuilder where(String condition) {
        mWheres.add(condition);
        return this;
    }

    public SelectBuilder groupBy(String term) {
        mGroupBys.add(term);
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sql = new StringBuilder("select ");
        // With no columns the statement selects "*"; several columns are joined with ", ".
        sql.append(mColumns.isEmpty() ? "*" : TextUtils.join(", ", mColumns));
        if (!mTables.isEmpty()) {
            sql.append(" from ").append(TextUtils.join(", ", mTables));
        }
        if (!mWheres.isEmpty()) {
            // Each condition is wrapped in parentheses before joining, so an "or" inside one
            // cannot spread to the others: where("a=1 or b=2").where("c=3") gives "where (a=1 or
            // b=2) and (c=3)".
            sql.append(" where (").append(TextUtils.join(") and (", mWheres)).append(")");
        }
        if (!mGroupBys.isEmpty()) {
            sql.append(" group by ").append(TextUtils.join(", ", mGroupBys));
        }
        return sql.toString();
    }
}
