// Stand-in for the Umeng share SDK (com.umeng.socialize.utils.ShareBoardlistener), which no served package provides.
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

/**
 * Click on a share board button. For buttons added with ShareAction.addButton the platform is null.
 */
public interface ShareBoardlistener {
    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media);
}
