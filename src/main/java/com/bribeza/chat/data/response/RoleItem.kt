package com.bribeza.chat.data.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One chat role (character) as the backend and the bundled home_roles.config.json give it.
 * Serializable, because the conversation keeps the current role in its SavedStateHandle.
 */
data class RoleItem(
    @SerializedName("roleId")
    val roleId: String = "",
    @SerializedName("roleName")
    val roleName: String = "",
    /** Small round avatar for cards and lists. */
    @SerializedName("roleIcon")
    val roleIcon: String = "",
    /** Portrait shown in the role carousel. */
    @SerializedName("roleImage")
    val roleImage: String = "",
    @SerializedName("roleVideo")
    val roleVideo: String? = null,
    @SerializedName("roleTags")
    val roleTags: List<String> = emptyList(),
    /** Large pictures for the conversation background; the first one is used. */
    @SerializedName("roleAvatars")
    val roleAvatars: List<String> = emptyList(),
    /** What the role is, for example "girlfriend" or "assistant". */
    @SerializedName("roleType")
    val roleType: String = "",
    /** 1 man, 2 woman, anything else unspecified. */
    @SerializedName("gender")
    val gender: Int = 0,
    @SerializedName("prologue")
    val prologue: Prologue = Prologue(),
    /** Picture settings; null for roles that do not draw pictures. */
    @SerializedName("sd")
    val sd: RoleSd? = null,
    /** Ready-made questions offered by the inspiration button. */
    @SerializedName("qas")
    val qas: List<RoleQa> = emptyList(),
) : Serializable

/** The role's first line, shown at the start of every new conversation. */
data class Prologue(
    @SerializedName("text")
    val text: String = "",
) : Serializable

/** The picture style (styleId) and the inspiration tag (tagId) of a role that draws pictures. */
data class RoleSd(
    @SerializedName("styleId")
    val styleId: String? = null,
    @SerializedName("tagId")
    val tagId: String? = null,
) : Serializable

/** A ready-made question: [question] is shown, [apiQuestion] is what is sent. */
data class RoleQa(
    @SerializedName("question")
    val question: String = "",
    @SerializedName("apiQuestion")
    val apiQuestion: String = "",
) : Serializable
