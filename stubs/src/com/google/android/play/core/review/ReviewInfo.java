// Stand-in for the Play Core library (com.google.android.play.core), which is not served here: the in-app review
// flow completes at once, its listeners called on the main looper. This file: the token of one review flow.
package com.google.android.play.core.review;

public class ReviewInfo {
    ReviewInfo() {
    }
}
