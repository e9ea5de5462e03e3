/*
 * Declares a generic, reflection-style persistence contract in which callers pass a Class to say
 * which table or type to read, and implementers return untyped Object lists or booleans for
 * success.
 */
package com.talsadex.patient.Repository.Common;

import java.util.List;

public interface DatabaseProtocol {

    public abstract List<Object> getObjectsFromClass(Class type);

    public abstract List<Object> getObjectsFromClassWithClauses(Class type, List<String> clauses);

    public abstract Object getObjectById(int ID, Class classType);

    public abstract boolean saveObject(Object object);

    public abstract boolean updateObject(Object object);

    public abstract boolean deleteObject(Object object);

    /**
     * Unlike the other methods, this one identifies its target by a class name String rather than
     * a Class object.
     */
    public abstract boolean deleteAllObjectsFromClass(String className);

    /**
     * Runs caller-supplied SQL and maps the rows to the given type; rawExecuteQuery is the form
     * that returns nothing.
     */
    public abstract List<Object> rawGetQuery(Class type, String sqlQuery);

    public abstract void rawExecuteQuery(String sqlQuery);
}
