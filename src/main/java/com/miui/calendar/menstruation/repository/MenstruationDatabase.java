/*
 * Room database for the record_menstruate table, with Converters registered for column mapping.
 * Callers share one instance from getInstance and reach rows through the DAO accessor, and writes
 * can go to the shared fixed-size executor. The schema is version 1 and is not exported.
 */
package com.miui.calendar.menstruation.repository;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 记录月经信息的数据库
 */
@Database(entities = {MenstruationDateRecord.class}, version = 1, exportSchema = false)
@TypeConverters({Converters.class})
public abstract class MenstruationDatabase extends RoomDatabase {

    public abstract MenstruationDateRecordDao getMenstruationDateRecordDao();

    /**
     * 定义数据库名称
     */
    public static final String MENSTRUATE_DB_NAME = "menstruate_db";
    /**
     * 定义数据库对象
     */
    private static MenstruationDatabase sDatabase;

    private static final int NUMBER_OF_THREADS = 4;

    /**
     * 用于写入数据的线程池
     */
    public static final ExecutorService sDatabaseWriteExecutor = Executors.newFixedThreadPool(NUMBER_OF_THREADS);

    /**
     * 单例模式，获取数据库实例
     *
     * @param context 上下文
     * @return 返回数据库实例
     */
    public static synchronized MenstruationDatabase getInstance(Context context) {
        // Because the method is synchronized on the class, the null check and the creation run
        // once even when several threads make the first call together.
        if (sDatabase == null) {
            sDatabase = createDB(context);

        }
        return sDatabase;
    }

    /**
     * 创建数据库实例
     */
    @NonNull
    private static MenstruationDatabase createDB(@NonNull Context context) {
        // Building from the application context keeps the singleton from holding on to an Activity
        // that later finishes.
        return Room.databaseBuilder(context.getApplicationContext(), MenstruationDatabase.class, MENSTRUATE_DB_NAME)
                .build();
    }
}
