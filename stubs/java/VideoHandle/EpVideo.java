// Stand-in for VideoHandle's EpVideo (not served): written from this app's callers.
// It only names the source video that EpEditor.exec encodes.
package VideoHandle;

public class EpVideo {
    final String path;

    public EpVideo(String path) {
        this.path = path;
    }
}
