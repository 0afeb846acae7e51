// Stand-in for VideoHandle's OnEditorListener (not served): written from this app's callers.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    /** progress runs from 0 to 1. */
    void onProgress(float progress);
}
