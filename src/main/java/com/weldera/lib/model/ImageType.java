package com.weldera.lib.model;

public enum ImageType {
	//开机图片
	SPLASH_IMAGE,
	//动画图片
	PNG_IMAGE,
	//80*80 图片
	SMALL_IMAGE,
	//273*100 图片
	LARGE_IMAGE,
	//多屏异显图片
	EXTENDED_IMAGE
}
