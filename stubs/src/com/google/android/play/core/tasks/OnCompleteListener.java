// Stand-in for the Play Core library (com.google.android.play.core), which is not served here: the in-app review
// flow completes at once, its listeners called on the main looper. This file: the completion listener.
package com.google.android.play.core.tasks;

import androidx.annotation.NonNull;

public interface OnCompleteListener<ResultT> {
    void onComplete(@NonNull Task<ResultT> task);
}
