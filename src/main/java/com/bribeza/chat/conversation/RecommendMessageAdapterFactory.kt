/*
 * Builds a fresh RecommendMessageAdapter on every invocation; no instance is shared.
 */
package com.bribeza.chat.conversation

private object RecommendMessageAdapterFactory : () -> RecommendMessageAdapter {
    override fun invoke(): RecommendMessageAdapter {
        return RecommendMessageAdapter()
    }
}
