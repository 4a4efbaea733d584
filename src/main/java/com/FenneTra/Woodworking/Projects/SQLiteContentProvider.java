/*
 * Abstract ContentProvider base that holds one Boolean flag per thread.
 */
package com.FenneTra.Woodworking.Projects;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {

    final private ThreadLocal<Boolean> threadFlag = new ThreadLocal<>();

}
