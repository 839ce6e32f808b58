/*
 * Shares text or a link from an Activity through WeChat, QQ, Qzone, SMS, the system chooser and
 * Weibo, and checks whether WeChat or QQ is installed. Most share methods pick a plain-text form
 * when the URL is empty and a webpage form otherwise, using the launcher icon as the image. WeChat
 * requests are built here and sent through IWXAPI, and QQ link shares and Qzone go through
 * QQLogin. Weibo goes through an SDK client, whose returned boolean chooses between a direct send
 * and one that also passes auth info, a stored token and WeiboAuthCallback.
 */
package cn.selrilor.market.helper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;

import cn.selrilor.market.R;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.tencent.QQLogin;
import com.tencent.Util;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class ShareHelper {
    /**
     * Package-visible so that WeiboAuthCallback can save tokens against this activity.
     */
    Activity activity;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 检测微信是否已安装
     *
     * @return boolean
     */
    public boolean isWeixinInstalled() {
        // A new IWXAPI is created on each call; nothing is cached between methods.
        IWXAPI iconWXAPI = WXAPIFactory.createWXAPI(activity,
                "YOUR_WECHAT_APP_ID", true);
        return iconWXAPI.isWXAppInstalled();
    }

    /**
     * 分享到微信
     */
    public void shareToWeixin(String msg, String url) {
        sendWeixinMessage(msg, url, false);
    }

    /**
     * 分享到微信朋友圈
     */
    public void shareToWeixinTimeline(String msg, String url) {
        sendWeixinMessage(msg, url, true);
    }

    /**
     * 发送信息到微信
     */
    private void sendWeixinMessage(String msg, String url, boolean isTimelineCb) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID",
                true);
        // The app is registered with WeChat on every send, before the request is built.
        api.registerApp("YOUR_WECHAT_APP_ID");
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds is used as the transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        // An empty or null url gives a text-only message; otherwise a webpage message pointing at
        // the url.
        if (TextUtils.isEmpty(url)) {
            req.message = buildTextMessage(msg);
        } else {
            req.message = buildWebpageMessage(msg, url, isTimelineCb);
        }
        // The same flag that chose the title also picks the timeline scene over a one-to-one chat
        // scene.
        if (isTimelineCb) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        api.sendReq(req);
    }

    private WXMediaMessage buildTextMessage(String text) {
        // 初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        // 用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // The same text fills both the text object and the description.
        msg.description = text;
        return msg;
    }

    private WXMediaMessage buildWebpageMessage(String text, String url, boolean isTimelineCb) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // Only timeline posts get a title; chat shares carry the text as the description alone.
        if (isTimelineCb) {
            msg.title = text;
        }
        msg.description = text;
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
        // The launcher icon is decoded and turned into bytes by Util.bmpToByteArray to serve as
        // the thumbnail.
        msg.thumbData = Util.bmpToByteArray(thumb, true);
        return msg;
    }

    /**
     * 分享到ＱＱ
     */
    public void shareToQq(String msg, String url) {
        // Plain text goes straight to QQ's JumpActivity as an ACTION_SEND intent, and
        // startActivity throws ActivityNotFoundException when that activity is absent, so
        // isQqInstalled can be checked first; a url goes through QQLogin.share2QQ.
        if (TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            ComponentName cop = new ComponentName("com.tencent.mobileqq",
                    "com.tencent.mobileqq.activity.JumpActivity");
            intent.setComponent(cop);
            intent.setAction(android.content.Intent.ACTION_SEND);
            intent.setType("text/*");
            intent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
            activity.startActivity(intent);
        } else {
            QQLogin qqLogin = new QQLogin(activity);
            qqLogin.share2QQ(msg, url);
        }
    }

    /**
     * 分享到qq空间
     *
     * @param msg 描述
     * @param url 内容
     */
    public void shareToQzone(String msg, String url) {
        // Qzone always takes the QQLogin path, whether or not a url is given.
        QQLogin qqLogin = new QQLogin(activity);
        qqLogin.share2Qzone(msg, url);
    }

    /**
     * QQ是否已安装
     *
     * @return boolean
     */
    public boolean isQqInstalled() {
        boolean isQqC = false;
        try {
            // NameNotFoundException is the not-installed case and leaves the result false.
            PackageInfo isTim = activity.getPackageManager().getPackageInfo(
                    "com.tencent.mobileqq",
                    PackageManager.GET_ACTIVITIES);
            isQqC = isTim != null ? true : false;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return isQqC;
    }

    /**
     * 发送短信
     */
    public void sendSms(String msg) {
        Uri uri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The message body travels in the sms_body extra.
        intent.putExtra("sms_body", msg);
        intent.setType("vnd.android-dir/mms-sms");
        activity.startActivity(intent);
    }

    /**
     * 通过系统分享选择器分享文本
     */
    public void shareText(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The new-task flag is set on the inner intent; the chooser titled 分享 lists the apps that
        // accept text/plain.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }

    public void shareToWeibo(String content, String url) {
        com.sina.weibo.sdk.api.a.d api = com.sina.weibo.sdk.api.a.l.a(activity,
                "YOUR_WEIBO_APP_KEY");
        // The boolean returned here decides which of the two send paths below is used.
        boolean isRegisterSuccess = api.a();
        if (isRegisterSuccess) {
            shareWeiboMessage(api, content, url);
        } else {
            shareWeiboWithAuth(api, content, url);
        }
    }

    private void shareWeiboMessage(com.sina.weibo.sdk.api.a.d weiboShareAPI, String content, String url) {
        weiboShareAPI.b();
        weiboShareAPI.a(activity, buildWeiboMessage(content, url));
    }

    private void shareWeiboWithAuth(com.sina.weibo.sdk.api.a.d weiboShareAPI, String content, String url) {
        // Auth info is built from the app key and a page address; a missing stored token is passed
        // as an empty string.
        com.sina.weibo.sdk.a.a_2 authInfo = new com.sina.weibo.sdk.a.a_2(activity,
                "YOUR_WEIBO_APP_KEY",
                "http://www.market.example/intro/app_intro.html",
                null);
        com.sina.weibo.sdk.a.b_2 accessToken = WeiboTokenStore.loadToken(activity);
        String token = "";
        if (accessToken != null) {
            token = accessToken.c();
        }
        // WeiboAuthCallback gets the outcome and saves any new token for later shares.
        weiboShareAPI.a(activity, buildWeiboMessage(content, url), authInfo, token,
                new WeiboAuthCallback(this));
    }

    private TextObject buildTextObject(String text) {
        TextObject textObject = new TextObject();
        textObject.g = text;
        return textObject;
    }

    private ImageObject buildImageObject() {
        ImageObject imageObject = new ImageObject();
        // The launcher icon has to be a BitmapDrawable, or this cast throws ClassCastException.
        BitmapDrawable btd = (BitmapDrawable) activity.getResources()
                .getDrawable(R.drawable.ic_launcher);
        Bitmap bitmap = btd.getBitmap();
        imageObject.b(bitmap);
        return imageObject;
    }

    private WebpageObject buildWebpageObject(String content, String url) {
        WebpageObject webpageObject = new WebpageObject();
        webpageObject.c = com.sina.weibo.sdk.c.m.a();
        webpageObject.e = content;
        webpageObject.d = "";
        BitmapDrawable btd = (BitmapDrawable) activity.getResources().getDrawable(R.drawable.ic_launcher);
        Bitmap bitmap = btd.getBitmap();
        webpageObject.a(bitmap);
        webpageObject.a = url;
        return webpageObject;
    }

    private com.sina.weibo.sdk.api.a.f buildWeiboMessage(String content, String url) {
        com.sina.weibo.sdk.api.i message = new com.sina.weibo.sdk.api.i();
        // Text is always included; a non-empty url adds a webpage object and the launcher image as
        // well.
        if (TextUtils.isEmpty(url)) {
            message.a = buildTextObject(content);
        } else {
            message.a = buildTextObject(content);
            message.c = buildWebpageObject(content, url);
            message.b = buildImageObject();
        }
        com.sina.weibo.sdk.api.a.f request = new com.sina.weibo.sdk.api.a.f();
        request.a = String.valueOf(System.currentTimeMillis());
        request.c = message;
        return request;
    }

}
