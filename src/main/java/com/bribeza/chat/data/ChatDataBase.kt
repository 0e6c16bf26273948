/*
 * Room database over five entities at schema version 5, opened lazily as one shared instance
 * through getDatabase. Registered migrations take an existing file step by step from 1 to 5,
 * adding columns, an index and tables. The 4→5 step checks the column with hasColumn before
 * altering. If no migration path exists from the installed version, Room drops and recreates the
 * tables, losing their rows.
 */
package com.bribeza.chat.data

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteDatabase
import com.bribeza.base.app.BaseApplication
import com.bribeza.chat.data.dao.ChatDao

@Database(
    entities = [
        ConversationEntity::class, PagePhotoEntity::class, MessageEntity::class, PhotoMessageEntity::class, PhotoBatchRecordEntity::class
    ],
    version = 5,
    exportSchema = false
)
abstract class ChatDataBase : RoomDatabase() {
    abstract fun chatDao(): ChatDao

    companion object {
        /**
         * Volatile makes the instance written inside the lock visible to threads that read it
         * without taking the lock.
         */
        @Volatile
        private var instance: ChatDataBase? = null

        private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite requires a default when adding a NOT NULL column to a table that already
                // has rows, so existing conversations get an empty group.
                database.execSQL("ALTER TABLE `t_chat_conversation` ADD COLUMN `conversation_group` TEXT NOT NULL DEFAULT ''")
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_t_chat_message_info_conversation_id` ON `t_chat_message_info` (`conversation_id`)")
            }
        }

        private val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Conversations saved before version 3 are stamped 'GPT-3.5' through the column
                // default.
                database.execSQL("ALTER TABLE `t_chat_conversation` ADD COLUMN `gpt_model` TEXT NOT NULL DEFAULT 'GPT-3.5'")
            }
        }

        private val MIGRATION_3_4: Migration = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Version 4 added the photo tables.
                database.execSQL("CREATE TABLE IF NOT EXISTS `t_page_photo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `role_id` TEXT NOT NULL, `url` TEXT NOT NULL, `create_time` INTEGER NOT NULL)")
                // After migrating, Room checks these definitions against the entity schema and
                // throws if a column, type or key differs.
                database.execSQL("CREATE TABLE IF NOT EXISTS `t_photo_message` (`message_uuid` TEXT NOT NULL, `conversation_id` TEXT NOT NULL, `url` TEXT NOT NULL, `media_type` TEXT NOT NULL, `create_time` INTEGER NOT NULL, `expire_time` INTEGER NOT NULL, PRIMARY KEY(`message_uuid`))")
                database.execSQL("CREATE TABLE IF NOT EXISTS `t_photo_batch_record` (`task_id` TEXT NOT NULL, `prompt` TEXT NOT NULL, `ratio` TEXT NOT NULL, `inspiration_id` TEXT NOT NULL, `state` TEXT NOT NULL, `urls` TEXT NOT NULL, `create_time` INTEGER NOT NULL, PRIMARY KEY(`task_id`))")
            }
        }

        private val MIGRATION_4_5: Migration = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // ALTER TABLE ADD COLUMN fails with a duplicate-column error, so the step runs
                // only when the column is absent.
                if (!hasColumn(database, "t_chat_message_info", "photo_create_time")) {
                    database.execSQL("ALTER TABLE `t_chat_message_info` ADD COLUMN `photo_create_time` INTEGER NOT NULL DEFAULT 0")
                }
            }
        }

        fun hasColumn(database: SupportSQLiteDatabase, tableName: String, columnName: String): Boolean {
            val query = SimpleSQLiteQuery("PRAGMA table_info($tableName)")
            val cursor = database.query(query)

            if (cursor.moveToFirst()) {
                do {
                    val existingColumnName = cursor.getString(1)
                    if (existingColumnName == columnName) {
                        cursor.close()
                        return true
                    }
                } while (cursor.moveToNext())
            }
            cursor.close()
            return false
        }

        fun getDatabase(): ChatDataBase {
            // The first read skips the lock once the database exists; the second read under the
            // lock keeps two threads from both building it.
            var tempInstance = instance
            if (tempInstance == null) {
                synchronized(this) {
                    tempInstance = instance
                    if (tempInstance == null) {
                        tempInstance = Room.databaseBuilder(
                            BaseApplication.appContext, ChatDataBase::class.java, "chat_database"
                        ).addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5).fallbackToDestructiveMigration().build()
                        instance = tempInstance
                    }
                }
            }
            // The value is non-null here, either read from instance or built just above.
            return tempInstance!!
        }
    }
}
