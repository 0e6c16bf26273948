package com.bribeza.chat.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Tables of chat_database. History of the schema (see the migrations in ChatDataBase):
 * v1 conversations and messages; v2 conversation_group and the message index; v3 gpt_model;
 * v4 the photo tables (t_page_photo, t_photo_message, t_photo_batch_record);
 * v5 photo_create_time on messages.
 */
@Entity(tableName = "t_chat_conversation")
data class ConversationEntity(
    @PrimaryKey
    @ColumnInfo(name = "conversation_id")
    val conversationId: String,
    /** The role the conversation is held with. */
    @ColumnInfo(name = "character_id")
    val characterId: String,
    @ColumnInfo(name = "title")
    val title: String = "",
    @ColumnInfo(name = "create_time")
    val createTime: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "update_time")
    val updateTime: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "conversation_group")
    val conversationGroup: String = "",
    @ColumnInfo(name = "gpt_model")
    val gptModel: String = "GPT-3.5",
)

/** One entry of a conversation; [messageItems] holds the ChatItem list as JSON. */
@Entity(
    tableName = "t_chat_message_info",
    indices = [Index(value = ["conversation_id"])]
)
data class MessageEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    val id: Long = 0,
    @ColumnInfo(name = "uuid")
    val uuid: String,
    @ColumnInfo(name = "conversation_id")
    val conversationId: String,
    @ColumnInfo(name = "message_from")
    val from: String,
    @ColumnInfo(name = "state")
    val state: String,
    @ColumnInfo(name = "question")
    val question: String = "",
    @ColumnInfo(name = "extra")
    val extra: String = "",
    @ColumnInfo(name = "answer_of_input")
    val answerOfInput: String = "",
    @ColumnInfo(name = "message_items")
    val messageItems: String = "[]",
    @ColumnInfo(name = "record_create_time")
    val recordCreateTime: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "photo_create_time")
    val photoCreateTime: Long = 0,
)

/** A role photo the user opened full screen: the role's album (ChatRolePhotoActivity). */
@Entity(tableName = "t_page_photo")
data class PagePhotoEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    val id: Long = 0,
    @ColumnInfo(name = "role_id")
    val roleId: String,
    @ColumnInfo(name = "url")
    val url: String,
    @ColumnInfo(name = "create_time")
    val createTime: Long = System.currentTimeMillis(),
)

/** A photo or video a role sent, with the time it expires. */
@Entity(tableName = "t_photo_message")
data class PhotoMessageEntity(
    @PrimaryKey
    @ColumnInfo(name = "message_uuid")
    val messageUuid: String,
    @ColumnInfo(name = "conversation_id")
    val conversationId: String,
    @ColumnInfo(name = "url")
    val url: String,
    @ColumnInfo(name = "media_type")
    val mediaType: String,
    @ColumnInfo(name = "create_time")
    val createTime: Long,
    @ColumnInfo(name = "expire_time")
    val expireTime: Long,
)

/** A picture task (txt2img) and its outcome; [urls] holds the picture list as JSON. */
@Entity(tableName = "t_photo_batch_record")
data class PhotoBatchRecordEntity(
    @PrimaryKey
    @ColumnInfo(name = "task_id")
    val taskId: String,
    @ColumnInfo(name = "prompt")
    val prompt: String,
    @ColumnInfo(name = "ratio")
    val ratio: String,
    @ColumnInfo(name = "inspiration_id")
    val inspirationId: String,
    @ColumnInfo(name = "state")
    val state: String,
    @ColumnInfo(name = "urls")
    val urls: String = "[]",
    @ColumnInfo(name = "create_time")
    val createTime: Long = System.currentTimeMillis(),
)
