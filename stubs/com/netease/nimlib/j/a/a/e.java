// Stand-in for NetEase IM (NIM) SDK's internal download callback (com.netease.nimlib.j.a.a.e):
// a() started, b(long) total size, a(long) bytes so far, b() done, c() failed, d() cancelled.
package com.netease.nimlib.j.a.a;

public interface e {
    void a();

    void b();

    void c();

    void d();

    void a(long transferred);

    void b(long total);
}
