/*
 * Plain holder for one album entry: the path used to load its cover, the title shown in the grid,
 * and the count displayed beside it.
 */
package thirdparty.albumviewer;

public class AlbumBucket {
    private String path;

    private String title;

    private int count;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
