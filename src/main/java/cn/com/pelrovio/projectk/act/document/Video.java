package cn.com.pelrovio.projectk.act.document;

/**
 * A video in the device's media library: its file name, album and path.
 */
public class Video {
    private String displayName;
    private String album;
    private String path;

    public Video(String displayName, String album, String path) {
        this.displayName = displayName;
        this.album = album;
        this.path = path;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAlbum() {
        return album;
    }

    public String getPath() {
        return path;
    }
}
