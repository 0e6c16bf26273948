/*
 * Holds the Room queries used by ChatRepository. Every insert replaces the row with the same
 * primary key. Messages are addressed by uuid, not by their row id, so the repository counts a
 * uuid first and then either inserts it or updates its state and items in two separate statements.
 */
package com.bribeza.chat.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.bribeza.chat.data.ConversationEntity
import com.bribeza.chat.data.MessageEntity
import com.bribeza.chat.data.PagePhotoEntity
import com.bribeza.chat.data.PhotoBatchRecordEntity

@Dao
interface ChatDao {
    /**
     * REPLACE on conversation_id: inserting an existing id overwrites the whole row, including its
     * title and times.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertConversation(conversation: ConversationEntity)

    /** The role's conversations, oldest first. */
    @Query("SELECT * FROM t_chat_conversation WHERE character_id = :roleId ORDER BY create_time ASC")
    suspend fun conversationsOfRole(roleId: String): List<ConversationEntity>

    /** Sets the title of a conversation that has none yet; returns the rows changed. */
    @Query("UPDATE t_chat_conversation SET title = :title, update_time = :time WHERE conversation_id = :conversationId AND title = ''")
    suspend fun setTitleIfEmpty(conversationId: String, title: String, time: Long): Int

    /**
     * Changes only update_time; an unknown id changes no row and raises no error.
     */
    @Query("UPDATE t_chat_conversation SET update_time = :time WHERE conversation_id = :conversationId")
    suspend fun touchConversation(conversationId: String, time: Long)

    /**
     * Returns the new row id. REPLACE acts only on id, and uuid is not unique in the table, which
     * is why saveMessage checks countMessage first.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMessage(message: MessageEntity): Long

    /** A conversation's entries in the order they were made. */
    @Query("SELECT * FROM t_chat_message_info WHERE conversation_id = :conversationId ORDER BY record_create_time ASC, id ASC")
    suspend fun messagesOf(conversationId: String): List<MessageEntity>

    /**
     * A count above zero means a row with this uuid is stored.
     */
    @Query("SELECT COUNT(*) FROM t_chat_message_info WHERE uuid = :uuid")
    suspend fun countMessage(uuid: String): Int

    /**
     * Updates every row with the uuid; an unknown uuid changes nothing.
     */
    @Query("UPDATE t_chat_message_info SET state = :state WHERE uuid = :uuid")
    suspend fun updateMessageState(uuid: String, state: String)

    /**
     * Items are stored as the JSON the caller passes in; nothing here checks it.
     */
    @Query("UPDATE t_chat_message_info SET message_items = :items WHERE uuid = :uuid")
    suspend fun updateMessageItems(uuid: String, items: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPagePhoto(photo: PagePhotoEntity)

    /** The photos of a role the user has opened, newest first. */
    @Query("SELECT * FROM t_page_photo WHERE role_id = :roleId ORDER BY create_time DESC")
    suspend fun pagePhotosOf(roleId: String): List<PagePhotoEntity>

    /**
     * REPLACE on task_id: saving a task again resets its state and urls to those of the new
     * record.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveBatchRecord(record: PhotoBatchRecordEntity)

    /**
     * Null when no task with that id was recorded.
     */
    @Query("SELECT * FROM t_photo_batch_record WHERE task_id = :taskId")
    suspend fun batchRecord(taskId: String): PhotoBatchRecordEntity?

    @Query("UPDATE t_photo_batch_record SET state = :state, urls = :urls WHERE task_id = :taskId")
    suspend fun updateBatchRecord(taskId: String, state: String, urls: String)
}
