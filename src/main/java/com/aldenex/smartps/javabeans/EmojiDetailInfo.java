/*
 * Builds an EmojiDetailInfo from a detail page's HTML using regex. It cuts out the userimg-info
 * block and reads the title, description and digit count from it. It then loads every image URL
 * found there through Glide to record each image's intrinsic width and height. The call blocks on
 * each load in turn, so it belongs on a background thread.
 */
package com.aldenex.smartps.javabeans;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import app.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EmojiDetailInfo implements Serializable {

    private static final long serialVersionUID = 3287660615383610603L;

    public String title;
    public String description;
    public String count;
    public List<com.evlalor.info.ImageInfo> imageInfoList;

    public static EmojiDetailInfo getEmojiDetailInfo(Context context, String html){
        // The lazy capture stops at the first </section> after the userimg-info div, and [\s\S]
        // lets it cross line breaks.
        String body = AppUtils.regexGroup(html, "<div class=\"userimg-info\">([\\s\\S]*?|.*?)</section>", 1);
        String title = AppUtils.regexGroup(body, "<div class=\"info-name\">(.*?)</div>",1);
        String description = AppUtils.regexGroup(body, "<p>(.*?)</p>", 1);
        // count stays a string holding only the digits right after the first <span>.
        String count = AppUtils.regexGroup(body, "<span>(\\d+)", 1);
        List<String> imageList = AppUtils.regexFindAll(body, "<img rsrc=\"(.*?)\"", 1);
        List<com.evlalor.info.ImageInfo> imageInfoList = new ArrayList<>();
        // Images whose load fails are logged and skipped, so imageInfoList can hold fewer entries
        // than imageList.
        for (int i=0; i<imageList.size(); i++){
            String imageUrl = imageList.get(i);

            com.evlalor.info.ImageInfo imageInfo = new com.evlalor.info.ImageInfo();
            FutureTarget<Drawable> futureTarget = Glide.with(context)
                    .asDrawable().load(imageUrl).submit();
            try {
                // get() waits for Glide to finish this load before the next URL starts.
                Drawable drawable = futureTarget.get();
                // name holds the image URL itself, not a title.
                imageInfo.name = imageUrl;
                imageInfo.width = drawable.getIntrinsicWidth();
                imageInfo.height = drawable.getIntrinsicHeight();
                imageInfoList.add(imageInfo);
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                // Only the size is kept, so the image goes back to the loader.
                Glide.with(context).clear(futureTarget);
            }
        }
        EmojiDetailInfo emojiDetailInfo = new EmojiDetailInfo();
        emojiDetailInfo.title = title;
        emojiDetailInfo.description = description;
        emojiDetailInfo.count = count;
        emojiDetailInfo.imageInfoList = imageInfoList;
        return emojiDetailInfo;
    }

    @Override
    public String toString() {
        return "EmojiDetailInfo{" +
                "title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", count='" + count + '\'' +
                ", imageInfoList=" + imageInfoList +
                '}';
    }
}
