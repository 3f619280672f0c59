package com.cylatra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

/**
 * Wraps one writable SQLiteDatabase obtained from CylaTraSqliteHelper. Every public method
 * checks m_db first, and when it is null it does nothing and returns null, 0 or false instead of
 * throwing.
 */
public class DbOperator {
    private static DbOperator operator;
    private SQLiteDatabase m_db = null;
    private CylaTraSqliteHelper helper;

    private static final String TAG="DbOperator";
    private static final String DB_NAME = "";//数据库
    private static final int DB_VERSION = 1;//版本号

    /**
     * Only the context reaches the helper, so the helper alone decides which database is opened.
     */
    public DbOperator(Context  context, String dbName, int version){

        helper = new  CylaTraSqliteHelper (context);
        m_db = helper.getWritableDatabase();

    }

    /**
     * The first call to either getInstance creates the only instance. Later calls return that
     * instance, and their arguments have no effect.
     */
    public static synchronized DbOperator getInstance(Context context){
        if(operator == null){

            operator = new DbOperator(context,DB_NAME,DB_VERSION);
        }
        return operator;
    }

    /**
     * This overload shares the same static field as the one above, so whichever overload runs
     * first decides the instance.
     */
    public static synchronized DbOperator getInstance(Context context, String dbName){
        if(operator == null){
            operator = new DbOperator(context,dbName,DB_VERSION);
        }
        return operator;
    }

    public void executeSQL(String sql) {
        if(m_db == null){
            return;
        }
        // open() fetches the database from the helper again if close() was called earlier, so the
        // operator stays usable after close().
        open();
        m_db.execSQL(sql);
    }

    /**
     * 事务插入
     */
    public void insertTransaction(String tablename,ArrayList<ContentValues> list){
        if(m_db == null){
            return;
        }
        // No transaction is started here and open() is not called. Callers wrap this in
        // beginTransaction, setTransactionSuccessful and endTransaction to get all-or-nothing
        // inserts, and the database must already be open. insert() returns -1 for a failed row
        // rather than throwing, so a failed row is skipped silently.
        for (int i=0;i<list.size();i++){
            m_db.insert(tablename,null,list.get(i));
        }
    }

    /**
     * 事务更新,如果想使用必须在bean中有足够主键的判断
     */
    public void updateTransaction(String tablename,ArrayList<ContentValues> list){
        if(m_db == null){
            return;
        }
        for (int i=0;i<list.size();i++){
            // Each entry must hold an "id" value. It selects the row and is also written back with
            // the other values. An id that matches no row changes nothing.
            m_db.update(tablename,list.get(i),"id=?",new String[]{list.get(i).getAsString("id")});
        }
    }

    /**
     * 事务删除，如果想使用必须在bean中有足够主键的判断
     */
    public void deleteTransaction(String tablename,ArrayList<ContentValues> list){
        if(m_db == null){
            return;
        }
        for (int i=0;i<list.size();i++){
            // Only "id" is read from each entry; any other values in it are ignored.
            m_db.delete(tablename, "id=?", new String[]{list.get(i).getAsString("id")});
        }
    }

    /**
     * 执行sql
     */
    public void execSql(String sql,Object[] parm){
        if(m_db == null){
            return;
        }
        open();
        // The parm values are bound in order to the ? placeholders in sql.
        m_db.execSQL(sql,parm);
    }

    /**
     * sql查询
     */
    public Cursor query(String sql){
        if(m_db == null){
            return null;
        }
        open();
        // The caller owns the returned cursor and must close it. A null result means m_db was
        // null.
        return m_db.rawQuery(sql,null);
    }

    /**
     *
     * @param table The table name to compile the query against.
     * @param columns A list of which columns to return. Passing null will
     *            return all columns, which is discouraged to prevent reading
     *            data from storage that isn't going to be used.
     * @param selection A filter declaring which rows to return, formatted as an
     *            SQL WHERE clause (excluding the WHERE itself). Passing null
     *            will return all rows for the given table.
     * @param selectionArgs You may include ?s in selection, which will be
     *         replaced by the values from selectionArgs, in order that they
     *         appear in the selection. The values will be bound as Strings.
     * @param groupBy A filter declaring how to group rows, formatted as an SQL
     *         GROUP BY clause (excluding the GROUP BY itself). Passing null
     *         will cause the rows to not be grouped.
     * @param having A filter declare which row groups to include in the cursor,
     *         if row grouping is being used, formatted as an SQL HAVING
     *         clause (excluding the HAVING itself). Passing null will cause
     *         all row groups to be included, and is required when row
     *         grouping is not being used.
     * @param orderBy How to order the rows, formatted as an SQL ORDER BY clause
     *         (excluding the ORDER BY itself). Passing null will use the
     *         default sort order, which may be unordered.
     */
    public Cursor query(String table, String[] columns,
                        String selection, String[] selectionArgs, String groupBy,
                        String having, String orderBy){

        if(m_db == null){
            return null;
        }

        open();
        return m_db.query(table,columns,selection,selectionArgs,groupBy,having,orderBy);
    }

