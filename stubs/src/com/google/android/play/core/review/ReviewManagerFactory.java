// Stand-in for the Play Core library (com.google.android.play.core), which is not served here: the in-app review
// flow completes at once, its listeners called on the main looper. This file: makes the review manager; its flows succeed (Play shows no dialog here).
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.play.core.tasks.Task;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    @NonNull
    public static ReviewManager create(@NonNull Context context) {
        return new ReviewManager() {
            @NonNull
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return Task.forResult(new ReviewInfo());
            }

            @NonNull
            @Override
            public Task<Void> launchReviewFlow(@NonNull Activity activity, @NonNull ReviewInfo reviewInfo) {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return Task.forException(new IllegalStateException("The activity is not running."));
                }
                return Task.forResult(null);
            }
        };
    }
}
