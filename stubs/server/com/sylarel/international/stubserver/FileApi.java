package com.sylarel.international.stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * File upload through the API (OSSHelper): a multipart POST to m/ with api, v, data and a "file"
 * part. The file is stored and served back under files/<name>.
 */
public class FileApi implements ApiArea {

    @Override
    public void register(Server.Registry r) {
        r.add("mtop.app.upload", this::upload);
    }

    /** {type, fileName} + file part -> ImageInfo {url, width, height} (0 x 0 for a non-image). */
    private Object upload(Call c) throws ApiError {
        String url = c.files().get("file");
        if (url == null) {
            throw new ApiError(Server.CODE_BAD_PARAM, "missing file part");
        }
        int width = 0;
        int height = 0;
        Store.Upload u = c.store().upload(url.substring(url.lastIndexOf("files/") + "files/".length()));
        try {
            BufferedImage img = u == null ? null : ImageIO.read(new ByteArrayInputStream(u.bytes));
            if (img != null) {
                width = img.getWidth();
                height = img.getHeight();
            }
        } catch (IOException e) {
            // not an image
        }
        return Store.json("url", url, "width", width, "height", height);
    }
}