    /**
     *
     * @param table The table name to compile the query against.
     * @param columns A list of which columns to return. Passing null will
     *            return all columns, which is discouraged to prevent reading
     *            data from storage that isn't going to be used.
     * @param selection A filter declaring which rows to return, formatted as an
     *            SQL WHERE clause (excluding the WHERE itself). Passing null
     *            will return all rows for the given table.
     * @param selectionArgs You may include ?s in selection, which will be
     *         replaced by the values from selectionArgs, in order that they
     *         appear in the selection. The values will be bound as Strings.
     * @param groupBy A filter declaring how to group rows, formatted as an SQL
     *         GROUP BY clause (excluding the GROUP BY itself). Passing null
     *         will cause the rows to not be grouped.
     * @param having A filter declare which row groups to include in the cursor,
     *         if row grouping is being used, formatted as an SQL HAVING
     *         clause (excluding the HAVING itself). Passing null will cause
     *         all row groups to be included, and is required when row
     *         grouping is not being used.
     * @param orderBy How to order the rows, formatted as an SQL ORDER BY clause
     *         (excluding the ORDER BY itself). Passing null will use the
     *         default sort order, which may be unordered.
     * @param limit Limits the number of rows returned by the query,
     *         formatted as LIMIT clause. Passing null denotes no LIMIT clause.
     */
    public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having,
                        String orderBy, String limit){

        if(m_db == null){
            return null;
        }

        open();
        return m_db.query(table,columns,selection,selectionArgs,groupBy,having,orderBy,limit);

    }

    /**
     * sql查询
     */
    public Cursor querySql(String sql, String[] selectionArgs){
        if(m_db == null){
            return null;
        }

        open();
        // selectionArgs are bound as strings, in order, to the ? placeholders.
        return m_db.rawQuery(sql,selectionArgs);
    }

    /**
     * 更新
     */
    public int updateSql(String table, ContentValues values, String whereClause,
                         String[] whereArgs){

        if(m_db == null){
            return 0;
        }

        open();
        // Returns the number of rows changed.
        return m_db.update(table,values,whereClause,whereArgs);
    }

    /**
     * 插入数据返回id
     */
    public long insertSql(String table, String nullColumnHack, ContentValues values){
        if(m_db == null){
            return 0;
        }

        open();
        // SQLiteDatabase returns the new row id, or -1 on failure. The 0 returned above for a null
        // m_db is a separate marker from -1.
        return m_db.insert(table,nullColumnHack,values);

    }

    /**
     * 删除
     */
    public int deleteSql(String table, String whereClause, String[] whereArgs){
        if(m_db == null){
            return 0;
        }

        open();
        return m_db.delete(table,whereClause,whereArgs);
    }
    /***
     * 开始事务
     */
    public void beginTransaction(){
        if(m_db == null){
            return;
        }
        open();
        // beginTransaction, setTransactionSuccessful and endTransaction must run on the same
        // thread, with endTransaction in a finally block. Without setTransactionSuccessful, all
        // the work is rolled back at endTransaction.
        m_db.beginTransaction();
    }
    /***
     * 提交事物
     */
    public void setTransactionSuccessful(){

        if(m_db == null){
            return;
        }
        open();
        // Call this only after all the work has succeeded and before endTransaction. Do no further
        // database work inside the same transaction after it.
        m_db.setTransactionSuccessful();
    }
    /***
     * 结束事务
     */
    public void endTransaction(){
        if(m_db == null){
            return;
        }
        open();
        m_db.endTransaction();
    }

    /**
     * 关闭数据库
     */
    public void close(){
        // After this, any method that calls open() reopens the database through the helper.
        if(m_db != null && m_db.isOpen()){
            m_db.close();
        }

    }

    /**
     * 判断数据库是否打开
     */
    public boolean isOpen(){
        if(m_db == null)
            return false;

        return m_db.isOpen();
    }

    /**
     * 数据库打开
     */
    public void open(){
        if(m_db == null){
            return;
        }
        if(!m_db.isOpen()){//如果未打开，重新获取
            m_db = helper.getWritableDatabase();
        }
    }

    /**
     * Expects SQL whose first column in the first row is a number. It is read as a long and cast
     * to int, so values above Integer.MAX_VALUE wrap: 2147483648 becomes -2147483648. An empty
     * result, a null m_db or any exception gives 0. The cursor is closed in every case.
     */
    public int getCounts(String sql) {
        Cursor cursor = null;
        int counts = 0;
        try {
            if (m_db == null) return 0;
            cursor = query(sql);
            if (cursor!=null && cursor.moveToFirst()) {
                counts = (int) cursor.getLong(0);
            }
        } catch (Exception e) {
            log("getCounts: "+Log.getStackTraceString(e));

        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return counts;
    }

    private void log(String message) {
        Log.i(TAG,message);
    }

}
