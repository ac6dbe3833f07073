package com.jd.dh.personal.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Web-page shares to WeChat through its open SDK, under the APP_ID of the manifest's meta-data.
 */
public class ShareUtil {
    private static final int THUMB_SIZE = 150;

    private static IWXAPI api(Context context) {
        String appId = SelectImgFileUtils.getApplicationId(context);
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
        return api;
    }

    /**
     * True when WeChat is installed.
     */
    public static boolean checkWX(Context context) {
        return api(context).isWXAppInstalled();
    }

    /**
     * Shares the link with its title, description and a thumbnail of thumb (may be null) to a chat,
     * or to moments when timeline is true. requestCode is the request's transaction, which comes
     * back with WeChat's answer.
     */
    public static void sendToWX(int requestCode, Context context, String des, String title, String link, Bitmap thumb, boolean timeline) {
        send(String.valueOf(requestCode), context, des, title, link, thumb, timeline);
    }

    public static void sendToWX(Context context, String des, String title, String link, Bitmap thumb, boolean timeline) {
        send(String.valueOf(System.currentTimeMillis()), context, des, title, link, thumb, timeline);
    }

    private static void send(String transaction, Context context, String des, String title, String link, Bitmap thumb, boolean timeline) {
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(link));
        message.title = title;
        message.description = des;
        if (thumb != null) {
            float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(thumb.getWidth(), thumb.getHeight()));
            message.setThumbImage(Bitmap.createScaledBitmap(thumb, Math.max(1, Math.round(thumb.getWidth() * scale)),
                    Math.max(1, Math.round(thumb.getHeight() * scale)), true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transaction;
        req.message = message;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api(context).sendReq(req);
    }
}
