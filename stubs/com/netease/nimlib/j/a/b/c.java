// Stand-in for NetEase IM (NIM) SDK's internal upload callback (com.netease.nimlib.j.a.b.c):
// a() started, a(long, long) progress, a(String) done with the file's address, a(int) failed.
package com.netease.nimlib.j.a.b;

public interface c {
    void a();

    void a(long transferred, long total);

    void a(String url);

    void a(int code);
}
