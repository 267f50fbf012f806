/*
 * Pairs a statement's SQL text with code that binds its parameters.
 */
package query;

import sqlite.StatementBinder;

/** A query's SQL and the values it binds to a compiled statement. */
public interface Bindable {
    String getSql();

    void bind(StatementBinder binder);
}
