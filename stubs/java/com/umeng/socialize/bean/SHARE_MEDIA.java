// Stand-in for Umeng's share-target enum com.umeng.socialize.bean.SHARE_MEDIA (Sina Weibo only).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA
}
