// Stand-in for androidx.viewbinding (the View Binding runtime), which is not served here: the interface the
// generated binding classes implement.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
