// Stand-in for NetEase IM (NIM) SDK's internal thumbnail mode (com.netease.nimlib.j.a.c.d).
package com.netease.nimlib.j.a.c;

public enum d {
    Internal, External, Crop
}
