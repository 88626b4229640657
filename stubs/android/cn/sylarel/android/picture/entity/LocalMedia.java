// Stand-in for the in-house picture selector library cn.sylarel.android.picture (LocalMedia), which no served package provides.
package cn.sylarel.android.picture.entity;

import java.io.Serializable;

/**
 * One picked item: a local file path.
 */
public class LocalMedia implements Serializable {

    private String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
