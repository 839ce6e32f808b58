// Stand-in for the WeChat SDK's WXMediaMessage: the shared message (text or webpage object, title,
// description, thumbnail).
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

	/**
	 * The content kinds a message can carry (WXTextObject, WXWebpageObject).
	 */
	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
