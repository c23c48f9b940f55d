// Stand-in for NetEase IM (NIM) SDK's NosThumbParam: the thumbnail asked for with a download.
package com.netease.nimlib.sdk.nos.model;

public class NosThumbParam {

    public enum ThumbType {
        Internal, External, Crop
    }

    public ThumbType thumb;
    public int width;
    public int height;
}
