/*
 * Asks Google Play for an in-app review on a live activity and saves the outcome through
 * ReviewStore. showReview builds a ReviewManager from the application context and requests
 * ReviewInfo. When that request completes, onReviewInfoReceived launches the review flow with the
 * ReviewInfo. When the flow completes, onReviewFlowComplete saves the state. A saved 1 means the
 * flow task succeeded, and 0 means either task failed.
 */
package com.drabeto.vpn.common.tool

import android.app.Activity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task
import com.drabeto.vpn.core.data.review.ReviewStore
import com.bribeza.base.app.BaseApplication

class InAppReview {
    companion object {

        fun showReview(activity: Activity?) {
            // A null, finishing or destroyed activity returns at once, and no review state is
            // saved for it.
            if (activity == null || activity.isFinishing || activity.isDestroyed) return
            try {
                val reviewManager = ReviewManagerFactory.create(BaseApplication.appContext)
                val task = reviewManager.requestReviewFlow()
                task.addOnCompleteListener { onReviewInfoReceived(reviewManager, activity, it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun onReviewInfoReceived(
            reviewManager: ReviewManager,
            context: Activity,
            task: Task<ReviewInfo>
        ) {
            if (task.isSuccessful) {
                val reviewInfo = task.result
                val flow = reviewManager.launchReviewFlow(
                    context,
                    reviewInfo
                )
                flow.addOnCompleteListener { onReviewFlowComplete(it) }
            } else {
                // A failed ReviewInfo request saves 0, the same value as a failed flow.
                ReviewStore.saveReviewState(BaseApplication.appContext, 0)
            }
        }

        private fun onReviewFlowComplete(task: Task<Void>) {
            if (task.isSuccessful) {
                ReviewStore.saveReviewState(BaseApplication.appContext, 1)
            } else {
                ReviewStore.saveReviewState(BaseApplication.appContext, 0)
            }
        }
    }
}
